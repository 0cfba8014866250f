/*
 * Drives LevelActivity over the 24-question bank imported from guess.dat, with question 1 marked
 * right, question 2 wrong and the rest untouched. The grid must give one cell per question,
 * numbered from 1, with an icon chosen by its state. Tapping a cell not yet reached must press its
 * icon down and show a prompt dialog whose OK button closes it. The icon must then spring back
 * after the release delay.
 */
package com.calbeto.ks.riddle.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbeto.ks.riddle.R;
import com.calbeto.ks.riddle.db.DBManager;
import com.calbeto.ks.riddle.utils.GetHtmlText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {

	/**
	 * Reads back the drawable resource the cell's icon was created from, as recorded by
	 * Robolectric, so a state can be checked by resource id instead of by pixels.
	 */
	private static int iconOf(View item) {
		ImageView icon = (ImageView) item.findViewById(R.id.icon);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void gridShowsEveryLevelByStateAndALockedTapPromptsFirst() throws Exception {
		GetHtmlText.parseInfoToDb(RuntimeEnvironment.getApplication());
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		// One right and one wrong answer make cells 0, 1 and 2 cover the right, wrong and unread
		// icons.
		db.updateState("1", true);
		db.updateState("2", false);
		LevelActivity activity = Robolectric.buildActivity(LevelActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.grid);
		assertEquals(24, grid.getAdapter().getCount());

		View right = grid.getAdapter().getView(0, null, grid);
		View wrong = grid.getAdapter().getView(1, null, grid);
		View locked = grid.getAdapter().getView(2, null, grid);
		assertEquals("1", ((TextView) right.findViewById(R.id.text)).getText().toString());
		assertEquals("3", ((TextView) locked.findViewById(R.id.text)).getText().toString());
		assertEquals(R.drawable.emoji_right, iconOf(right));
		assertEquals(R.drawable.emoji_wrong, iconOf(wrong));
		assertEquals(R.drawable.emoji_unkonow, iconOf(locked));

		View icon = locked.findViewById(R.id.icon);
		icon.performClick();
		// The press goes through the main looper, so the shrunken scale is only visible after it
		// has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(icon.getScaleX() < 1.0f);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("请先通过前面的关卡！", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());
		// 200 ms outlasts a delayed release such as MyImageView's 150 ms, after which the scale is
		// back to exactly 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(1.0f, icon.getScaleX(), 0.0f);

		// The back control closes the level screen.
		activity.findViewById(R.id.back_off).performClick();
		assertTrue(activity.isFinishing());
	}
}
