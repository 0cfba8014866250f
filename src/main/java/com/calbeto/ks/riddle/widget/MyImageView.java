package com.calbeto.ks.riddle.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that gives a short press-and-release when tapped: sendScaleMessage(SCALE_DOWN) shrinks
 * the icon, sendScaleMessage(SCALE_UP) brings it back to full size a moment later.
 */
public class MyImageView extends ImageView {
	public static final int SCALE_DOWN = 1;
	public static final int SCALE_UP = 6;
	private static final float PRESSED_SCALE = 0.85f;
	private static final long RELEASE_DELAY = 150;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SCALE_DOWN) {
				setScaleX(PRESSED_SCALE);
				setScaleY(PRESSED_SCALE);
			} else if (msg.what == SCALE_UP) {
				setScaleX(1.0f);
				setScaleY(1.0f);
			}
		}
	};

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void sendScaleMessage(int what) {
		// The release waits, so the pressed size shows before the icon returns to its normal size.
		handler.sendEmptyMessageDelayed(what, what == SCALE_UP ? RELEASE_DELAY : 0);
	}
}
