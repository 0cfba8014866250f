/*
 * Runs a timed multiple-choice quiz over the unanswered questions in the local database,
 * optionally limited to one category. Each question is decoded into the question and option views,
 * slid in, and given a 20-second countdown; a Timer posts ticks to mHandler so that every view
 * change happens on the main thread. An answer or a timeout records the result under currentID,
 * advances index and opens a result dialog, and that dialog's next button starts a rotation whose
 * midpoint callback loads the question at the new index. A coin balance kept in preferences grows
 * with rewards and with points converted from the ad network, and is spent to reveal answers. When
 * the list runs out, the screen switches to a layout of links in place of questions.
 */
package com.calbeto.ks.riddle.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.waps.AppConnect;
import cn.waps.UpdatePointsNotifier;

import com.calbeto.ks.riddle.R;
import com.calbeto.ks.riddle.db.DBManager;
import com.calbeto.ks.riddle.db.GuessEntry;
import com.calbeto.ks.riddle.utils.LogUtil;
import com.calbeto.ks.riddle.utils.MediaPlayControls;
import com.calbeto.ks.riddle.utils.PreferenceUtil;
import com.calbeto.ks.riddle.utils.Rotate3dAnimation;
import com.calbeto.ks.riddle.utils.Utils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements Rotate3dAnimation.InterpolatedTimeListener,
		View.OnClickListener, UpdatePointsNotifier {
	private PreferenceUtil preferenceUtil;
	private TextView question_content;
	private TextView answer_a;
	private TextView answer_b;
	private TextView answer_c;
	private TextView answer_d;
	private TextView other_app;
	private TextView recommand;
	private TextView suggestion;
	private TextView comment;
	private TextView pointTextView;
	private TextView time;
	private Button checkpoint;
	private Button back;
	private List<GuessEntry> guessEntries;
	private DBManager dbManager;
	/**
	 * Currency label shown beside the balance and in the message asking for more coins.
	 */
	private final String coinName = "答题豆";
	/**
	 * Price of revealing the answer in the wrong-answer dialog, taken from the local balance.
	 */
	private final int spendPoint = 40;
	/**
	 * Message codes for mHandler: one rereads the stored balance, the other is one countdown tick.
	 */
	private final int REFRESH_POINT = 1;
	private final int REFRESH_TIME = 2;
	private final char selectIndex_A = 'A';
	private final char selectIndex_B = 'B';
	private final char selectIndex_C = 'C';
	private final char selectIndex_D = 'D';
	/**
	 * Correct option as a number from 1 to 4, set by initData for the question on screen;
	 * q_answer_string holds that option's decoded text.
	 */
	private int q_answer;
	private String q_answer_string;
	/**
	 * Cached copy of the stored balance; it is only refreshed through the REFRESH_POINT message,
	 * and the look-answer check compares against it.
	 */
	private int currentPoint = 0;
	/**
	 * Position in guessEntries of the question being played or about to be loaded;
	 * getNextGuessData moves it on before the rotation shows that question.
	 */
	private int index = 0;
	private String currentID;
	private Dialog dialog;
	private MediaPlayControls mediaPlayControls;
	/**
	 * Seconds left on the countdown; refreshTime sets it to 20 and each unpaused tick lowers it by
	 * one.
	 */
	private int initTime;

	private Timer timer;
	private boolean isPause = false;
	/**
	 * Starts true so the first question, which is loaded without a rotation, accepts taps at once.
	 */
	private boolean is3DAnimation = true;
	/**
	 * Persisted flag that makes the balance visible; it turns on once the player reaches the tenth
	 * question.
	 */
	private boolean showAll = false;
	/**
	 * Created on the main thread, so messages posted from the Timer's background thread are
	 * handled there and may touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == REFRESH_POINT) {
				try {
					currentPoint = Integer.valueOf(preferenceUtil.getPoint());
					pointTextView.setText(coinName + ":" + currentPoint);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == REFRESH_TIME) {
				// While paused, ticks still arrive but change nothing, so the remaining seconds
				// are kept for onResume.
				if (isPause) {
					return;
				}
				LogUtil.e(null, "刷新时间");
				if (initTime <= 0) {
					initTime = 0;
				}
				time.setText("倒计时:" + initTime + "s");
				// The first tick shows 20 and leaves 19, and the twentieth shows 1 and leaves 0,
				// so the timeout fires about 100 + 19 × 1000 = 19100 ms after the timer starts.
				initTime--;
				if (initTime == 0) {
					// The miss is stored for currentID before getNextGuessData replaces it with
					// the next question's id.
					dbManager.updateState(currentID, false);
					getNextGuessData();
					showWrongDialog(getResources().getString(
							R.string.answer_timeout));
					// Stops ticks until the rotation's call to initData starts a new countdown.
					resetTimer();
				}
			}
		};
	};
	
	/**
	 * Cancels and drops the Timer so a new one can be made; safe to call when none is running.
	 */
	private void resetTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		preferenceUtil = new PreferenceUtil(this);
		dbManager = new DBManager(this);

		// Read before init, which hides the balance view unless this flag is set.
		showAll = preferenceUtil.getShowAll();

		try {
			// The balance is stored as a string; if it cannot be parsed, currentPoint keeps 0.
			currentPoint = Integer.valueOf(preferenceUtil.getPoint());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		initGuessData();
		if (guessEntries != null && guessEntries.size() > 0) {
			setContentView(R.layout.activity_main);
			// The first question is at index 0, so its id becomes the one results are stored
			// under.
			currentID = String.valueOf(guessEntries.get(0).id);
			init();
			try {
				initData(index);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// No unanswered questions: none of the quiz views are looked up, so only the link
			// buttons are wired.
			passAll();
		}

	}

	/**
	 * Shown at start when nothing is left, and again by getNextGuessData after the last question;
	 * only the back button and the four link views get listeners.
	 */
	private void passAll() {
		setContentView(R.layout.activity_passall_level);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		recommand = (TextView) findViewById(R.id.recommand);
		recommand.setOnClickListener(this);
		comment = (TextView) findViewById(R.id.comment);
		comment.setOnClickListener(this);
		suggestion = (TextView) findViewById(R.id.suggestion);
		suggestion.setOnClickListener(this);
		other_app = (TextView) findViewById(R.id.other_app);
		other_app.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asks the ad network for its point total; the answer arrives through getUpdatePoints,
		// which moves whole tens into the local balance.
		AppConnect.getInstance(this).getPoints(this);
		refreshPoint();
		isPause = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The countdown stands still while the screen is left, and onResume lets it go on.
		isPause = true;
	}

	private void initGuessData() {
		// MainMenuActivity puts "q_type" to play only that category.
		if (getIntent().hasExtra("q_type")) {
			guessEntries = dbManager.selectAllUnReadByType(getIntent().getIntExtra("q_type", 0));
		} else {
			guessEntries = dbManager.selectAllUnRead();
		}
	}

	private void init() {
		question_content = (TextView) findViewById(R.id.question_content);

		answer_a = (TextView) findViewById(R.id.answer_a);
		answer_a.setOnClickListener(this);
		answer_b = (TextView) findViewById(R.id.answer_b);
		answer_b.setOnClickListener(this);
		answer_c = (TextView) findViewById(R.id.answer_c);
		answer_c.setOnClickListener(this);
		answer_d = (TextView) findViewById(R.id.answer_d);
		answer_d.setOnClickListener(this);

		pointTextView = (TextView) findViewById(R.id.point);
		pointTextView.setText(coinName + ":" + currentPoint);
		pointTextView.setOnClickListener(this);
		if (!showAll) {
			pointTextView.setVisibility(View.GONE);
		}

		checkpoint = (Button) findViewById(R.id.checkpoint);
		checkpoint.setOnClickListener(this);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		time = (TextView) findViewById(R.id.time);

	}

	/**
	 * Restarts the countdown at 20 seconds: any earlier Timer is dropped first so two never tick
	 * together, and the first tick comes after 100 ms, then one each second.
	 */
	private void refreshTime() {
		if (time != null) {
			resetTimer();
			timer = new Timer();
			initTime = 20;
			isPause = false;
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					Message message = mHandler.obtainMessage(REFRESH_TIME);
					mHandler.sendMessage(message);
				}
			}, 100, 1000);
		}
	}

	/**
	 * Shows the question at the given position and stores its correct option; Integer.valueOf
	 * throws if the decoded answer is not a number, and each caller catches this.
	 */
	private void initData(int index) throws Exception {
		GuessEntry guessEntry = guessEntries.get(index);
		question_content.setText(Utils.Decode(guessEntry.q_name));
		answer_a.setText("A: " + Utils.Decode(guessEntry.q_answer_a));
		answer_b.setText("B: " + Utils.Decode(guessEntry.q_answer_b));
		// Blank third and fourth options are hidden with INVISIBLE, so the layout keeps their
		// space and answer_item_animation skips them.
		if (!TextUtils.isEmpty(Utils.Decode(guessEntry.q_answer_c))) {
			answer_c.setText("C: " + Utils.Decode(guessEntry.q_answer_c));
			answer_c.setVisibility(View.VISIBLE);
		} else {
			answer_c.setText("");
			answer_c.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(Utils.Decode(guessEntry.q_answer_d))) {
			answer_d.setText("D: " + Utils.Decode(guessEntry.q_answer_d));
			answer_d.setVisibility(View.VISIBLE);
		} else {
			answer_d.setText("");
			answer_d.setVisibility(View.INVISIBLE);
		}
		q_answer = Integer.valueOf(Utils.Decode(guessEntry.q_answer));
		if (q_answer == 1) {
			q_answer_string = Utils.Decode(guessEntry.q_answer_a);
		} else if (q_answer == 2) {
			q_answer_string = Utils.Decode(guessEntry.q_answer_b);
		} else if (q_answer == 3) {
			q_answer_string = Utils.Decode(guessEntry.q_answer_c);
		} else {
			q_answer_string = Utils.Decode(guessEntry.q_answer_d);
		}

		LinearLayout answer_item_layout = (LinearLayout) findViewById(R.id.answer_item_layout);
		answer_item_animation(answer_item_layout);

		// Each question shown, whether at start or at the rotation's midpoint, starts its own
		// countdown here.
		refreshTime();
	}

	private void answer_item_animation(View answer_item_layout) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		LinearLayout layout = (LinearLayout) answer_item_layout;

		TranslateAnimation translateAnimation;
		// Every visible row slides in from the right edge of the screen over 500 ms, each one 50
		// ms after the one before; the fourth row starts at 150 ms.
		for (int i = 0; i < layout.getChildCount(); i++) {
			View view = layout.getChildAt(i);
			ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f,
					1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.0f);

			scaleAnimation.setDuration(500);
			scaleAnimation.setFillAfter(true);
			scaleAnimation.setStartOffset(i * 50);

			translateAnimation = new TranslateAnimation(metrics.widthPixels,
					0.0f, 0.0f, 0.0f);
			translateAnimation.setDuration(500);
			translateAnimation.setFillAfter(true);
			translateAnimation.setStartOffset(i * 50);

			if (view.getVisibility() != View.INVISIBLE) {
				LogUtil.e(null, "动画");
				view.startAnimation(translateAnimation);
			} else {
				// A hidden row has any finished, fill-after animation cleared so that it stays
				// hidden.
				view.clearAnimation();
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Maps 1 to 4 onto 'A' to 'D'; any other value falls back to 'A'.
	 */
	private char getRightAnswer(int q_answer) {
		char rightAnswer = selectIndex_A;
		if (q_answer == 1) {
			rightAnswer = selectIndex_A;
		} else if (q_answer == 2) {
			rightAnswer = selectIndex_B;
		} else if (q_answer == 3) {
			rightAnswer = selectIndex_C;
		} else if (q_answer == 4) {
			rightAnswer = selectIndex_D;
		}
		LogUtil.e(null, "q_answer = " + q_answer);
		LogUtil.e(null, "rightAnswer = " + rightAnswer);
		return rightAnswer;
	}

	private boolean isRightAnswer(char selectIndex) {
		return getRightAnswer(q_answer) == selectIndex;
	}

	/**
	 * The rotation turns around the view's centre and reports its progress to interpolatedTime,
	 * where the next question is swapped in; the listener's callbacks do nothing.
	 */
	private void startRotate3dAnimation_dialog(final View view) {
		final Rotate3dAnimation anim = new Rotate3dAnimation(
				view.getWidth() / 2.0f, view.getHeight() / 2.0f, true);

		anim.setFillAfter(true);
		anim.setInterpolatedTimeListener(this);
		view.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
	}

	/**
	 * is3DAnimation makes initData run only once per rotation. Both dialogs clear it just before
	 * starting the next rotation, and the answers take no tap until it is set again.
	 */
	public void interpolatedTime(float interpolatedTime) {
		// Swap in the next question once the rotation passes its midpoint
		if (interpolatedTime > 0.5 && !is3DAnimation) {
			try {
				initData(index);
			} catch (Exception e) {
				e.printStackTrace();
			}
			is3DAnimation = true;
		}
	}

	private void showRightDialog() {
		dialog = new Dialog(this, R.style.MyDialogStyle);
		dialog.setCancelable(false);
		View view = LayoutInflater.from(this).inflate(R.layout.right, null);
		Button btn_next = (Button) view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing is3DAnimation before starting lets the midpoint callback load the
				// question once and blocks taps on the options in the meantime.
				dialog.dismiss();
				is3DAnimation = false;
				startRotate3dAnimation_dialog(question_content);
			}
		});
		Button question_other = (Button) view
				.findViewById(R.id.question_other);
		question_other.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				questionOther();
			}
		});
		TextView answer_right = (TextView) view
				.findViewById(R.id.answer_right);
		answer_right.setText("正确答案:" + q_answer_string);
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Shares the text the views hold at the moment; from a result dialog that is still the
	 * question just answered, because the next one only appears once the rotation has started.
	 * Hidden options add empty lines.
	 */
	private void questionOther() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer
				.append("来自" + getResources().getString(R.string.app_name) + ":");
		stringBuffer.append("\n");
		stringBuffer.append(question_content.getText().toString());
		stringBuffer.append("\n");
		stringBuffer.append(answer_a.getText().toString());
		stringBuffer.append("\n");
		stringBuffer.append(answer_b.getText().toString());
		stringBuffer.append("\n");
		stringBuffer.append(answer_c.getText().toString());
		stringBuffer.append("\n");
		stringBuffer.append(answer_d.getText().toString());
		stringBuffer.append("\n");
		stringBuffer.append("亲，你知道答案吗？");
		intent.putExtra(Intent.EXTRA_TEXT, stringBuffer.toString());
		intent.setType("text/plain");
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		resetTimer();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;

		// Back is always consumed here, so the system never closes the screen on its own; ExitApp
		// decides.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitApp();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	private long exitTime = 0;

	public void ExitApp() {
		// A second press within 2000 ms of the first closes the screen; a slower one shows the
		// hint again and restarts the window.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			super.finish();
		}
	}

	private void showWrongDialog(String answer_wrong_text) {
		dialog = new Dialog(this, R.style.MyDialogStyle);
		dialog.setCancelable(false);
		View view = LayoutInflater.from(this).inflate(R.layout.wrong, null);
		final TextView answer_wrong = (TextView) view
				.findViewById(R.id.answer_wrong);
		answer_wrong.setText(answer_wrong_text);
		Button btn_next = (Button) view.findViewById(R.id.btn_next);
		final Button look_answer = (Button) view.findViewById(R.id.look_answer);
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				is3DAnimation = false;
				startRotate3dAnimation_dialog(question_content);
			}
		});
		look_answer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button's label holds its state: the first press with enough coins spends
				// them, reveals the answer and relabels the button, and later presses share the
				// question. With 55 coins, one reveal leaves 15.
				if (look_answer.getText().toString()
						.equals(getResources().getString(R.string.look_answer))) {
					if (currentPoint >= spendPoint) {
						spendPoint(spendPoint);
						answer_wrong.setText("正确答案:" + q_answer_string);
						look_answer.setText(getResources().getString(
								R.string.question_other));
					} else {
						Toast.makeText(MainActivity.this,
								"查看答案需要40" + coinName, Toast.LENGTH_LONG)
								.show();
						// With too few coins the label stays the same, so the player can return
						// and try again.
						gotoSetActivity();
					}
				} else if (look_answer.getText().toString()
						.equals(getResources().getString(R.string.question_other))) {
					questionOther();
				}

			}
		});

		dialog.setContentView(view);
		dialog.show();
	}

	private void showResult(boolean isRight) {

		// Must run before getNextGuessData, which changes currentID to the next question.
		dbManager.updateState(currentID, isRight);

		LogUtil.e(null, "showResult = " + isRight);
		if (isRight) {

			// The reward amount is read from a string resource; Integer.valueOf throws if that
			// text is not a whole number.
			exchange_point(Integer.valueOf(getResources().getString(
					R.string.reward_point)));

			showRightDialog();

		} else {
			showWrongDialog(getResources().getString(R.string.answer_wrong));
		}
	}

	private void getNextGuessData() {
		// After the last question, index goes back to 0 and the pass-all layout replaces the quiz
		// views.
		if (index == guessEntries.size() - 1) {
			index = 0;
			Toast.makeText(this, getResources().getString(R.string.answer_all),
					Toast.LENGTH_LONG).show();
			passAll();
		} else {
			index++;
			// Reaching the tenth question stores showAll and shows the balance from then on.
			if (index >= 10) {
				preferenceUtil.setShowAll(true);
				pointTextView.setVisibility(View.VISIBLE);
			}
		}

		if (guessEntries.size() > 0) {
			// The new id is stored as both the current level and the current id in preferences.
			currentID = String.valueOf(guessEntries.get(index).id);
			preferenceUtil.setCurrentLevel(currentID);
			preferenceUtil.setCurrentID(currentID);
		}
	}

	private void playMedia(int id) {
		if (mediaPlayControls == null) {
			mediaPlayControls = MediaPlayControls.getInstance(this);
		}
		mediaPlayControls.playSound(id, -1);
	}

	private void playMediaControls(int sound, int loop) {
		MediaPlayControls.getInstance(this).playSound(sound, loop);
	}

	@Override
	public void onClick(View v) {
		boolean isRight;
		// Until the rotation shows the next question, the options on screen are the answered one's.
		if (!is3DAnimation && (v == answer_a || v == answer_b || v == answer_c || v == answer_d)) {
			return;
		}
		switch (v.getId()) {
		case R.id.answer_a:
			isRight = isRightAnswer(selectIndex_A);
			showResult(isRight);
			// The result is recorded for the answered question first, then index moves on and the
			// countdown stops until the next question loads.
			getNextGuessData();
			resetTimer();
			break;
		case R.id.answer_b:
			isRight = isRightAnswer(selectIndex_B);
			showResult(isRight);
			getNextGuessData();
			resetTimer();
			break;
		case R.id.answer_c:
			isRight = isRightAnswer(selectIndex_C);
			showResult(isRight);
			getNextGuessData();
			resetTimer();
			break;
		case R.id.answer_d:
			isRight = isRightAnswer(selectIndex_D);
			showResult(isRight);
			getNextGuessData();
			resetTimer();
			break;
		case R.id.checkpoint:
			// Stops the countdown before LevelActivity opens; onResume lets it go on.
			isPause = true;
			Intent intent = new Intent();
			intent.setClass(this, LevelActivity.class);
			startActivity(intent);
			break;
		case R.id.back:
			overridePendingTransition(R.anim.push_up_in, R.anim.push_stay);
			finish();
			break;
		case R.id.point:
			gotoSetActivity();
			break;
		case R.id.comment:
			// Opens the app store's search for this app's own package name.
			Uri uri = Uri.parse("market://search?q=pname:"
					+ Utils.getAppPkName(this));
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
			break;
		case R.id.suggestion:
			AppConnect.getInstance(this).showFeedback(this);
			break;
		case R.id.recommand:
			AppConnect.getInstance(this).showOffers(this);
			break;
		case R.id.other_app:
			AppConnect.getInstance(this).showMore(this);
			break;
		}
	}

	private void gotoSetActivity() {
		Intent intent = new Intent();
		intent.setClass(this, SetActivity.class);
		startActivity(intent);
	}

	private void refreshPoint() {
		// Goes through mHandler so the view is updated on the main thread even when this is called
		// from a network callback.
		Message message = mHandler.obtainMessage(REFRESH_POINT);
		mHandler.sendMessage(message);
	}

	private void spendPoint(int cost) {
		try {
			// This local shadows the field; the field and the label are updated only when the
			// REFRESH_POINT message is handled. Spending more than the balance leaves a negative
			// value.
			int currentPoint = Integer.valueOf(preferenceUtil.getPoint());
			preferenceUtil.setPoint(String.valueOf(currentPoint - cost));
			refreshPoint();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Moves the Waps points, in whole tens, over to the local balance
	private void exchangeAll(final int totalPoints) {
		// Only whole tens move: 57 points makes 5, so 50 are spent on the ad network and 50 added
		// locally, and the 7 remain; under 10, nothing happens.
		int allExchangeCoin = totalPoints / 10;
		if (allExchangeCoin > 0) {
			AppConnect.getInstance(this).spendPoints(allExchangeCoin * 10, this);
			exchange_point(allExchangeCoin * 10);
		}

	}

	/**
	 * Adds to the stored balance; if the stored text cannot be parsed, the amount is lost and only
	 * a stack trace is printed.
	 */
	private void exchange_point(int exchangeCoin) {
		try {
			int currentPoint = Integer.valueOf(preferenceUtil.getPoint());
			preferenceUtil.setPoint(String.valueOf(currentPoint + exchangeCoin));
			refreshPoint();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void getUpdatePoints(String currencyName, int totalPoints) {
		// Called with the ad network's total after getPoints in onResume; the whole total is
		// offered for conversion.
		exchangeAll(totalPoints);
	}

	@Override
	public void getUpdatePointsFailed(String error) {
	}

}
