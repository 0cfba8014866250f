package com.calbeto.ks.riddle;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calbeto.ks.riddle.db.DBManager;
import com.calbeto.ks.riddle.ui.LogoActivity;
import com.calbeto.ks.riddle.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts the app under Robolectric, its host here: the launcher activity LogoActivity fills
 * questions.db from guess.dat and opens MainActivity, whose screen is printed. Not one of the
 * tests: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, launch).setup().get();
		System.out.println(((TextView) logo.findViewById(R.id.version)).getText());
		ImportWait.awaitImport();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		System.out.println("questions.db: " + new DBManager(logo).selectAllGuessEntries().size() + " questions");
		Intent next = shadowOf(logo).getNextStartedActivity();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
		MainActivity main = controller.get();
		for (int id : new int[] { R.id.question_content, R.id.answer_a, R.id.answer_b, R.id.answer_c, R.id.answer_d }) {
			System.out.println(((TextView) main.findViewById(id)).getText());
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		System.out.println(((TextView) main.findViewById(R.id.time)).getText());
		controller.pause().stop().destroy();
	}
}
