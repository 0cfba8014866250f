/*
 * Checks two custom widgets under Robolectric. MyTextView reveals its text progressively, with its
 * current field climbing to 102 over a few seconds of real time. MyProgressBar reports a secondary
 * progress above its main progress.
 */
package com.calbeto.ks.riddle.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MyImageView's press-and-release is tested with the level grid that uses it (LevelActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	@Test
	public void textIsRevealedLeftToRightOverAboutThreeSeconds() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyTextView view = new MyTextView(activity, Robolectric.buildAttributeSet().build());
		activity.setContentView(view);
		view.setText("学霸们最爱完的游戏");
		// The reveal runs on real time, so the test sleeps rather than advancing a scheduler;
		// after one second, current must lie strictly between 10 and 90.
		Thread.sleep(1000);
		assertTrue(view.current > 10 && view.current < 90);
		long start = System.currentTimeMillis();
		// Polls every 50 ms, for at most ten seconds, until current reaches 102, its final value.
		while (view.current < 102 && System.currentTimeMillis() - start < 10000) {
			Thread.sleep(50);
		}
		assertEquals(102, view.current);
		// Reaching 102 must take more than a further second after the first check.
		assertTrue(System.currentTimeMillis() - start > 1000);
	}

	@Test
	public void secondaryProgressStaysAboveProgress() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.setStyleAttribute("@android:style/Widget.ProgressBar.Horizontal")
				.addAttribute(android.R.attr.progress, "30")
				.addAttribute(android.R.attr.secondaryProgress, "20")
				.build();
		MyProgressBar bar = new MyProgressBar(activity, attrs);
		assertEquals(30, bar.getProgress());
		// With progress 30 and secondary progress 20 in the attributes, the bar reports a
		// secondary progress of 50, the two values added together.
		assertEquals(50, bar.getSecondaryProgress());
	}
}
