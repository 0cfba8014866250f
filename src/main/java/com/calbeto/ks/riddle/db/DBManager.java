/*
 * Wraps a GuessDB instance to give list-based access to the guess table. Each select method asks
 * GuessDB for a Cursor, turns every row into a GuessEntry through GuessDB.create, and closes the
 * cursor before returning. Inserts pass straight through. updateState loads one row by id,
 * rewrites its answer state and writes the whole entry back.
 */
package com.calbeto.ks.riddle.db;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作管理类
 */
public class DBManager {

	/**
	 * Holds the table helper for the whole lifetime of this manager; every query and write below
	 * goes through it.
	 */
	private GuessDB guessDB;

	public DBManager(Context ctx) {
		guessDB = new GuessDB(ctx);
	}
	/**
	 * 插入数据
	 * @param items 问题数据
	 * @return 是否成功
	 */
	public boolean insertGuessEntries(List<GuessEntry> items) {
		return guessDB.insert(items);
	}
	/**
	 * 查询GuessEntry表某页数据
	 * @param currentID 起始编号
	 * @param limitCount 条数
	 * @return 查询结果
	 */	
	public List<GuessEntry> selectGuessEntries(String currentID,int limitCount) {
		List<GuessEntry> guessEntries = new ArrayList<GuessEntry>();
		// A null cursor and a cursor with no rows both yield an empty list, never null; the cursor
		// can be closed here because each GuessEntry already holds its row's values.
		Cursor cursor = guessDB.selectGuessEntries(currentID,limitCount);
		if(cursor != null){
			if(cursor.getCount() > 0) {
				while(cursor.moveToNext()){
					guessEntries.add(guessDB.create(cursor));
				}
			}
			cursor.close();
		}
		return guessEntries;
	}

	/**
	 * 查询GuessEntry表全部数据
	 * @return 查询结果
	 */	
	public List<GuessEntry> selectAllGuessEntries() {
		List<GuessEntry> guessEntries = new ArrayList<GuessEntry>();
		Cursor cursor = guessDB.selectAllGuessEntries();
		if(cursor != null){
			if(cursor.getCount() > 0) {
				while(cursor.moveToNext()){
					guessEntries.add(guessDB.create(cursor));
				}
			}
			cursor.close();
		}
		return guessEntries;
	}
	/**
	 * 查询GuessEntry表未读数据
	 * @return 查询结果
	 */	
	public List<GuessEntry> selectAllUnRead() {
		List<GuessEntry> guessEntries = new ArrayList<GuessEntry>();
		Cursor cursor = guessDB.selectAllUnReadGuessEntries();
		if(cursor != null){
			if(cursor.getCount() > 0) {
				while(cursor.moveToNext()){
					guessEntries.add(guessDB.create(cursor));
				}
			}
			cursor.close();
		}
		return guessEntries;
	}	
	/**
	 * 查询GuessEntry表未读数据按类型
	 * @param q_type 类型
	 * @return 查询结果
	 */	
	public List<GuessEntry> selectAllUnReadByType(int q_type) {
		List<GuessEntry> guessEntries = new ArrayList<GuessEntry>();
		Cursor cursor = guessDB.selectAllUnReadGuessEntries(q_type);
		if(cursor != null){
			if(cursor.getCount() > 0) {
				while(cursor.moveToNext()){
					guessEntries.add(guessDB.create(cursor));
				}
			}
			cursor.close();
		}
		return guessEntries;
	}	
	/**
	 * 查询GuessEntry表某类型的全部数据
	 * @param q_type 类型
	 * @return 查询结果
	 */	
	public List<GuessEntry> selectAllGuessEntries(int q_type) {
		List<GuessEntry> guessEntries = new ArrayList<GuessEntry>();
		// The type is written into the SQL as a quoted literal, e.g. q_type 2 gives q_type ="2";
		// rows are ordered by id.
		String selection = GuessDB.table.col_q_type + " =\"" + q_type + "\""; 
		Cursor cursor = guessDB.findBySelection(selection,null, GuessDB.table.col_id);
		if(cursor != null){
			if(cursor.getCount() > 0) {
				while(cursor.moveToNext()){
					guessEntries.add(guessDB.create(cursor));
				}
			}
			cursor.close();
		}
		return guessEntries;
	}
	/**
	 * 根据编号更新答案状态的改变
	 * @param id 编号
	 * @param isright 答案正确
	 * @return 是否成功
	 */
	public boolean updateState(String id , boolean isright){
		// Returns false only when no row has this id; otherwise the result is what replaceOnly
		// returns, which in DataBaseUtil is true once the update call completes.
		GuessEntry entry  = guessDB.get(id);
		if(entry	==	null){
			return	false;
		}	
		// A correct answer stores the text "2" (read success) and a wrong one "3" (read fail),
		// because the state column and field are strings.
		if(isright){
			entry.q_answer_state = String.valueOf(GuessDB.state_readsuccess);
		}else{
			entry.q_answer_state = String.valueOf(GuessDB.state_readfail);
		}
		return guessDB.replaceOnly(entry);
	}
}
