/*
 * Checks DBManager against a fresh Robolectric database. Six entries are inserted and read back by
 * start and count, by unread state and by type, then marked right or wrong. State "1" and null
 * both count as unread, and the checks after updateState show that true stores "2" and false
 * stores "3".
 */
package com.calbeto.ks.riddle.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

	/**
	 * Keeps the query's order, so each assertion on the id list checks both which rows came back
	 * and their order.
	 */
	private static List<Integer> ids(List<GuessEntry> entries) {
		List<Integer> ids = new ArrayList<Integer>();
		for (GuessEntry entry : entries) {
			ids.add(entry.id);
		}
		return ids;
	}

	@Test
	public void entriesAreStoredQueriedAndMarked() {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		// type and state of ids 1 to 6; null counts as unread
		String[][] rows = { { "3", "1" }, { "4", "1" }, { "3", null }, { "3", "2" }, { "4", "3" }, { "3", "1" } };
		List<GuessEntry> entries = new ArrayList<GuessEntry>();
		for (String[] row : rows) {
			GuessEntry entry = new GuessEntry();
			entry.q_name = "题" + (entries.size() + 1);
			entry.q_type = row[0];
			entry.q_answer_state = row[1];
			entries.add(entry);
		}
		// The table numbers the rows 1 to 6 in insertion order, and every id list below relies on
		// that.
		assertTrue(db.insertGuessEntries(entries));

		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), ids(db.selectAllGuessEntries()));
		assertEquals("题3", db.selectAllGuessEntries().get(2).q_name);
		// From id "2", a count of 2 yields ids 2 and 3. From "7", past the last id 6, the result
		// is an empty list, not an error.
		assertEquals(Arrays.asList(2, 3), ids(db.selectGuessEntries("2", 2)));
		assertEquals(Arrays.asList(), ids(db.selectGuessEntries("7", 2)));
		// Ids 4 (state "2") and 5 (state "3") drop out, leaving the rows with state "1" or null.
		assertEquals(Arrays.asList(1, 2, 3, 6), ids(db.selectAllUnRead()));
		assertEquals(Arrays.asList(1, 3, 6), ids(db.selectAllUnReadByType(3)));
		assertEquals(Arrays.asList(2), ids(db.selectAllUnReadByType(4)));
		// Without the unread filter, type 3 also takes in id 4, which is already answered.
		assertEquals(Arrays.asList(1, 3, 4, 6), ids(db.selectAllGuessEntries(3)));

		// After marking id 1 right and id 3 wrong, only id 6 of type 3 is still unread, and an id
		// with no row reports false.
		assertTrue(db.updateState("1", true));
		assertTrue(db.updateState("3", false));
		assertEquals("2", db.selectAllGuessEntries().get(0).q_answer_state);
		assertEquals("3", db.selectAllGuessEntries().get(2).q_answer_state);
		assertEquals(Arrays.asList(6), ids(db.selectAllUnReadByType(3)));
		assertFalse(db.updateState("99", true));
	}
}
