/*
 * Shows a two-page menu of category tiles and, on launch, fills the riddle database if it has no
 * entries. The fill runs on an AsyncTask, which reports its start and end as messages to the
 * main-thread Handler, mHandler; mHandler shows and dismisses a blocking progress dialog. A tile
 * click opens MainActivity with that tile's question type code, but only if the type still has
 * unread entries; otherwise a toast is shown. The page buttons flip between two blocks in two
 * halves: applyRotation turns the container edge-on, DisplayNextView then posts SwapViews, and
 * SwapViews swaps visibility, plays the second half and updates flag.
 */
package com.calbeto.ks.riddle.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.waps.AppConnect;

import com.calbeto.ks.riddle.R;
import com.calbeto.ks.riddle.db.DBManager;
import com.calbeto.ks.riddle.db.GuessEntry;
import com.calbeto.ks.riddle.utils.GetHtmlText;
import com.calbeto.ks.riddle.widget.Rotate3d;

import java.util.List;

public class MainMenuActivity extends Activity implements View.OnClickListener {

	/**
	 * 选择题类型
	 */
	private final int q_type_A = 0x03;
	/**
	 * Codes q_type_A through q_type_L belong to tiles fl_1 through fl_12 in that order. Each code
	 * is both the filter for selectAllUnReadByType and the "q_type" extra handed to MainActivity.
	 */
	private final int q_type_B = 0x04;
	private final int q_type_C = 0x05;
	private final int q_type_D = 0x06;
	private final int q_type_E = 0x07;
	private final int q_type_F = 0x08;
	private final int q_type_G = 0x09;
	private final int q_type_H = 0x0a;
	private final int q_type_I = 0x0b;
	private final int q_type_J = 0x0f;
	private final int q_type_K = 0x10;
	private final int q_type_L = 0x11;

	private ImageButton ib_menu;

	/**
	 * Used from two threads: checkData runs on the background task, and onClick runs on the main
	 * thread.
	 */
	private DBManager dbManager = null;
	/**
	 * Created lazily by showProgress and never reset to null. Once it has been shown and
	 * dismissed, a later start_parse would not show it again.
	 */
	private ProgressDialog progressDialog;

	private LinearLayout fl_1;
	private LinearLayout fl_2;
	private LinearLayout fl_3;
	private LinearLayout fl_4;
	private LinearLayout fl_5;
	private LinearLayout fl_6;
	private LinearLayout fl_7;
	private LinearLayout fl_8;
	private LinearLayout fl_9;
	private LinearLayout fl_10;
	private LinearLayout fl_11;
	private LinearLayout fl_12;
	private LinearLayout fl_13;
	private LinearLayout fl_14;
	private LinearLayout fl_15;
	private LinearLayout fl_16;

	/**
	 * The two menu pages inside fl_block. Each swap leaves exactly one of them visible.
	 */
	private LinearLayout main_block_first = null;
	private LinearLayout main_block_second = null;

	private ImageButton ib_page = null;
	private FrameLayout fl_block = null;
	private static final int TAG_FIRST = 1;
	private static final int TAG_SECOND = 2;
	/**
	 * Records which page is showing. Only SwapViews.run changes it, when the second half of a flip
	 * starts, not when the flip is requested.
	 */
	private int flag = TAG_FIRST;

	/**
	 * Message codes for mHandler. They share values with q_type_A and q_type_B, but they are only
	 * compared inside handleMessage.
	 */
	private final int start_parse = 0x03;
	private final int end_parse = 0x04;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before initContentView, whose findViewById calls look up views in this layout.
		setContentView(R.layout.activity_mainmenu);

		// Created before the task starts, because checkData reads it on the background thread.
		dbManager = new DBManager(this);

		// 初始化界面
		initContentView();

		// 异步读取数据
		new AsynTaskLoad().execute("", "");
	}

	/**
	 * 检查题库是否有数据
	 */
	private void checkData() {
		// 若没有数据-->解析数据并写入数据库
		List<GuessEntry> tempAllList = dbManager.selectAllGuessEntries();
		// A null list and an empty list both count as an empty database. When data already exists,
		// no start_parse is sent, so no dialog ever appears.
		if (tempAllList == null || tempAllList.size() <= 0) {
			// This runs on the background thread. Going through mHandler makes showProgress run on
			// the main thread, where the dialog can be shown.
			Message msg = mHandler.obtainMessage(start_parse);
			mHandler.sendMessage(msg);

			try {
				// Parse failures are only printed. onPostExecute still sends end_parse to dismiss
				// the dialog, the database may stay empty, and the next onCreate checks again.
				GetHtmlText.parseInfoToDb(MainMenuActivity.this);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	private void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(MainMenuActivity.this);
			// Non-cancelable, so the user cannot dismiss it before end_parse arrives.
			progressDialog.setCancelable(false);
			progressDialog.setMessage("正在初始化数据...");
			progressDialog.show();
		}
	}

	private void initContentView() {
		fl_1 = (LinearLayout) findViewById(R.id.fl_1);
		fl_1.setOnClickListener(this);

		fl_2 = (LinearLayout) findViewById(R.id.fl_2);
		fl_2.setOnClickListener(this);

		fl_3 = (LinearLayout) findViewById(R.id.fl_3);
		fl_3.setOnClickListener(this);

		fl_4 = (LinearLayout) findViewById(R.id.fl_4);
		fl_4.setOnClickListener(this);

		fl_5 = (LinearLayout) findViewById(R.id.fl_5);
		fl_5.setOnClickListener(this);

		fl_6 = (LinearLayout) findViewById(R.id.fl_6);
		fl_6.setOnClickListener(this);

		fl_7 = (LinearLayout) findViewById(R.id.fl_7);
		fl_7.setOnClickListener(this);

		fl_8 = (LinearLayout) findViewById(R.id.fl_8);
		fl_8.setOnClickListener(this);

		fl_9 = (LinearLayout) findViewById(R.id.fl_9);
		fl_9.setOnClickListener(this);

		fl_10 = (LinearLayout) findViewById(R.id.fl_10);
		fl_10.setOnClickListener(this);

		fl_11 = (LinearLayout) findViewById(R.id.fl_11);
		fl_11.setOnClickListener(this);

		fl_12 = (LinearLayout) findViewById(R.id.fl_12);
		fl_12.setOnClickListener(this);

		fl_13 = (LinearLayout) findViewById(R.id.fl_13);
		fl_13.setOnClickListener(this);

		fl_14 = (LinearLayout) findViewById(R.id.fl_14);
		fl_14.setOnClickListener(this);

		fl_15 = (LinearLayout) findViewById(R.id.fl_15);
		fl_15.setOnClickListener(this);

		fl_16 = (LinearLayout) findViewById(R.id.fl_16);
		fl_16.setOnClickListener(this);

		// ib_page and ib_menu share one case in onClick, so either button flips the page.
		ib_page = (ImageButton) findViewById(R.id.ib_page);
		ib_page.setOnClickListener(this);

		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		ib_menu.setOnClickListener(this);

		main_block_first = (LinearLayout) findViewById(R.id.main_block_first);
		main_block_second = (LinearLayout) findViewById(R.id.main_block_second);

		// The container that is rotated. Its size sets the pivot of the first half of each flip.
		fl_block = (FrameLayout) findViewById(R.id.fl_block);
	}

	/**
	 * Setup a new 3D rotation on the container view.
	 * 
	 * @param position
	 *            the page tag the rotation starts from (TAG_FIRST or
	 *            TAG_SECOND)
	 * @param start
	 *            the start angle at which the rotation must begin
	 * @param end
	 *            the end angle of the rotation
	 */
	private void applyRotation(int position, float start, float end) {
		// Find the center of the container
		final float centerX = fl_block.getWidth() / 2.0f;
		// The pivot is the container's center; for example, a 480×800 container rotates about
		// (240, 400).
		final float centerY = fl_block.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3d rotation = new Rotate3d(start, end, centerX, centerY,
				310.0f, true);
		// Each half lasts 500 ms, so a full flip takes about one second.
		rotation.setDuration(500);
		// Holds the edge-on end pose until SwapViews starts the second half, so the container does
		// not snap back between the halves.
		rotation.setFillAfter(true);
		// The first half speeds up into the edge-on pose; the second half, in SwapViews, uses a
		// decelerating interpolator.
		rotation.setInterpolator(new AccelerateInterpolator());
		// The listener carries the starting page tag so that SwapViews knows which block to
		// reveal.
		rotation.setAnimationListener(new DisplayNextView(position));

		fl_block.startAnimation(rotation);
	}

	@Override
	protected void onDestroy() {
		// Closes the AppConnect instance obtained for this activity.
		super.onDestroy();

		// 关闭串通服务
		AppConnect.getInstance(this).close();
	}

	@Override
	public void onClick(View v) {
		// One Intent is built per click, but only the tile cases start it.
		Intent intent = new Intent();
		List<GuessEntry> tempList;
		switch (v.getId()) {

		case R.id.ib_page:
		case R.id.ib_menu: {
			// From page one the flip runs 0→90, then 270→360. From page two it runs 360→270, then
			// 90→0, so the two directions turn opposite ways.
			if (flag == TAG_FIRST) {
				applyRotation(TAG_FIRST, 0, 90);

				// The button image changes to the other page's drawable while the flip is still
				// running.
				setCurPage(R.drawable.main_page_two);
			} else if (flag == TAG_SECOND) {
				applyRotation(TAG_SECOND, 360, 270);

				setCurPage(R.drawable.main_page_one);
			}
			break;
		}

		// Each tile case follows the same pattern and differs only in its type code. A non-null,
		// non-empty unread list starts MainActivity with the code and a zoom transition; otherwise
		// showToast is called.
		case R.id.fl_1: {
			intent.setClass(MainMenuActivity.this, MainActivity.class);

			tempList = dbManager.selectAllUnReadByType(q_type_A);
			if (tempList != null && tempList.size() > 0) {
				intent.putExtra("q_type", q_type_A);
				startActivity(intent);
				// Has to follow startActivity so that the zoom animations apply to that
				// transition.
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			} else {
				showToast();
			}
			break;
		}

		case R.id.fl_2: {
			intent.setClass(MainMenuActivity.this, MainActivity.class);

			tempList = dbManager.selectAllUnReadByType(q_type_B);
			if (tempList != null && tempList.size() > 0) {

				intent.putExtra("q_type", q_type_B);
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			} else {
				showToast();
			}
			break;
		}

		case R.id.fl_3: {
			intent.setClass(MainMenuActivity.this, MainActivity.class);

			tempList = dbManager.selectAllUnReadByType(q_type_C);
			if (tempList != null && tempList.size() > 0) {

				intent.putExtra("q_type", q_type_C);
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			} else {
				showToast();
			}
			break;
		}
		case R.id.fl_4: {
			intent.setClass(MainMenuActivity.this, MainActivity.class);

			tempList = dbManager.selectAllUnReadByType(q_type_D);
			if (tempList != null && tempList.size() > 0) {

				intent.putExtra("q_type", q_type_D);
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			} else {
				showToast();
			}
			break;
		}

		case R.id.fl_5: {
			intent.setClass(MainMenuActivity.this, MainActivity.class);

			tempList = dbManager.selectAllUnReadByType(q_type_E);
			if (tempList != null && tempList.size() > 0) {

				intent.putExtra("q_type", q_type_E);
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			} else {
				showToast();
			}
			break;
		}

		case R.id.fl_6: {
			intent.setClass(MainMenuActivity.this, MainActivity.class);

			tempList = dbManager.selectAllUnReadByType(q_type_F);
			if (tempList != null && tempList.size() > 0) {

				intent.putExtra("q_type", q_type_F);
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			} else {
				showToast();
			}
			break;
		}

		case R.id.fl_7: {
			intent.setClass(MainMenuActivity.this, MainActivity.class);

			tempList = dbManager.selectAllUnReadByType(q_type_G);
			if (tempList != null && tempList.size() > 0) {

				intent.putExtra("q_type", q_type_G);
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			} else {
				showToast();
			}
			break;
		}

		case R.id.fl_8: {
			intent.setClass(MainMenuActivity.this, MainActivity.class);
			tempList = dbManager.selectAllUnReadByType(q_type_H);
			if (tempList != null && tempList.size() > 0) {

				intent.putExtra("q_type", q_type_H);
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			} else {
				showToast();
			}
			break;
		}

		case R.id.fl_9: {
			intent.setClass(MainMenuActivity.this, MainActivity.class);
			tempList = dbManager.selectAllUnReadByType(q_type_I);
			if (tempList != null && tempList.size() > 0) {

				intent.putExtra("q_type", q_type_I);
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			} else {
				showToast();
			}
			break;
		}

		case R.id.fl_10: {
			intent.setClass(MainMenuActivity.this, MainActivity.class);
			tempList = dbManager.selectAllUnReadByType(q_type_J);
			if (tempList != null && tempList.size() > 0) {

				intent.putExtra("q_type", q_type_J);
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			} else {
				showToast();
			}
			break;
		}

		case R.id.fl_11: {
			intent.setClass(MainMenuActivity.this, MainActivity.class);
			tempList = dbManager.selectAllUnReadByType(q_type_K);
			if (tempList != null && tempList.size() > 0) {

				intent.putExtra("q_type", q_type_K);
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			} else {
				showToast();
			}
			break;
		}

		case R.id.fl_12: {
			intent.setClass(MainMenuActivity.this, MainActivity.class);
			tempList = dbManager.selectAllUnReadByType(q_type_L);
			if (tempList != null && tempList.size() > 0) {

				intent.putExtra("q_type", q_type_L);
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			} else {
				showToast();
			}
			break;
		}

		}
	}

	/**
	 * 显示提示
	 */
	private void showToast() {
		// Shows the answer_all string resource for the whole long toast duration.
		Toast.makeText(this, getResources().getString(R.string.answer_all),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * This class listens for the end of the first half of the animation. It
	 * then posts a new action that effectively swaps the views when the
	 * container is rotated 90 degrees and thus invisible.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		/**
		 * The page the flip started from, TAG_FIRST or TAG_SECOND, handed on to SwapViews.
		 */
		private final int tag;

		private DisplayNextView(int tag) {
			this.tag = tag;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// Posted rather than run inline, so the swap runs on a later turn of the view's
			// message loop, after this callback returns.
			fl_block.post(new SwapViews(tag));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * This class is responsible for swapping the views and start the second
	 * half of the animation.
	 */
	private final class SwapViews implements Runnable {
		private final int tag;

		public SwapViews(int position) {
			tag = position;
		}

		/**
		 * Runs while the container is edge-on after the first half. It swaps which block is
		 * visible, starts the second half on fl_block, and records the new page in flag.
		 */
		public void run() {
			if (tag == TAG_FIRST) {
				final float centerX = main_block_second.getWidth() / 2.0f;
				final float centerY = main_block_second.getHeight() / 2.0f;
				// A zero width or height means the block has no laid-out size yet. Measuring it
				// gives a non-zero pivot for the second half.
				if ((centerX == 0.0f) || (centerY == 0.0f)) {
					// 尚未布局时以不限定的测量规格测量
					main_block_second.measure(0, 0);
					final float measuredCenterX = main_block_second.getMeasuredWidth() / 2.0f;
					final float measuredCenterY = main_block_second.getMeasuredHeight() / 2.0f;
					// The visibility swap happens while the container is edge-on, so the change
					// itself cannot be seen.
					main_block_first.setVisibility(View.INVISIBLE);
					main_block_second.setVisibility(View.VISIBLE);
					// 270→360 finishes the turn begun by 0→90 in applyRotation.
					Rotate3d rotation = new Rotate3d(270, 360.0f, measuredCenterX, measuredCenterY, 310.0f, false);
					rotation.setDuration(500);
					rotation.setFillAfter(true);
					rotation.setInterpolator(new DecelerateInterpolator());
					fl_block.startAnimation(rotation);
				} else {
					main_block_first.setVisibility(View.INVISIBLE);
					main_block_second.setVisibility(View.VISIBLE);
					Rotate3d rotation = new Rotate3d(270, 360.0f, centerX, centerY,
							310.0f, false);
					rotation.setDuration(500);
					rotation.setFillAfter(true);
					rotation.setInterpolator(new DecelerateInterpolator());
					fl_block.startAnimation(rotation);
				}

				// From here on, a page-button click starts the reverse flip from page two.
				flag = TAG_SECOND;

			} else if (tag == TAG_SECOND) {
				// Mirror of the TAG_FIRST branch: it reveals main_block_first and pivots on that
				// block's size.
				final float centerX = main_block_first.getWidth() / 2.0f;
				final float centerY = main_block_first.getHeight() / 2.0f;
				if ((centerX == 0.0f) || (centerY == 0.0f)) {
					// 尚未布局时以不限定的测量规格测量
					main_block_first.measure(0, 0);
					final float measuredCenterX = main_block_first.getMeasuredWidth() / 2.0f;
					final float measuredCenterY = main_block_first.getMeasuredHeight() / 2.0f;
					main_block_second.setVisibility(View.INVISIBLE);
					main_block_first.setVisibility(View.VISIBLE);
					// 90→0 finishes the turn begun by 360→270 in applyRotation.
					Rotate3d rotation = new Rotate3d(90, 0.0f, measuredCenterX, measuredCenterY, 310.0f, false);
					rotation.setDuration(500);
					rotation.setFillAfter(true);
					rotation.setInterpolator(new DecelerateInterpolator());
					fl_block.startAnimation(rotation);
				} else {
					main_block_second.setVisibility(View.INVISIBLE);
					main_block_first.setVisibility(View.VISIBLE);
					Rotate3d rotation = new Rotate3d(90, 0.0f, centerX, centerY,
							310.0f, false);
					rotation.setDuration(500);
					rotation.setFillAfter(true);
					rotation.setInterpolator(new DecelerateInterpolator());
					fl_block.startAnimation(rotation);
				}

				// From here on, a page-button click again starts the flip from page one.
				flag = TAG_FIRST;
			}
		}
	}

	/**
	 * The image changes only when scale_in ends, and then scale_out plays. The new drawable
	 * therefore appears between the two scale animations.
	 */
	public void setCurPage(int pageId) {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.scale_in);
		animation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				ib_page.setImageResource(pageId);
				Animation scaleOut = AnimationUtils.loadAnimation(
						MainMenuActivity.this, R.anim.scale_out);
				ib_page.startAnimation(scaleOut);
			}
		});
		ib_page.startAnimation(animation);
	}

	/**
	 * Runs checkData off the main thread. Its String parameters and result are not used.
	 */
	private class AsynTaskLoad extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// 检查数据
			checkData();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// onPostExecute runs on the main thread. Queuing end_parse behind any start_parse
			// already sent keeps the order show, then dismiss.
			Message msg = mHandler.obtainMessage(end_parse);
			mHandler.sendMessage(msg);
			super.onPostExecute(result);
		}

	}

	/**
	 * Created during construction on the main thread, so it handles messages on that thread's
	 * looper.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == start_parse) {
				showProgress();
			} else if (msg.what == end_parse) {
				// progressDialog stays null when the database already had data, so in that case
				// there is nothing to dismiss.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}
	};

}
