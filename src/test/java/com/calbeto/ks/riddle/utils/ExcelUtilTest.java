/*
 * Round-trips .xls workbooks through ExcelUtil using the jxl library. A helper writes a workbook
 * of text cells into a temporary folder, readExcelToList turns its rows into GuessEntry records,
 * and createExcel, readExcel and updateExcel are checked by reopening the file they touched. The
 * sample test places a PNG at mnt/sdcard/test.png under the working directory while createExcel
 * runs, then removes it and its folders; the resulting sheet is expected to hold one image.
 */
package com.calbeto.ks.riddle.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calbeto.ks.riddle.db.GuessEntry;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExcelUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes the array into sheet 0 of a new workbook, with element [r][c] going to column c, row
	 * r. newFile throws if questions.xls already exists, so each test can call this only once.
	 */
	private File sheet(String[][] rows) throws Exception {
		File file = folder.newFile("questions.xls");
		WritableWorkbook book = Workbook.createWorkbook(file);
		WritableSheet sheet = book.createSheet("题库", 0);
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < rows[r].length; c++) {
				sheet.addCell(new Label(c, r, rows[r][c]));
			}
		}
		// jxl writes the file only on write, and close releases it, so both calls are needed
		// before the file is read back.
		book.write();
		book.close();
		return file;
	}

	@Test
	public void rowsBecomeEntriesWithAnswerLettersAsNumbers() throws Exception {
		// The sheet has a header row and four data rows, but the list holds three entries, so the
		// header and the row with an empty question are left out. Answer letters map A to 1
		// through D to 4 regardless of case, so "b" becomes "2" and "D" becomes "4".
		File file = sheet(new String[][] {
				{ "编号", "题目", "A", "B", "C", "D", "答案", "类型" },
				{ "1", "一加一等于几？", "一", "二", "三", "四", "b", "8" },
				{ "2", "", "空", "题", "", "", "A", "3" },
				{ "3", "天是什么颜色？", "红", "绿", "黄", "蓝", "D", "3" },
				{ "4", "猫会飞吗？", "会", "不会", "", "", "X", "9" } });
		List<GuessEntry> list = ExcelUtil.readExcelToList(file.getPath());

		assertEquals(3, list.size());
		GuessEntry first = list.get(0);
		assertEquals("一加一等于几？", first.q_name);
		assertEquals("四", first.q_answer_d);
		assertEquals("2", first.q_answer);
		assertEquals("8", first.q_type);
		assertEquals("4", list.get(1).q_answer);
		// a letter other than A to D leaves the answer unset
		assertNull(list.get(2).q_answer);

		// A path that does not exist yields null, not an empty list or an exception.
		assertNull(ExcelUtil.readExcelToList(new File(folder.getRoot(), "missing.xls").getPath()));
	}

	@Test
	public void sampleWorkbookIsCreatedReadAndUpdated() throws Exception {
		File image = new File("mnt/sdcard/test.png");
		image.getParentFile().mkdirs();
		Files.copy(new File("src/main/res/drawable/emoji_right.png").toPath(), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
		File file = new File(folder.getRoot(), "sample.xls");
		try {
			ExcelUtil.createExcel(file.getPath());
		} finally {
			image.delete();
			new File("mnt/sdcard").delete();
			new File("mnt").delete();
		}
		Workbook book = Workbook.getWorkbook(file);
		assertEquals(2, book.getNumberOfSheets());
		Sheet first = book.getSheet(0);
		assertEquals("第一页", first.getName());
		assertEquals("第一行第一列", first.getCell(0, 0).getContents());
		assertEquals("第二行第四列", first.getCell(3, 1).getContents());
		assertEquals(1, first.getNumberOfImages());
		// Cell (1, 0) on the second sheet is read as a number cell, so createExcel must write a
		// numeric cell there and not a label.
		assertEquals(555.12541, ((jxl.NumberCell) book.getSheet(1).getCell(1, 0)).getValue(), 1e-9);
		book.close();

		ExcelUtil.readExcel(file.getPath());
		// readExcel reports what it read only through the log, so the check looks for the first
		// cell's text among entries tagged riddle.
		assertTrue(ShadowLog.getLogsForTag("riddle").stream().anyMatch(log -> log.msg.equals("result = 第一行第一列")));

		File plain = sheet(new String[][] { { "旧" } });
		// updateExcel rewrites an existing file. The single old cell at the top left is replaced,
		// and cells it never had are added, such as column 1, row 5 holding 15.56.
		ExcelUtil.updateExcel(plain.getPath());
		Workbook updated = Workbook.getWorkbook(plain);
		assertEquals("第一行第一列", updated.getSheet(0).getCell(0, 0).getContents());
		assertEquals("第二行第四列", updated.getSheet(0).getCell(3, 1).getContents());
		assertEquals(15.56, ((jxl.NumberCell) updated.getSheet(0).getCell(1, 5)).getValue(), 1e-9);
		updated.close();
	}
}
