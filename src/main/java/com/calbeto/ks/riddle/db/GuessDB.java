/*
 * Binds the generic DataBaseUtil to the guess table. It names the table and its columns, maps
 * GuessEntry fields to and from ContentValues and Cursors, and adds the queries DBManager uses for
 * paging, listing and finding unanswered rows. Answer state is stored as text holding one of the
 * int constants, and a row counts as unread when that text is "1" or the column is null. Several
 * queries put ORDER BY and LIMIT inside the selection string, relying on query placing the
 * selection after WHERE.
 */
package com.calbeto.ks.riddle.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * 功能    :    问题表
 */
public class GuessDB extends DataBaseUtil<GuessEntry> {
    
    /**
     * Column names here must match the CREATE TABLE statement in SQLHelper.
     */
    public static final class table
    {
        public final static String name = "guess";

        public final static String col_id = "id";
        public final static String col_q_name = "q_name";
        public final static String col_q_answer_a = "q_answer_a";
        public final static String col_q_answer_b = "q_answer_b";
        public final static String col_q_answer_c = "q_answer_c";
        public final static String col_q_answer_d = "q_answer_d";
        public final static String col_q_answer = "q_answer";
        public final static String col_q_type = "q_type";
        public final static String col_q_answer_state = "q_answer_state";
    }
    /**
     * 未读
     */
    public static final int state_unread = 1;
    /**
     * 读成功
     */
    public static final int state_readsuccess = 2;
    /**
     * 读取失败记录
     */
    public static final int state_readfail = 3;
   
	public GuessDB(Context context)
	{
		super(context);
	}
    
	/**
	 * id is left out so SQLite assigns it through the autoincrement primary key.
	 */
	@Override
	public ContentValues getInsertContentValues(GuessEntry t)
	{
		ContentValues values = new ContentValues();
        values.put(table.col_q_name, t.q_name);
        values.put(table.col_q_answer_a, t.q_answer_a);
        values.put(table.col_q_answer_b, t.q_answer_b);
        values.put(table.col_q_answer_c, t.q_answer_c);
        values.put(table.col_q_answer_d, t.q_answer_d);
        values.put(table.col_q_answer, t.q_answer);
        values.put(table.col_q_type,t.q_type);
        values.put(table.col_q_answer_state,t.q_answer_state);
        return values;
	}

	/**
	 * Unlike the insert values this includes id, so an update also writes the entry's own id into
	 * the key column.
	 */
	@Override
	public ContentValues getUpdateContentValues(GuessEntry t)
	{
		ContentValues values = new ContentValues();
        values.put(table.col_id, t.id);
        values.put(table.col_q_name, t.q_name);
        values.put(table.col_q_answer_a, t.q_answer_a);
        values.put(table.col_q_answer_b, t.q_answer_b);
        values.put(table.col_q_answer_c, t.q_answer_c);
        values.put(table.col_q_answer_d, t.q_answer_d);
        values.put(table.col_q_answer, t.q_answer);
        values.put(table.col_q_type,t.q_type);
        values.put(table.col_q_answer_state,t.q_answer_state);
        return values;
	}

	@Override
	public String getUpdateWhereClause(GuessEntry t)
	{
		// The id is wrapped in double quotes, e.g. id 7 gives id= "7"; an entry never filled from
		// a row keeps the int default 0.
		return (table.col_id + "= \"" + t.id +"\""  );
	}

	@Override
	public GuessEntry create(Cursor c)
	{
		GuessEntry t = new GuessEntry();
		// Columns are looked up by name, so the cursor must have been queried with these columns,
		// as getQueryKeyList supplies.
		t.id = c.getInt(c.getColumnIndex(table.col_id));
		t.q_name = c.getString(c.getColumnIndex(table.col_q_name));
		t.q_answer_a = c.getString(c.getColumnIndex(table.col_q_answer_a));
		t.q_answer_b = c.getString(c.getColumnIndex(table.col_q_answer_b));
		t.q_answer_c = c.getString(c.getColumnIndex(table.col_q_answer_c));
		t.q_answer_d = c.getString(c.getColumnIndex(table.col_q_answer_d));
		t.q_answer = c.getString(c.getColumnIndex(table.col_q_answer));
		t.q_type = c.getString(c.getColumnIndex(table.col_q_type));
		t.q_answer_state = c.getString(c.getColumnIndex(table.col_q_answer_state));
		return t;
	}

	@Override
	protected String[] getQueryKeyList()
	{
		// id comes first because DataBaseUtil treats element 0 as the key column.
		return new String[]
			{ table.col_id, table.col_q_name, table.col_q_answer_a ,table.col_q_answer_b,table.col_q_answer_c,table.col_q_answer_d,table.col_q_answer
				,table.col_q_type,table.col_q_answer_state};
	}

	@Override
	protected String getTableName()
	{
		return table.name;
	}
	
	/**
	 * 查询GuessEntry表某页数据
	 * @param currentID 起始编号
	 * @param limitCount 条数
	 * @return 查询结果
	 */	
	public Cursor selectGuessEntries(String currentID ,int limitCount) {
		// 起始编号作为参数绑定，不拼接进语句
		String selection = table.col_id +
                " >= ?" + " order by "+table.col_id + " ASC limit " + limitCount; 
		// The ORDER BY and LIMIT text rides inside the selection after WHERE; e.g. currentID "10"
		// and limitCount 5 give id >= ? order by id ASC limit 5 with "10" bound, returning up to
		// five rows from id 10 upward.
		return findBySelection(selection,new String[] { String.valueOf(currentID) }, null);
	}
	
	public Cursor selectAllGuessEntries() {
		// Every row, ordered by id.
		return findAll(table.col_id);
	}
	
	public Cursor selectAllUnReadGuessEntries() {
		// Unread means state text "1" or a null state, so rows inserted without a state also
		// count; results are ordered by id.
		String selection = table.col_q_answer_state +" = \"" + state_unread + "\"" +" or "+table.col_q_answer_state + " is null "+ " order by "+table.col_id; 
		return findBySelection(selection,null, null);
	}

	public Cursor selectAllUnReadGuessEntries(int q_type) {
		// The parentheses keep the or inside the state test, so the type filter applies to both
		// unread cases; e.g. q_type 3 matches only rows of type "3".
		String selection = table.col_q_type +" = \"" + q_type +"\" and " +
				" (" + table.col_q_answer_state +" = \"" + state_unread + "\"" +" or "+table.col_q_answer_state + " is null "+ ") "
				+ "order by "+table.col_id; 
		return findBySelection(selection,null, null);
	}
}
