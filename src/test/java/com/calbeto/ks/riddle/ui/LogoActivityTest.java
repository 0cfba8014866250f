/*
 * Runs the launcher screen on an empty database. It must show the version text, import all 24
 * questions behind a progress dialog, and then open MainActivity and finish itself after a splash
 * delay.
 */
package com.calbeto.ks.riddle.ui;

import static com.calbeto.ks.riddle.ImportWait.awaitImport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calbeto.ks.riddle.R;
import com.calbeto.ks.riddle.db.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

	@Test
	public void firstRunImportsTheBankThenOpensTheQuiz() throws Exception {
		ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class).setup();
		LogoActivity activity = controller.get();
		assertEquals("版本:1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());

		// the progress dialog is dismissed once the import has ended; the quiz opens 2.5 s later
		ProgressDialog progress = awaitImport();
		// The count is read only after the dialog has been dismissed, by which point the import
		// has written every row.
		assertEquals(24, new DBManager(activity).selectAllGuessEntries().size());
		assertEquals("正在初始化数据...", shadowOf(progress).getMessage().toString());
		// At 2.4 s nothing has started yet, and 200 ms more passes the 2.5 s mark, so the start is
		// pinned between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
