/*
 * Splash screen that shows the app version, makes sure the level database is filled, then opens
 * MainActivity after a fixed delay. loadData starts a background task. Its checkData either finds
 * entries already stored, or posts a message to show a progress dialog and parses content into the
 * database. Results come back as messages to mHandler on the main thread. There, end_parse closes
 * the dialog and schedules the switch to the main screen 2500 ms later.
 */
package com.calbeto.ks.riddle.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cn.waps.AppConnect;

import com.calbeto.ks.riddle.R;
import com.calbeto.ks.riddle.db.DBManager;
import com.calbeto.ks.riddle.db.GuessEntry;
import com.calbeto.ks.riddle.utils.GetHtmlText;
import com.calbeto.ks.riddle.utils.Utils;

import java.util.List;

public class LogoActivity extends Activity {
	private static final int start_parse = 3;
	private static final int end_parse = 4;
	private DBManager dbManager;
	private Animation endAnimation;
	private Handler endAnimationHandler;
	private Runnable endAnimationRunnable;
	private ProgressDialog progressDialog;

	/**
	 * Created by the thread that builds the activity, so messages sent from the background task
	 * are handled on the UI thread, where the dialog may be touched.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == start_parse) {
				showProgress();
			} else if (msg.what == end_parse) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// end_parse can arrive twice: once from checkData when data exists and once from
				// onPostExecute. The pending switch is removed first, so only the last message
				// counts, 2500 ms after it.
				endAnimationHandler.removeCallbacks(endAnimationRunnable);
				endAnimationHandler.postDelayed(endAnimationRunnable, 2500);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConnect.getInstance(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splashscreen);
		TextView version = (TextView) findViewById(R.id.version);
		version.setText("版本:" + Utils.getAppVersionName(LogoActivity.this));

		endAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_out);
		endAnimation.setFillAfter(true);
		endAnimationHandler = new Handler();
		// Starts MainActivity with a zoom transition and finishes the splash so Back does not
		// return to it.
		endAnimationRunnable = new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(LogoActivity.this, MainActivity.class);
				LogoActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
				finish();
			}
		};
		loadData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Left before the delay ended: the main screen is not opened any more.
		endAnimationHandler.removeCallbacks(endAnimationRunnable);
	}

	private void loadData() {
		dbManager = new DBManager(this);
		new AsynTaskLoad().execute("", "");
	}

	/**
	 * Called on the background thread. Parsing exceptions are printed and swallowed, so the splash
	 * still moves on when parsing fails.
	 */
	private void checkData() {
		List<GuessEntry> list = dbManager.selectAllGuessEntries();
		if (list != null && list.size() > 0) {
			Message message = mHandler.obtainMessage(end_parse);
			mHandler.sendMessage(message);
		} else {
			// Sent before parsing so the progress dialog shows while the long work runs.
			Message message = mHandler.obtainMessage(start_parse);
			mHandler.sendMessage(message);
			try {
				GetHtmlText.parseInfoToDb(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showProgress() {
		// Shown at most once; later start_parse messages do nothing.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("正在初始化数据...");
			progressDialog.show();
		}
	}

	private class AsynTaskLoad extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			checkData();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Message message = mHandler.obtainMessage(end_parse);
			mHandler.sendMessage(message);
			super.onPostExecute(result);
		}
	}

}
