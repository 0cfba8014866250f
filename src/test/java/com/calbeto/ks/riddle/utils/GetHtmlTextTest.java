/*
 * Exercises GetHtmlText's storage paths: importing the bundled question bank into the database
 * through DBManager, exporting it to guess.dat on external storage, writing records and reading
 * them back in the same format, and copying and decoding asset content. Records are joined with
 * "::" and their fields with "&&", in the order name, answers A to D, answer, type and state. The
 * written text is decoded with Utils.Decode before it is compared.
 */
package com.calbeto.ks.riddle.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import com.calbeto.ks.riddle.db.DBManager;
import com.calbeto.ks.riddle.db.GuessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetHtmlTextTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Every write in these tests lands in this one file, so later steps read what earlier steps
	 * wrote.
	 */
	private final File guessFile = new File(Environment.getExternalStorageDirectory(), "guess.dat");

	/**
	 * Builds an entry with no state set; the written text still ends each record with 1, so the
	 * writer supplies that field itself.
	 */
	private static GuessEntry entry(String name, String a, String b, String c, String d, String answer, String type) {
		GuessEntry entry = new GuessEntry();
		entry.q_name = name;
		entry.q_answer_a = a;
		entry.q_answer_b = b;
		entry.q_answer_c = c;
		entry.q_answer_d = d;
		entry.q_answer = answer;
		entry.q_type = type;
		return entry;
	}

	@Test
	public void bankIsImportedAndExportedToExternalStorage() throws Exception {
		GetHtmlText.parseInfoToDb(context);
		List<GuessEntry> imported = new DBManager(context).selectAllGuessEntries();
		assertEquals(24, imported.size());
		GuessEntry first = imported.get(0);
		// Names and answers are stored encoded in the database, while type and state stay plain,
		// as the comparisons show.
		assertEquals("一年有多少个月？", Utils.Decode(first.q_name));
		assertEquals("2", Utils.Decode(first.q_answer));
		assertEquals("3", first.q_type);
		assertEquals("1", first.q_answer_state);
		// An unused option comes through as an empty string, not null.
		assertEquals("", imported.get(1).q_answer_c);

		GetHtmlText.getDbData(context);
		String[] records = Utils.Decode(GetHtmlText.readFromFile(guessFile)).split("::");
		assertEquals(24, records.length);
		// Each record has eight fields. The last record of the bank has type 17 and state 1, and
		// its name field needs its own decoding even after the whole file has been decoded.
		String[] fields = records[23].split("&&");
		assertEquals("端午节是农历几月初五？", Utils.Decode(fields[0]));
		assertEquals(Arrays.asList("17", "1"), Arrays.asList(fields[6], fields[7]));
	}

	@Test
	public void writtenRecordsReadBackInTheImportFormat() throws Exception {
		// The first entry has empty C and D options, which still keep their separators, so three
		// "&&" pairs sit back to back in its record.
		GetHtmlText.writeInfoToText(Arrays.asList(entry("一加一等于几？", "一", "二", "", "", "2", "8"),
				entry("天是什么颜色？", "蓝", "绿", "红", "黄", "1", "3")));
		assertEquals("一加一等于几？&&一&&二&&&&&&2&&8&&1::天是什么颜色？&&蓝&&绿&&红&&黄&&1&&3&&1",
				Utils.Decode(GetHtmlText.readFromFile(guessFile)));

		// an empty list leaves the earlier file as it was
		String before = GetHtmlText.readFromFile(guessFile);
		GetHtmlText.writeInfoToText(Arrays.<GuessEntry>asList());
		assertEquals(before, GetHtmlText.readFromFile(guessFile));

		// write replaces the file's contents with the plain string, unencoded, as the raw read
		// shows.
		GetHtmlText.write("第一行");
		assertEquals("第一行", GetHtmlText.readFromFile(guessFile));
		// Reading a file that does not exist gives an empty string.
		assertEquals("", GetHtmlText.readFromFile(new File(guessFile.getParent(), "missing.dat")));
	}

	@Test
	public void contentIsEncodedToExternalStorageAndDecodedFromAssets() throws Exception {
		String text = new String(GetHtmlText.ReadAssetsFile(context, "pic.text"), StandardCharsets.UTF_8);
		// BaseEncodeForContent returns the asset's text and also writes pdata.dat to external
		// storage; the bytes written must match the pdata.dat asset.
		assertEquals(text, GetHtmlText.BaseEncodeForContent(context));
		File written = new File(Environment.getExternalStorageDirectory(), "pdata.dat");
		assertArrayEquals(GetHtmlText.ReadAssetsFile(context, "pdata.dat"), java.nio.file.Files.readAllBytes(written.toPath()));

		assertEquals(text, GetHtmlText.BaseDecodeForContent(context));
		assertEquals(text, GetHtmlText.ReadHtmlFile(context, "pic.text"));
		// An unknown asset name yields null, not an empty array.
		assertEquals(null, GetHtmlText.ReadAssetsFile(context, "missing.text"));
	}
}
