package com.calbeto.ks.riddle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import org.robolectric.shadows.ShadowDialog;

/**
 * Waits while a screen imports guess.dat on its background task: the main looper is run until the
 * import's progress dialog has been shown and dismissed again, which happens when the task ends.
 */
public final class ImportWait {

	public static ProgressDialog awaitImport() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog instanceof ProgressDialog && !dialog.isShowing()) {
				return (ProgressDialog) dialog;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("the import did not end within 10 s");
	}
}
