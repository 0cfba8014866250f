/*
 * Checks MediaPlayControls by reaching its private SoundPool field sp through reflection and
 * inspecting it with Robolectric's ShadowSoundPool. Clip ids 1, 2 and 3 play cancel, coin and bg,
 * and nothing plays before a load is reported. After the shared instance is destroyed, getInstance
 * hands out a new object.
 */
package com.calbeto.ks.riddle.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.calbeto.ks.riddle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayControlsTest {

	/**
	 * Relies on the field being named sp and holding a SoundPool; renaming or retyping it breaks
	 * both tests.
	 */
	private static ShadowSoundPool pool(MediaPlayControls controls) throws Exception {
		Field field = MediaPlayControls.class.getDeclaredField("sp");
		field.setAccessible(true);
		return shadowOf((SoundPool) field.get(controls));
	}

	@Test
	public void theThreeClipsPlayByIdOnceLoaded() throws Exception {
		MediaPlayControls controls = new MediaPlayControls(RuntimeEnvironment.getApplication());
		ShadowSoundPool pool = pool(controls);

		controls.playSound(1, 0);
		// No load has been reported yet, so this first request must play nothing.
		assertFalse(pool.wasResourcePlayed(R.raw.cancel));

		// Only cancel is marked loaded, yet coin and bg play too, so a single load report is
		// enough for all three ids to play.
		pool.notifyResourceLoaded(R.raw.cancel, true);
		controls.playSound(1, 0);
		controls.playSound(2, 0);
		controls.playSound(3, -1);
		assertTrue(pool.wasResourcePlayed(R.raw.cancel));
		assertTrue(pool.wasResourcePlayed(R.raw.coin));
		assertTrue(pool.wasResourcePlayed(R.raw.bg));
	}

	@Test
	public void aDestroyedPlayerIsNotHandedOutAgain() throws Exception {
		MediaPlayControls first = MediaPlayControls.getInstance(RuntimeEnvironment.getApplication());
		first.destroy();
		MediaPlayControls second = MediaPlayControls.getInstance(RuntimeEnvironment.getApplication());
		// destroy must clear the shared instance, so the next getInstance builds a new object with
		// its own pool.
		assertNotSame(first, second);

		pool(second).notifyResourceLoaded(R.raw.coin, true);
		second.playSound(2, 0);
		assertTrue(pool(second).wasResourcePlayed(R.raw.coin));
	}
}
