/*
 * Extends ProgressBar so that at inflation the secondary progress becomes progress plus the
 * secondary progress from the layout attributes.
 */
package com.calbeto.ks.riddle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 重写 一个 ProgressBar, 为了使 SecondaryProgress > Progress 成立
 *
 */
public class MyProgressBar extends ProgressBar {

    private int mSecondaryProgress;
    private int mProgress;
    private int mMax;
    
    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSecondaryProgress = getSecondaryProgress();
        mProgress = getProgress();
        
        // For progress 30 and secondary 20 the bar shows secondary 50.
        setSecondaryProgress(mSecondaryProgress + mProgress);
    }

}
