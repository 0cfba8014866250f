/*
 * Checks PreferenceUtil against the default SharedPreferences. Points start at "0" and show-all at
 * false. A stored point value is kept encoded under the key point and decodes back with
 * Utils.Decode, and both values carry over into a newly built PreferenceUtil.
 */
package com.calbeto.ks.riddle.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

	@Test
	public void pointsAreKeptEncodedAndShowAllIsRemembered() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceUtil preferences = new PreferenceUtil(context);
		assertEquals("0", preferences.getPoint());
		assertFalse(preferences.getShowAll());

		preferences.setPoint("120");
		String stored = PreferenceManager.getDefaultSharedPreferences(context).getString("point", null);
		// The raw stored string must differ from the plain number, so reading the key directly
		// without Utils.Decode would not give 120.
		assertFalse("120".equals(stored));
		assertEquals("120", Utils.Decode(stored));
		assertEquals("120", new PreferenceUtil(context).getPoint());

		preferences.setShowAll(true);
		assertTrue(new PreferenceUtil(context).getShowAll());
	}
}
