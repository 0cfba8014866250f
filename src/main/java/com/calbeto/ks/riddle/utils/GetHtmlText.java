/*
 * Moves question data between bundled assets, external storage and the database. parseInfoToDb
 * reads the guess.dat asset, decodes it with Utils.Decode, splits it into records on "::" and
 * fields on "&&", and inserts the resulting GuessEntry list through DBManager. getDbData and
 * writeInfoToText go the other way: they join database rows in the same layout, encode the text
 * with Utils.Encode and write guess.dat to the external storage root. Other helpers read assets as
 * bytes or text, Base64-encode the pic.text asset into pdata.dat on external storage, or decode
 * the pdata.dat asset.
 */
package com.calbeto.ks.riddle.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.calbeto.ks.riddle.db.DBManager;
import com.calbeto.ks.riddle.db.GuessDB;
import com.calbeto.ks.riddle.db.GuessEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class GetHtmlText {
	private static final String saveFileName="guess.dat";
	private static final String DECODEDATA="pic.text";
	private static final String DECODEDATA_PATH="pdata.dat";
	private static final String DECODEDATA_NAME="/pdata.dat";
	
	/**
	 * Returns null when the asset cannot be opened or read; both exceptions are swallowed.
	 */
	public static byte[] ReadAssetsFile(Context context, String filePath) {
		byte[] bt = null;
		InputStream instream;
		try {
			instream = context.getAssets().open(filePath);

			if (instream != null) {
				bt = new byte[instream.available()];
				instream.read(bt);
				instream.close();
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} // Read from the asset folder
		return bt;
	}
	
	/**
	 * Reads the pdata.dat asset line by line and puts a newline after every line, including the
	 * last. On a failure it returns the text read so far, or an empty string.
	 */
	public static String ReadHtmlFile(Context context) {
		String Result = "";
		try {
			InputStream instream = context.getAssets().open(DECODEDATA_PATH);
			if (instream != null) {
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line = "";
				while (( line = buffreader.readLine()) != null)
					Result += line + "\n";
				instream.close();
			}
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		}
		return Result;
	}
	
	
	//读取assets文件内容
	public static String ReadHtmlFile(Context context,String fileName) {
		// Works like the one-argument form but for any asset name, and it prints the stack trace
		// on failure.
		String Result="";
		try
		{
			InputStream instream = context.getAssets().open(fileName);
			if(instream!=null)
			{
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line="";
				while((line=buffreader.readLine())!=null)
					Result+=line+"\n";
				instream.close();
			}
		} catch (FileNotFoundException e){
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Result;
	}
	
	/**
	 * Returns the plain text of pic.text, not its encoded form. A write failure is printed, and
	 * the success message is logged anyway.
	 */
	public static String BaseEncodeForContent(Context context) {
		String Result = ReadHtmlFile(context,DECODEDATA);
		try {
			BaseEncode(Result);
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtil.e(null, "BaseEncodeForContent 成功");
		return Result;
	}
	  
	/**
	 * Does nothing for null or empty input. Base64.DEFAULT inserts line breaks into the output,
	 * which a decode with DEFAULT accepts.
	 */
	private static void BaseEncode(String str) throws IOException
	{
		// 对要加密的内容进行base64编码  
		if(!TextUtils.isEmpty(str)) {
			byte[] bt = Base64.encode(str.getBytes(), Base64.DEFAULT);

			File sdCardFile = new File(Environment.getExternalStorageDirectory().getPath()+DECODEDATA_NAME);
			if(!sdCardFile.exists()) {
				sdCardFile.createNewFile();
			} else {
				sdCardFile.delete();
				sdCardFile.createNewFile();
			}
			FileOutputStream fos=new FileOutputStream(sdCardFile);
			for (int i = 0; i < bt.length; i++) {
				fos.write(bt[i]);
			}
			fos.flush();
			fos.close();
		}
	}
	
	/**
	 * Base64.decode skips the newlines that ReadHtmlFile adds, and an empty asset decodes to an
	 * empty string. Malformed input makes Base64.decode throw IllegalArgumentException to the
	 * caller.
	 */
	public static String BaseDecodeForContent(Context context) {
		String Result = ReadHtmlFile(context);
		byte[] bt = Base64.decode(Result, Base64.DEFAULT);
		String result=new String(bt);
		LogUtil.e(null,"result="+result);
		return result;
	}
	
	
	
	/**
	 * Joins the lines with the line breaks dropped, so a file holding "a" and "b" on two lines
	 * returns "ab". Returns "" when the file is missing or a read fails.
	 */
	public static String readFromFile(File f) {
		if (f.exists()) {
			StringBuffer s=new StringBuffer();
			try {
				BufferedReader re=new BufferedReader(new FileReader(f));
				String c="";
				for(c=re.readLine();c!=null;c=re.readLine()){
					s.append(c);
				}
				re.close();
				return s.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	
	
	/**
	 * Replaces guess.dat in the external storage root on every call. A failure is thrown to the
	 * caller.
	 */
	public static void write(String str) throws IOException {
		File sdRoot = Environment.getExternalStorageDirectory();
		// With no external storage directory, nothing is written and no error is raised.
		if(sdRoot != null){
			File logFile = new File(sdRoot, saveFileName);
			if(logFile.exists()){
				logFile.delete();
			}
			logFile.createNewFile();
			
			// Opened in append mode, but the file was just recreated empty, so it ends up holding
			// only str followed by one line separator.
			PrintStream logStream = new PrintStream(new FileOutputStream(logFile, true), true);
			logStream.print(str);
			logStream.println(); // 换行；
			logStream.close();
		}
	}
	
	
	//assets文本内容转化对象集合保存数据库
	public static void parseInfoToDb(Context context) throws Exception {
		//读取文本内容
		String result = "";
		// open throws if guess.dat is not bundled, and the exception reaches the caller.
		InputStream instream = context.getAssets().open(saveFileName);		
		if(instream!=null)
		{
			InputStreamReader inputreader = new InputStreamReader(instream);
			BufferedReader buffreader = new BufferedReader(inputreader);
			String line="";
			while((line=buffreader.readLine())!=null)
				result+=line+"\n";
			instream.close();
		}
		
		// Every record needs at least eight "&&" fields. A shorter record throws
		// ArrayIndexOutOfBoundsException, and because insertion happens once after the loop,
		// nothing is inserted.
		if(!TextUtils.isEmpty(result)) {
			String str = Utils.Decode(result);
			String[] list = str.split("::");
			List<GuessEntry> listGuessEntries = new ArrayList<GuessEntry>();
			LogUtil.e(null, "总条数="+list.length);
			for (int i = 0; i < list.length; i++) {
				String[] listItem = list[i].split("&&");
				GuessEntry guessEntry = new GuessEntry();
				// The text fields go back through Utils.Encode after the whole file was decoded,
				// so the database holds them in encoded form, while q_type and q_answer_state are
				// stored as read.
				guessEntry.q_name = Utils.Encode(listItem[0]);
				guessEntry.q_answer_a = Utils.Encode(listItem[1]);
				guessEntry.q_answer_b = Utils.Encode(listItem[2]);
				guessEntry.q_answer_c = Utils.Encode(listItem[3]);
				guessEntry.q_answer_d = Utils.Encode(listItem[4]);
				guessEntry.q_answer = Utils.Encode(listItem[5]);
				guessEntry.q_type = listItem[6];
				guessEntry.q_answer_state = listItem[7];
				listGuessEntries.add(guessEntry);
			}
			DBManager dbManager = new DBManager(context);
			dbManager.insertGuessEntries(listGuessEntries);
		}
	}
	
	//数据库转文本
	public static void getDbData(Context context) throws Exception {
		// Writes nothing when the query returns null; an empty list returns early in
		// writeInfoToText.
		DBManager dbManager = new DBManager(context);
		List<GuessEntry> list = dbManager.selectAllGuessEntries();
		if(list!=null) {
			writeInfoToText(list);
		}
	}
	
	//将对象信息写入文本
	public static void writeInfoToText(List<GuessEntry> list) throws Exception {
		if(list==null || list.size()<=0) {
			return;
		}
		
		// Produces the layout parseInfoToDb reads: eight "&&" fields per record, with records
		// joined by "::" and none after the last. For example, two rows give "r1...&&1::r2...&&1".
		// A null field is appended as the text "null".
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			GuessEntry guessEntry = list.get(i);
			stringBuffer.append(guessEntry.q_name).append("&&");
			stringBuffer.append(guessEntry.q_answer_a).append("&&");
			stringBuffer.append(guessEntry.q_answer_b).append("&&");
			stringBuffer.append(guessEntry.q_answer_c).append("&&");
			stringBuffer.append(guessEntry.q_answer_d).append("&&");
			stringBuffer.append(guessEntry.q_answer).append("&&");
			stringBuffer.append(guessEntry.q_type).append("&&");
			// The eighth field is always unread ("1"), and parseInfoToDb reads it back as q_answer_state.
			stringBuffer.append(GuessDB.state_unread);
			if(i != list.size()-1) {
				stringBuffer.append("::");
			}
		}
		// The whole text is encoded once, matching the single Utils.Decode in parseInfoToDb.
		String encodeStr = Utils.Encode(stringBuffer.toString());
		write(encodeStr);
		LogUtil.e(null,"获取数据库所有数据 以文本形式存入文件 成功");
	}
}
