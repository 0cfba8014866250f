package com.calbeto.ks.riddle.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's prompt dialog, shown with the given theme (R.style.MyDialogStyle).
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}
}
