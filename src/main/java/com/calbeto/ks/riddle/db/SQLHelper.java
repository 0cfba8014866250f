/*
 * Creates and opens the questions.db SQLite file, defining the guess table when the file is first
 * created. It hands out one cached writable connection that DataBaseUtil reuses for every
 * operation.
 */
package com.calbeto.ks.riddle.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbeto.ks.riddle.utils.LogUtil;

public class SQLHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "questions.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Cached connection; open() reuses it until it is closed.
     */
    private SQLiteDatabase db;
    
    /**
     * AUTOINCREMENT keeps ids of deleted rows from being reused; each VARCHAR column has text
     * affinity in SQLite.
     */
    private final String CREATE_GUESS = "CREATE TABLE guess(" +
    		"id INTEGER PRIMARY KEY " +
            "autoincrement," +
            "q_name VARCHAR," +
            "q_answer_a VARCHAR," +
            "q_answer_b VARCHAR," +
            "q_answer_c VARCHAR," +
            "q_answer_d VARCHAR," +
            "q_answer VARCHAR," +
            "q_type VARCHAR," +
            "q_answer_state VARCHAR" +
        	");";

    public SQLHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public synchronized void onCreate(SQLiteDatabase db) {
        try {
        	 LogUtil.e(null, "创建数据库");
            db.execSQL(CREATE_GUESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    
    public synchronized SQLiteDatabase open() throws SQLException {
		// Opens a new connection only when none exists yet or the previous one was closed, e.g.
		// after closeDB; synchronized so concurrent callers share one instance.
		if (db == null || !db.isOpen()) {
			db = getWritableDatabase();
		}
		return db;
	}

}
