/*
 * Opens PayActivity with the intent SetActivity builds for its six-yuan row, so the goods name,
 * price and details come from that screen's extras. Submitting without a payment toasts that it is
 * unfinished, leaves the points at 0 and keeps the screen open. After answerPaidForTest,
 * submitting credits 300 points, toasts the amount, logs a confirm line under the PayConnect tag
 * and finishes.
 */
package com.calbeto.ks.riddle.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calbeto.ks.riddle.R;
import com.calbeto.ks.riddle.utils.PreferenceUtil;
import com.wanpu.pay.PayConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

	/** PayActivity started with the intent SetActivity's six-yuan row builds. */
	private ActivityController<PayActivity> startFromSettings() {
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		// Under Robolectric, the row's click only records the intent, so it is taken from the
		// queue and used to build PayActivity directly.
		set.findViewById(R.id.pay_six_layout).performClick();
		Intent pay = shadowOf(set).getNextStartedActivity();
		return Robolectric.buildActivity(PayActivity.class, pay).setup();
	}

	private static String text(PayActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void unpaidAnswerIsToastedAndCreditsNothing() throws Exception {
		ActivityController<PayActivity> controller = startFromSettings();
		PayActivity activity = controller.get();
		assertEquals("购买300答题豆", text(activity, R.id.goodsName));
		assertEquals("6.0", text(activity, R.id.price));
		assertEquals("购买300答题豆", text(activity, R.id.details));
		// The time field must be filled in at start; its exact text is not checked because it
		// varies.
		assertFalse(text(activity, R.id.time).isEmpty());

		activity.findViewById(R.id.submitBtn).performClick();
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertEquals("0", new PreferenceUtil(RuntimeEnvironment.getApplication()).getPoint());
		assertFalse(activity.isFinishing());
		// Takes the activity through the rest of its life cycle before the test ends.
		controller.pause().stop().destroy();
	}

	@Test
	public void paidAnswerCreditsThePointsConfirmsAndCloses() throws Exception {
		ActivityController<PayActivity> controller = startFromSettings();
		PayActivity activity = controller.get();
		// Set before the click, so this submit sees a paid answer.
		PayConnect.getInstance(activity).answerPaidForTest();

		activity.findViewById(R.id.submitBtn).performClick();
		assertEquals("支付成功：6.0元", ShadowToast.getTextOfLatestToast());
		assertEquals("300", new PreferenceUtil(RuntimeEnvironment.getApplication()).getPoint());
		assertTrue(ShadowLog.getLogsForTag("PayConnect").stream().anyMatch(log -> log.msg.startsWith("confirm")));
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
	}
}
