/*
 * Checks ProgramManagerActivity's list: four rows, each with an icon in a fixed order and the
 * title and detail at the same index of the pgm_items and pgm_items_detail arrays.
 */
package com.calbeto.ks.riddle.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbeto.ks.riddle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgramManagerActivityTest {

	@Test
	public void listShowsFourRowsOfIconTitleAndDetail() {
		ProgramManagerActivity activity = Robolectric.buildActivity(ProgramManagerActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_pgm_list);
		assertEquals(4, list.getAdapter().getCount());
		int[] icons = { R.drawable.appmgr_update, R.drawable.appmgr_installed, R.drawable.appmgr_manage, R.drawable.appmgr_move };
		String[] titles = activity.getResources().getStringArray(R.array.pgm_items);
		String[] details = activity.getResources().getStringArray(R.array.pgm_items_detail);
		for (int i = 0; i < 4; i++) {
			// Each row is built straight from the adapter with no view to reuse, so it is freshly
			// bound for position i.
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.iv_item)).getDrawable()).getCreatedFromResId());
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.tv_item)).getText().toString());
			assertEquals(details[i], ((TextView) row.findViewById(R.id.tv_item_detail)).getText().toString());
		}
		// Pins the first title as well, so a reordered string array is caught even though the rows
		// would still match it.
		assertEquals("软件更新", titles[0]);
	}
}
