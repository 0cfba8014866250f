/*
 * Settings screen that finishes on the back button, opens the store page for the app's own
 * package, and hands feedback, offers and more-apps screens to the AppConnect SDK. It also starts
 * PayActivity with one of three fixed purchase packages. onCreate reads a show-all flag from
 * PreferenceUtil once; when that flag is false, the store, offers and more-apps entries are
 * hidden, while feedback and the three purchase rows stay visible. Every clickable view sends its
 * taps to the single onClick, which dispatches on the view id.
 */
package com.calbeto.ks.riddle.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.waps.AppConnect;

import com.calbeto.ks.riddle.R;
import com.calbeto.ks.riddle.utils.PreferenceUtil;
import com.calbeto.ks.riddle.utils.Utils;

import java.util.Calendar;

public class SetActivity extends Activity  implements View.OnClickListener{

	private Button back_off;
	private TextView comment;
	private TextView suggestion;
	private TextView recommand;
	private TextView other_app;
	private PreferenceUtil preferenceUtil;
	/**
	 * Read once in onCreate, so a later change to the stored flag is only seen when the activity
	 * is created again.
	 */
	private boolean showAll=false;
	
	private RelativeLayout pay_six_layout;
	private RelativeLayout pay_ten_layout;
	private RelativeLayout pay_fifteen_layout;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call has
		// to stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set);
		
		preferenceUtil = new PreferenceUtil(this);
		showAll = preferenceUtil.getShowAll();
		
		back_off = (Button) findViewById(R.id.back_off);
		back_off.setOnClickListener(this);
		
		comment = (TextView) findViewById(R.id.comment);
		comment.setOnClickListener(this);
		suggestion = (TextView) findViewById(R.id.suggestion);
		suggestion.setOnClickListener(this);
		recommand = (TextView) findViewById(R.id.recommand);
		recommand.setOnClickListener(this);
		other_app = (TextView) findViewById(R.id.other_app);
		other_app.setOnClickListener(this);
		
		// GONE rather than INVISIBLE, so the hidden rows take no space in the layout; their
		// listeners stay attached but cannot be tapped.
		if(!showAll) {
			comment.setVisibility(View.GONE);
			recommand.setVisibility(View.GONE);
			other_app.setVisibility(View.GONE);
		}
		
		pay_six_layout = (RelativeLayout) findViewById(R.id.pay_six_layout);
		pay_six_layout.setOnClickListener(this);
		pay_ten_layout = (RelativeLayout) findViewById(R.id.pay_ten_layout);
		pay_ten_layout.setOnClickListener(this);
		pay_fifteen_layout = (RelativeLayout) findViewById(R.id.pay_fifteen_layout);
		pay_fifteen_layout.setOnClickListener(this);
	}

	
	/**
	 * Builds a local time as year-month-day hour:minute:second with no zero padding, e.g. 9:05:07
	 * on the 2nd of March gives "<year>-3-2 9:5:7".
	 */
	private String getCurrentTime() {
		Calendar calendar = Calendar.getInstance();
		StringBuffer timeBuff = new StringBuffer();
		timeBuff.append(calendar.get(Calendar.YEAR));
		timeBuff.append("-");
		// Calendar.MONTH counts from 0, so the +1 turns January's 0 into 1.
		timeBuff.append(calendar.get(Calendar.MONTH) + 1);
		timeBuff.append("-");
		timeBuff.append(calendar.get(Calendar.DAY_OF_MONTH));
		timeBuff.append(" ");
		timeBuff.append(calendar.get(Calendar.HOUR_OF_DAY));
		timeBuff.append(":");
		timeBuff.append(calendar.get(Calendar.MINUTE));
		timeBuff.append(":");
		timeBuff.append(calendar.get(Calendar.SECOND));
		return timeBuff.toString();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.back_off) {
			finish();
		} else if(id == R.id.comment) {
			Uri uri = Uri.parse("market://search?q=pname:"+ Utils.getAppPkName(this));
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
		} else if(id == R.id.suggestion) {
			AppConnect.getInstance(this).showFeedback(this);
		} else if(id == R.id.recommand) {
			AppConnect.getInstance(this).showOffers(this);
		} else if(id == R.id.other_app) {
			AppConnect.getInstance(this).showMore(this);
		}  else if(id == R.id.pay_six_layout) {
			// The three purchase branches differ only in goods name, price and type, where type is
			// the matching count (300, 600 or 1000). Price goes as a float extra and type as an
			// int extra, so PayActivity must read them with the matching getter types. The time is
			// taken at the moment of the tap.
			Intent intent = new Intent();
			intent.setClass(this, PayActivity.class);
			intent.putExtra("goodsName", "\u8d2d\u4e70300\u7b54\u9898\u8c46");
			intent.putExtra("goodsDesc", "");
			intent.putExtra("time", getCurrentTime());
			intent.putExtra("price", 6.0f);
			intent.putExtra("type", 300);
			startActivity(intent);
		} else if(id == R.id.pay_ten_layout) {
			Intent intent = new Intent();
			intent.setClass(this, PayActivity.class);
			intent.putExtra("goodsName", "\u8d2d\u4e70600\u7b54\u9898\u8c46");
			intent.putExtra("goodsDesc", "");
			intent.putExtra("time", getCurrentTime());
			intent.putExtra("price", 10.0f);
			intent.putExtra("type", 600);
			startActivity(intent);
		} else if(id == R.id.pay_fifteen_layout) {
			Intent intent = new Intent();
			intent.setClass(this, PayActivity.class);
			intent.putExtra("goodsName", "\u8d2d\u4e701000\u7b54\u9898\u8c46");
			intent.putExtra("goodsDesc", "");
			intent.putExtra("time", getCurrentTime());
			intent.putExtra("price", 15.0f);
			intent.putExtra("type", 1000);
			startActivity(intent);
		} 
	}

	
}
