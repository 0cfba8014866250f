/*
 * Shows a fixed list of entries in a ListView, each with an icon, a title and a detail line. The
 * titles and details come from string-array resources, the icons from a drawable array. The inner
 * adapter uses each row position as an index into all three arrays.
 */
package com.calbeto.ks.riddle.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbeto.ks.riddle.R;

public class ProgramManagerActivity extends Activity{
	private ListView mlistView = null;
	/**
	 * Parallel to pgm_items and pgm_items_detail. Each row position indexes all three arrays, so
	 * each one needs at least pgm_items.length entries; this one holds four.
	 */
	private final int[] pgm_items_image = new int[] { R.drawable.appmgr_update,
			R.drawable.appmgr_installed, R.drawable.appmgr_manage,
			R.drawable.appmgr_move };

	private String[] pgm_items;
	private String[] pgm_items_detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.programmanager);

		// Loaded before initView because the adapter's getCount and getView read these arrays.
		pgm_items = getResources().getStringArray(R.array.pgm_items);
		pgm_items_detail = getResources().getStringArray(R.array.pgm_items_detail);

		initView();
	}
	private void initView(){
		mlistView = (ListView) findViewById(R.id.lv_pgm_list);
		mlistView.setAdapter(new myadapter());
	}

	class myadapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The number of rows is set by the title array alone.
			return pgm_items.length;
		}

		@Override
		public Object getItem(int position) {
			// Rows are built straight from the arrays, so no item object is returned.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call and convertView is not reused; the row is
			// inflated without a parent.
			View view = LayoutInflater.from(ProgramManagerActivity.this).inflate(
					R.layout.programmanager_item, null);

			ImageView iv_item = (ImageView) view.findViewById(R.id.iv_item);
			TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
			TextView tv_item_detail = (TextView) view
					.findViewById(R.id.tv_item_detail);

			iv_item.setImageResource(pgm_items_image[position]);
			tv_item.setText(pgm_items[position]);
			tv_item_detail.setText(pgm_items_detail[position]);

			return view;
		}

	}
}
