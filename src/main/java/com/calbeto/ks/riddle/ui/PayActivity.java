/*
 * Shows a purchase whose name, price, time and type come from the launching intent. Pressing the
 * button starts a PayConnect payment with a new order id. MyPayResultListener handles the result:
 * on code 0 it closes the pay view, credits points derived from type, confirms the order and
 * finishes; on any other code it shows the result text.
 */
package com.calbeto.ks.riddle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calbeto.ks.riddle.R;
import com.calbeto.ks.riddle.utils.LogUtil;
import com.calbeto.ks.riddle.utils.PreferenceUtil;
import com.wanpu.pay.PayConnect;
import com.wanpu.pay.PayResultListener;

import java.util.Random;

public class PayActivity extends Activity {
	/**
	 * Filled in onCreate from the intent and PayConnect. orderId is replaced on every button
	 * press, and notifyUrl stays empty.
	 */
	String orderId = "";
	String userId = "";
	String goodsName = "测试商品";
	float price = 0.00f;
	String time = "";
	String goodsDesc = "";
	String notifyUrl = "";
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		
		// Called first with an app id and a channel string; the later getInstance calls in this
		// class pass only a context.
		PayConnect.getInstance("YOUR_WAPS_APP_ID", "QQ", this);

		userId = PayConnect.getInstance(this).getDeviceId(this);
		
		Intent intent = getIntent();
		goodsName = intent.getStringExtra("goodsName");
		goodsDesc = goodsName;
		time = intent.getStringExtra("time");
		// A missing price defaults to 0, and a missing type defaults to 0, which credits no
		// points.
		price = intent.getFloatExtra("price", 0.00f);
		type = intent.getIntExtra("type", 0);

		TextView goodsNameText = (TextView) findViewById(R.id.goodsName);
		goodsNameText.setText(goodsName); // 显示信息

		TextView priceText = (TextView) findViewById(R.id.price);
		// The float is shown through string concatenation, so 1.5 appears as "1.5".
		priceText.setText(price + "");

		TextView timeText = (TextView) findViewById(R.id.time);
		timeText.setText(time);

		TextView detailsText = (TextView) findViewById(R.id.details);
		detailsText.setText(goodsDesc);

		Button submitBtn = (Button) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					// Every press makes a new order id, so retrying never reuses an earlier one.
					orderId = getOrderId();
					PayConnect.getInstance(PayActivity.this).pay(PayActivity.this, orderId, userId, price, goodsName, goodsDesc, notifyUrl, new MyPayResultListener());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 随机生成定单号：0~49999随机数＋当前时间
	 * 
	 * @return
	 */
	private String getOrderId() {
		// The random value and the time are joined with no separator. For example, 123 and time
		// value T give "123" followed by the digits of T, so the id's length varies.
		int ran = new Random().nextInt(50000);
		String orderid = "" + ran + System.currentTimeMillis();
		return orderid;
	}

	@Override
	protected void onDestroy() {
		PayConnect.getInstance(this).close();
		super.onDestroy();
	}

	/**
	 * 支付回调，这是通知商家支付结果，商家在这里向用户发放商品
	 */
	private class MyPayResultListener implements PayResultListener {
		public void onPayFinish(Context context, String orderId, int resultCode, String resultString, int payType, float amount, String goodsName) {
			switch (resultCode) {
			case 0:// 支付成功
				Toast.makeText(getApplicationContext(), resultString + "：" + amount + "元", Toast.LENGTH_LONG).show();
				PayConnect.getInstance(PayActivity.this).closePayView(context);

				LogUtil.e(null, "支付成功");
				// Integer division rounds the credit down to a multiple of 10. For example, type
				// 25 gives 2 and credits 20 points, while any type below 10 credits nothing.
				int allExchangeCoin = type/10;
				if(allExchangeCoin>0){
					exchange_point(allExchangeCoin * 10);
				}
				
				// 通知服务器支付结果
				PayConnect.getInstance(PayActivity.this).confirm(orderId, payType);

				PayActivity.this.finish();
				break;
			default:// 提示失败
				Toast.makeText(getApplicationContext(), resultString, Toast.LENGTH_LONG).show();
				break;
			}
		}
	}
	
	private void exchange_point(int exchangeCoin){
		PreferenceUtil prefernceUtil = new PreferenceUtil(this);
		int currentPoint = 0;
		try{
			// The balance is stored as a string. If it does not parse, the exception is printed
			// and the stored balance is left unchanged.
			currentPoint = Integer.valueOf(prefernceUtil.getPoint());
			prefernceUtil.setPoint(String.valueOf(currentPoint+exchangeCoin));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
