/*
 * Runs MainMenuActivity, which fills the empty question table from guess.dat behind a progress
 * dialog. Twelve tiles each start MainActivity with their own q_type extra. A tile whose type has
 * no unanswered question left toasts instead of starting anything. The page buttons flip between
 * two blocks of tiles and change the page icon to match.
 */
package com.calbeto.ks.riddle.ui;

import static com.calbeto.ks.riddle.ImportWait.awaitImport;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import com.calbeto.ks.riddle.R;
import com.calbeto.ks.riddle.db.DBManager;
import com.calbeto.ks.riddle.db.GuessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	/**
	 * The wait matters because the tile checks read the table, which stays empty until the
	 * background import ends.
	 */
	private MainMenuActivity startAndImport() throws Exception {
		MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		awaitImport();
		return activity;
	}

	@Test
	public void emptyTableIsImportedBehindTheProgressDialog() throws Exception {
		MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		ProgressDialog progress = awaitImport();
		assertEquals("正在初始化数据...", shadowOf(progress).getMessage().toString());
		assertEquals(24, new DBManager(activity).selectAllGuessEntries().size());
	}

	@Test
	public void tilesOpenTheQuizOfTheirTypeWhileItHasQuestionsLeft() throws Exception {
		MainMenuActivity activity = startAndImport();
		int[] tiles = { R.id.fl_1, R.id.fl_2, R.id.fl_3, R.id.fl_4, R.id.fl_5, R.id.fl_6, R.id.fl_7, R.id.fl_8,
				R.id.fl_9, R.id.fl_10, R.id.fl_11, R.id.fl_12 };
		// Tile i maps to types[i]. The list jumps from 11 to 15, so a tile's position is not its
		// type number.
		int[] types = { 3, 4, 5, 6, 7, 8, 9, 10, 11, 15, 16, 17 };
		for (int i = 0; i < tiles.length; i++) {
			activity.findViewById(tiles[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each tile's check sees only
			// the start that tile made.
			Intent quiz = shadowOf(activity).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), quiz.getComponent().getClassName());
			assertEquals(types[i], quiz.getIntExtra("q_type", 0));
		}

		// Marking every type-17 question right leaves fl_12 with nothing unread. The same tap then
		// starts nothing and toasts the all-answered text.
		DBManager db = new DBManager(activity);
		for (GuessEntry entry : db.selectAllGuessEntries(17)) {
			db.updateState(String.valueOf(entry.id), true);
		}
		activity.findViewById(R.id.fl_12).performClick();
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.answer_all), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pageButtonsFlipBetweenTheTwoBlocks() throws Exception {
		MainMenuActivity activity = startAndImport();
		View first = activity.findViewById(R.id.main_block_first);
		View second = activity.findViewById(R.id.main_block_second);
		ImageButton page = (ImageButton) activity.findViewById(R.id.ib_page);

		page.performClick();
		// 1200 ms lets the flip finish before the visibilities and icon are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		assertEquals(View.INVISIBLE, first.getVisibility());
		assertEquals(View.VISIBLE, second.getVisibility());
		assertEquals(R.drawable.main_page_two, shadowOf(page.getDrawable()).getCreatedFromResId());

		// ib_menu turns back to the first block and restores the first page icon.
		activity.findViewById(R.id.ib_menu).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		assertEquals(View.VISIBLE, first.getVisibility());
		assertEquals(View.INVISIBLE, second.getVisibility());
		assertEquals(R.drawable.main_page_one, shadowOf(page.getDrawable()).getCreatedFromResId());
	}
}
