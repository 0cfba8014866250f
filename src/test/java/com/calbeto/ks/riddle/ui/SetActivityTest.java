/*
 * Drives SetActivity under Robolectric and checks what its clicks start. Each pay row must launch
 * PayActivity carrying a goods name, price, type and timestamp, and the back button must finish
 * the screen. A second test shows that the comment, recommend and other-app rows stay hidden until
 * PreferenceUtil's show-all flag is set; once it is set, they start a market search or log
 * requests under the AppConnect tag.
 */
package com.calbeto.ks.riddle.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calbeto.ks.riddle.R;
import com.calbeto.ks.riddle.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	@Test
	public void payRowsOpenThePayScreenWithTheirGoods() {
		SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
		// The four arrays are parallel, so index i of each gives the row to click and the extras
		// to expect; for example, i = 1 clicks pay_ten_layout and expects price 10 and type 600.
		int[] rows = { R.id.pay_six_layout, R.id.pay_ten_layout, R.id.pay_fifteen_layout };
		String[] names = { "购买300答题豆", "购买600答题豆", "购买1000答题豆" };
		float[] prices = { 6, 10, 15 };
		int[] types = { 300, 600, 1000 };
		for (int i = 0; i < rows.length; i++) {
			activity.findViewById(rows[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each loop pass sees only
			// the intent its own click started.
			Intent pay = shadowOf(activity).getNextStartedActivity();
			assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
			assertEquals(names[i], pay.getStringExtra("goodsName"));
			assertEquals(prices[i], pay.getFloatExtra("price", 0), 0);
			assertEquals(types[i], pay.getIntExtra("type", 0));
			// The time extra depends on the clock, so only its shape is checked: year-month-day
			// hour:minute:second, with one- or two-digit fields after the year.
			assertTrue(pay.getStringExtra("time").matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}"));
		}
		activity.findViewById(R.id.back_off).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void commentRecommendAndOtherAppsShowOnlyOnceShowAllIsSet() {
		SetActivity hidden = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertEquals(View.GONE, hidden.findViewById(R.id.comment).getVisibility());
		assertEquals(View.GONE, hidden.findViewById(R.id.recommand).getVisibility());
		assertEquals(View.GONE, hidden.findViewById(R.id.other_app).getVisibility());
		assertEquals(View.VISIBLE, hidden.findViewById(R.id.suggestion).getVisibility());

		// Only activities built after this call see the flag, which is why a second activity is
		// built instead of reusing the first.
		new PreferenceUtil(RuntimeEnvironment.getApplication()).setShowAll(true);
		SetActivity shown = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertEquals(View.VISIBLE, shown.findViewById(R.id.comment).getVisibility());
		shown.findViewById(R.id.comment).performClick();
		assertEquals("market://search?q=pname:com.calbeto.ks.riddle",
				shadowOf(shown).getNextStartedActivity().getDataString());
		shown.findViewById(R.id.suggestion).performClick();
		shown.findViewById(R.id.recommand).performClick();
		shown.findViewById(R.id.other_app).performClick();
		// The three clicks after the market check must together leave exactly three log entries
		// under the AppConnect tag.
		assertEquals(3, ShadowLog.getLogsForTag("AppConnect").size());
	}
}
