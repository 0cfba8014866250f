/*
 * Plays MainActivity against the 24-question bank, imported afresh before each test, with
 * PreferenceUtil holding points and progress. Each test starts the screen on the first unanswered
 * question, or on that type's first when a q_type extra is given. It acts through clicks, keys or
 * the main looper, then checks stored states ("2" right, "3" wrong), points, dialogs and started
 * intents. Timing tests sleep the thread before idling the looper, since the countdown's ticks
 * depend on elapsed real time.
 */
package com.calbeto.ks.riddle.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.calbeto.ks.riddle.R;
import com.calbeto.ks.riddle.db.DBManager;
import com.calbeto.ks.riddle.db.GuessEntry;
import com.calbeto.ks.riddle.utils.GetHtmlText;
import com.calbeto.ks.riddle.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Application app;
	private DBManager db;
	private ActivityController<MainActivity> controller;

	@Before
	public void importBank() throws Exception {
		app = RuntimeEnvironment.getApplication();
		GetHtmlText.parseInfoToDb(app);
		db = new DBManager(app);
	}

	/**
	 * Winds down whichever activity start() made; a test that never starts one leaves controller
	 * null.
	 */
	@After
	public void stopTimer() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	private MainActivity start(Intent intent) {
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		return controller.get();
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Scans the whole table for this id and returns null when no row has it.
	 */
	private String state(int id) {
		for (GuessEntry entry : db.selectAllGuessEntries()) {
			if (entry.id == id) {
				return entry.q_answer_state;
			}
		}
		return null;
	}

	/**
	 * Advances the main looper's clock by millis and runs what falls due; idle(0) only runs what
	 * is already due.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Question 1's right option is B: its state becomes "2", ten points are added to the starting
	 * 0, and the result dialog names the right answer.
	 */
	@Test
	public void rightAnswerStoresStateAddsRewardAndFlipsToTheNextQuestion() throws Exception {
		MainActivity activity = start(null);
		activity.findViewById(R.id.answer_b).performClick();

		assertEquals("2", state(1));
		assertEquals("10", new PreferenceUtil(app).getPoint());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("正确答案:十二个月", text(dialog.getWindow().getDecorView(), R.id.answer_right));

		dialog.findViewById(R.id.btn_next).performClick();
		// 600 ms is enough for the flip to finish and bring in question 2.
		idle(600);
		assertEquals("太阳从哪个方向升起？", text(activity.getWindow().getDecorView(), R.id.question_content));
	}

	/**
	 * With question 1 already answered, the screen opens on question 2.
	 */
	@Test
	public void questionScreenShowsTheFirstUnansweredQuestionAndCountsDown() throws Exception {
		db.updateState("1", true);
		MainActivity activity = start(null);
		View root = activity.getWindow().getDecorView();

		assertEquals("太阳从哪个方向升起？", text(root, R.id.question_content));
		assertEquals("A: 东方", text(root, R.id.answer_a));
		assertEquals("B: 西方", text(root, R.id.answer_b));
		// empty options C and D keep their place but are not shown
		assertEquals(View.INVISIBLE, root.findViewById(R.id.answer_c).getVisibility());
		assertEquals(View.INVISIBLE, root.findViewById(R.id.answer_d).getVisibility());
		// Shortly after the start, the countdown display reads 20 s.
		Thread.sleep(300);
		idle(0);
		assertEquals("倒计时:20s", text(root, R.id.time));
	}

	/**
	 * With every question marked right, the all-passed layout replaces the question layout, so
	 * question_content is no longer in the view tree.
	 */
	@Test
	public void nothingUnansweredShowsTheAllPassedScreen() {
		for (GuessEntry entry : db.selectAllGuessEntries()) {
			db.updateState(String.valueOf(entry.id), true);
		}
		MainActivity activity = start(null);
		assertTrue(activity.findViewById(R.id.recommand) != null);
		assertEquals(null, activity.findViewById(R.id.question_content));
	}

	/**
	 * With 50 points and a wrong option A, looking up the answer costs 40, leaving 10. The same
	 * dialog then swaps its wrong-answer text for the right answer and its button for the
	 * ask-others label.
	 */
	@Test
	public void wrongAnswerWithFortyPointsSpendsThemToShowTheAnswer() throws Exception {
		new PreferenceUtil(app).setPoint("50");
		MainActivity activity = start(null);
		activity.findViewById(R.id.answer_a).performClick();

		assertEquals("3", state(1));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.answer_wrong), text(dialog.getWindow().getDecorView(), R.id.answer_wrong));
		dialog.findViewById(R.id.look_answer).performClick();
		idle(0);
		assertEquals("10", new PreferenceUtil(app).getPoint());
		assertEquals("正确答案:十二个月", text(dialog.getWindow().getDecorView(), R.id.answer_wrong));
		assertEquals(app.getString(R.string.question_other), text(dialog.getWindow().getDecorView(), R.id.look_answer));
	}

	/**
	 * Thirty points is below the 40 needed, so nothing is spent, a toast names the price, and
	 * SetActivity opens.
	 */
	@Test
	public void wrongAnswerWithTooFewPointsSendsThePlayerToBuyMore() throws Exception {
		new PreferenceUtil(app).setPoint("30");
		MainActivity activity = start(null);
		activity.findViewById(R.id.answer_c).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.look_answer).performClick();

		assertEquals("查看答案需要40答题豆", ShadowToast.getTextOfLatestToast());
		assertEquals("30", new PreferenceUtil(app).getPoint());
		assertEquals(SetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Polls up to 60 times at 500 ms, 30 s in all, until question 1 turns wrong, which is well
	 * past the 20 s the countdown starts from.
	 */
	@Test
	public void countdownReachingZeroCountsAsWrongAndMovesOn() throws Exception {
		MainActivity activity = start(null);
		for (int i = 0; i < 60 && !"3".equals(state(1)); i++) {
			Thread.sleep(500);
			idle(0);
		}
		assertEquals("3", state(1));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.answer_timeout), text(dialog.getWindow().getDecorView(), R.id.answer_wrong));
		// The timeout also moves the stored current id on to question 2.
		assertEquals("2", new PreferenceUtil(app).getCurrentID());
	}

	/**
	 * While paused for 2 s, the display stays at 20 s. 1.5 s after resuming it shows one second
	 * less, so the paused time is not counted.
	 */
	@Test
	public void countdownStandsStillWhileTheScreenIsLeft() throws Exception {
		MainActivity activity = start(null);
		View root = activity.getWindow().getDecorView();
		Thread.sleep(300);
		idle(0);
		controller.pause();
		Thread.sleep(2000);
		idle(0);
		assertEquals("倒计时:20s", text(root, R.id.time));
		controller.resume();
		Thread.sleep(1500);
		idle(0);
		assertEquals("倒计时:19s", text(root, R.id.time));
	}

	/**
	 * The share intent is plain text holding a heading, the question, all four options with their
	 * letters and a closing line, each on its own line.
	 */
	@Test
	public void askOthersSharesTheQuestionAndItsOptions() {
		MainActivity activity = start(null);
		activity.findViewById(R.id.answer_b).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.question_other).performClick();

		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		assertEquals("来自答题闯关:\n一年有多少个月？\nA: 十个月\nB: 十二个月\nC: 十四个月\nD: 十六个月\n亲，你知道答案吗？",
				sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * The points label stays gone through the first ten questions. Ten taps on option A reach the
	 * eleventh, which shows the label, sets the show-all flag and leaves the points at 0.
	 */
	@Test
	public void pointsShowFromTheEleventhQuestionAndOpenTheSettings() {
		MainActivity activity = start(null);
		View point = activity.findViewById(R.id.point);
		assertEquals(View.GONE, point.getVisibility());
		for (int i = 0; i < 10; i++) {
			activity.findViewById(R.id.answer_a).performClick();
		}
		idle(0);
		assertEquals(View.VISIBLE, point.getVisibility());
		assertTrue(new PreferenceUtil(app).getShowAll());
		assertEquals("答题豆:0", ((TextView) point).getText().toString());

		point.performClick();
		assertEquals(SetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Only question 24 is still open. Answering it right stores "2", toasts the all-answered text
	 * and shows the all-passed screen, whose comment button opens a market search for this
	 * package.
	 */
	@Test
	public void lastQuestionLeadsToTheAllPassedScreenAndItsButtons() {
		for (int id = 1; id < 24; id++) {
			db.updateState(String.valueOf(id), true);
		}
		MainActivity activity = start(null);
		activity.findViewById(R.id.answer_c).performClick();

		assertEquals("2", state(24));
		assertEquals(app.getString(R.string.answer_all), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.comment).performClick();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=pname:com.calbeto.ks.riddle", market.getDataString());
		activity.findViewById(R.id.suggestion).performClick();
		activity.findViewById(R.id.recommand).performClick();
		activity.findViewById(R.id.other_app).performClick();
		// The suggestion, recommend and other-app clicks together leave three log lines under the
		// AppConnect tag.
		assertEquals(3, ShadowLog.getLogsForTag("AppConnect").size());
		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
	}

	/**
	 * The first back press only toasts; a second one straight after finishes the activity.
	 */
	@Test
	public void backTwiceWithinTwoSecondsExits() {
		MainActivity activity = start(null);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	/**
	 * Offer-wall points are added in whole tens only: 57 adds 50, and 7 adds nothing.
	 */
	@Test
	public void offerWallPointsMoveOverInWholeTens() throws Exception {
		MainActivity activity = start(null);
		assertEquals("0", new PreferenceUtil(app).getPoint());
		activity.getUpdatePoints("积分", 57);
		assertEquals("50", new PreferenceUtil(app).getPoint());
		activity.getUpdatePoints("积分", 7);
		assertEquals("50", new PreferenceUtil(app).getPoint());
	}

	/**
	 * With q_type 5, the quiz opens on question 5 and, after the flip, goes to question 6.
	 */
	@Test
	public void categoryQuizPlaysOnlyThatTypesUnansweredQuestions() {
		Intent intent = new Intent(app, MainActivity.class).putExtra("q_type", 5);
		MainActivity activity = start(intent);
		activity.findViewById(R.id.answer_c).performClick();
		assertEquals("2", state(5));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).performClick();
		idle(600);
		assertEquals("长江是中国最长的河流吗？", text(activity.getWindow().getDecorView(), R.id.question_content));
		activity.findViewById(R.id.answer_a).performClick();
		assertEquals("2", state(6));
		// the type has nothing left: the all-passed screen
		assertTrue(activity.findViewById(R.id.recommand) != null);
	}
}
