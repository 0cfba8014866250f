/*
 * Shows a grid of levels read from the database, one cell per GuessEntry, with each cell's icon
 * chosen from its stored answer state. onCreate loads the whole list once. The inner adapter maps
 * each entry's state to one of three view types, then binds the icon, a 1-based number and a click
 * listener. Clicking a cell plays a scale-down then a scale-up on its icon, and only unread cells
 * also open a prompt dialog built by createPromptDialog. The back button ends the activity.
 */
package com.calbeto.ks.riddle.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbeto.ks.riddle.R;
import com.calbeto.ks.riddle.db.DBManager;
import com.calbeto.ks.riddle.db.GuessDB;
import com.calbeto.ks.riddle.db.GuessEntry;
import com.calbeto.ks.riddle.utils.LogUtil;
import com.calbeto.ks.riddle.widget.MyDialog;
import com.calbeto.ks.riddle.widget.MyImageView;

import java.util.List;

public class LevelActivity extends Activity implements OnClickListener {

	private GridView grid;
	private Button back_off;

	private AppsAdapter gridAdapter;
	private DBManager dbManager;
	/**
	 * Loaded once in onCreate and read by the adapter; it may be null, in which case the grid
	 * stays empty.
	 */
	private List<GuessEntry> list;

	/**
	 * Must equal the number of distinct values getItemViewType returns, which are 0, 1 and 2.
	 */
	final private int VIEWTYPECOUNT = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level);
		dbManager = new DBManager(this);
		// Runs on the main thread, and the grid shows only the entries present at this moment;
		// nothing reloads the list later.
		list = dbManager.selectAllGuessEntries();
		if(list!=null){
			LogUtil.e(null, list.size()+"");
		}
		grid = (GridView) findViewById(R.id.grid);
		gridAdapter = new AppsAdapter();
		grid.setAdapter(gridAdapter);
		back_off = (Button) findViewById(R.id.back_off);
		back_off.setOnClickListener(this);
	}

	/**
	 * Builds a dialog with the given message and one OK button that dismisses it, but does not
	 * show it; callers call show() themselves.
	 */
	private Dialog createPromptDialog(String messageString) {
		final MyDialog dialog = new MyDialog(LevelActivity.this,
				R.style.MyDialogStyle);
		View view = LayoutInflater.from(LevelActivity.this).inflate(
				R.layout.mydialog, null);
		dialog.addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		TextView message = (TextView) view.findViewById(R.id.message);
		message.setText(messageString);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		return dialog;
	}

	public class AppsAdapter extends BaseAdapter {

		public int getViewTypeCount() {
			return VIEWTYPECOUNT;
		}

		/**
		 * Maps the stored state string as follows: empty or unread gives 0, read-fail gives 1,
		 * read-success gives 2, and any other number falls back to 0.
		 */
		public int getItemViewType(int position) {
			String state = list.get(position).q_answer_state;
			if ((!TextUtils.isEmpty(state)) && Integer.valueOf(state) != GuessDB.state_unread) {
				if (Integer.valueOf(state) == GuessDB.state_readfail) {
					return 1;
				} else if (Integer.valueOf(state) == GuessDB.state_readsuccess)
					return 2;
				else
					return 0;
			} else
				return 0;

		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			int type = getItemViewType(position);
			final Holder clickHolder;
			// Inflates and caches the two child views only for a new cell; recycled cells reuse
			// the Holder kept in their tag.
			if (convertView == null) {
				clickHolder = new Holder();
				convertView = LayoutInflater.from(LevelActivity.this).inflate(
						R.layout.gride_item, null);
				clickHolder.item = (TextView) convertView.findViewById(R.id.text);
				clickHolder.myImageView = (MyImageView) convertView.findViewById(R.id.icon);
				convertView.setTag(clickHolder);
			} else {
				clickHolder = (Holder) convertView.getTag();
			}

			// Every branch sets the icon, text and listener again, because a recycled cell may
			// still hold values from another position; for example, position 0 shows "1".
			switch (type) {
			case 0:
				clickHolder.myImageView.setImageResource(R.drawable.emoji_unkonow);
				clickHolder.item.setText(String.valueOf(position+1));
				// Unreached cells also show a fixed prompt, and a new dialog is built on each
				// click.
				clickHolder.myImageView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								clickHolder.myImageView.sendScaleMessage(MyImageView.SCALE_DOWN);
								clickHolder.myImageView.sendScaleMessage(MyImageView.SCALE_UP);
								createPromptDialog("请先通过前面的关卡！").show();
							}
						});
				break;
			case 1:
				clickHolder.myImageView.setImageResource(R.drawable.emoji_wrong);
				clickHolder.item.setText(String.valueOf(position+1));
				clickHolder.myImageView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								clickHolder.myImageView.sendScaleMessage(MyImageView.SCALE_DOWN);
								clickHolder.myImageView.sendScaleMessage(MyImageView.SCALE_UP);
							}
						});
				break;
			case 2:
				clickHolder.myImageView.setImageResource(R.drawable.emoji_right);
				clickHolder.item.setText(String.valueOf(position+1));
				clickHolder.myImageView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								clickHolder.myImageView.sendScaleMessage(MyImageView.SCALE_DOWN);
								clickHolder.myImageView.sendScaleMessage(MyImageView.SCALE_UP);
							}
						});
				break;
			}

			return convertView;
		}

		private final class Holder {
			public TextView item;
			public MyImageView myImageView;
		}

		@Override
		public final int getCount() {
			// A null list yields zero cells, so the grid asks for no positions and getItem is not
			// reached.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_off:
			finish();
			break;
		default:
			break;
		}
	}
}
