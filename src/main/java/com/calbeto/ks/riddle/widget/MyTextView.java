/*
 * Reveals its text from left to right. A background thread raises a counter every 30 ms and posts
 * a message, the handler invalidates the view, and onDraw clips drawing to that share of the
 * measured width.
 */
package com.calbeto.ks.riddle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.calbeto.ks.riddle.utils.LogUtil;

/**
 * 逐步从左到右显示文字的 TextView
 *
 */
public class MyTextView extends TextView {
    int current = 0;
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for(;;) {
                    if(current++ == 101) break;
                    try {
                        Thread.sleep(30);
                        handler.sendEmptyMessage(10010);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                }
                }
            }
        }).start();
    }
    private int getStringWidth(String str) {
        Paint pFont = getPaint();
        Rect rect = new Rect();
        pFont.getTextBounds(str, 0, str.length(), rect);
        return rect.width();
    }
    /**
     * Created during field initialization, before the constructor body starts the thread, and
     * bound to the looper of the thread that builds the view.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 10010) {
                invalidate();
            }

        }

    };


    @Override
    protected void onDraw(Canvas canvas) {

        canvas.save();

        // 在这里画上面的字
        getPaint().setTextSize(getTextSize());

        getPaint().setColor(Color.WHITE);
        // With a measured width of 400 and current 50, only the left 200 pixels are drawn.
        canvas.clipRect(0, 0, current * (getMeasuredWidth() / 100f), getMeasuredHeight());
        Log.e("asd", "" + current * (getMeasuredWidth() / 100));

        Rect bounds = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bounds);
        int textHeight = bounds.bottom - bounds.top;
        // Height 100, text height 20 and paddings of 10 give (100-20-20)>>1 = 30, so the baseline
        // is 70.
        int baseline = getMeasuredHeight() - ((getMeasuredHeight() - textHeight - getCompoundPaddingTop() - getCompoundPaddingBottom())>>1);
        LogUtil.e(null,"getWidth=" + getWidth()/2);
        LogUtil.e(null,"getMeasuredWidth = " + getStringWidth("学霸们最爱完的游戏")/2);
        // x is half the view width minus half the width of a fixed reference string, plus left
        // padding.
        canvas.drawText(getText().toString(), getWidth()/2 - getStringWidth("学霸们最爱完的游戏")/2 + getCompoundPaddingLeft(), baseline, getPaint());

        canvas.restore();

    }
}
