/*
 * Generic table access over SQLiteDatabase. Subclasses supply the table name, the column list
 * (whose first entry serves as the key column), the ContentValues for inserts and updates, an
 * update where-clause and the row-to-object conversion; this class builds insert, update, delete,
 * query and upsert calls from them. Every operation gets its connection from SQLHelper.open, which
 * reuses one cached connection while it stays open. Batch insert, batch delete and list replace
 * run their loop in one transaction and mark it successful only when the loop ends without an
 * exception. Query methods return open Cursors that callers must close.
 */
package com.calbeto.ks.riddle.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.calbeto.ks.riddle.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the row type; each subclass instance creates and owns its own SQLHelper.
 */
public abstract class DataBaseUtil<T> {
	private static final String TAG = "DataBaseUtil";

	private SQLHelper dbHelper = null;
	/**
	 * Label used in log lines; defaults to the subclass's simple name, e.g. GuessDB.
	 */
	protected String tag;

	public DataBaseUtil(Context context) {
		this(null, context);
	}

	public DataBaseUtil(String tag, Context context) {
		if (dbHelper == null) {
			dbHelper = new SQLHelper(context);
		}
		this.tag = (tag == null) ? this.getClass().getSimpleName() : tag;
	}

	public void closeDB() {
		if (dbHelper != null)
			dbHelper.close();
	}

	protected abstract String getTableName();

	/**
	 * Columns returned by queries; element 0 is used as the key column by update(T, String),
	 * delete and get, so subclasses must put the primary key first.
	 */
	protected abstract String[] getQueryKeyList();

	public abstract ContentValues getInsertContentValues(T t);

	public abstract ContentValues getUpdateContentValues(T t);

	/**
	 * Must return a complete WHERE clause with no ? placeholders, because replace and replaceOnly
	 * pass null arguments.
	 */
	public abstract String getUpdateWhereClause(T t);

	/**
	 * Builds one object from the cursor's current row; callers position the cursor before calling.
	 */
	public abstract T create(Cursor c);

	/**
	 * 默认插入方案（已经存在时不覆盖）
	 * 
	 * @param t
	 * @return -1:插入失败 other:插入成功
	 */
	public long insert(T t) {
		LogUtil.d(TAG, "[insert]<" + tag + ">:" + t.toString());
		SQLiteDatabase db = dbHelper.open();
		// SQLiteDatabase.insert reports failure as -1 rather than throwing, so callers must check
		// the returned row id.
		return db.insert(getTableName(), null, getInsertContentValues(t));
	}

	/**
	 * 批量默认插入方案（已经存在时不覆盖）
	 * 
	 * @param list
	 * @return false：插入失败
	 */
	public boolean insert(List<T> list) {
		LogUtil.d(TAG, "[insert]<" + tag + ">:" + list.toString());
		SQLiteDatabase db = dbHelper.open();
		// If the loop throws, setTransactionSuccessful is skipped, endTransaction in finally rolls
		// back every row inserted so far, and false is returned.
		db.beginTransaction();
		try {
			for (T t : list) {
				db.insert(getTableName(), null, getInsertContentValues(t));
			}
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			LogUtil.e(tag, "insert values error!", e);
		} finally {
			db.endTransaction();
		}
		return false;
	}

	/**
	 * 默认更新方案（已经存在时覆盖）
	 * 
	 * @param t
	 * @param key
	 *            例如id主键为1，则key="1"
	 * @return false:更新失败
	 */
	public boolean update(T t, String key) {
		LogUtil.d(TAG, "[update]<" + tag + ">:" + t.toString());
		// With an empty or null key the update has no WHERE clause, so every row in the table
		// receives the same values.
		if (TextUtils.isEmpty(key)) {
			SQLiteDatabase db = dbHelper.open();
			return (db.update(getTableName(), this.getUpdateContentValues(t), null, null) > 0);
		} else {
			// The key column is getQueryKeyList()[0] and the key is bound as an argument, e.g. key
			// "1" on GuessDB gives id=? with "1".
			String where = this.getQueryKeyList()[0] + "=?";
			String[] args = new String[] { key };
			SQLiteDatabase db = dbHelper.open();
			return (db.update(getTableName(), getUpdateContentValues(t), where, args) > 0);
		}
	}

	/**
	 * 属性更新方案
	 * 
	 * @param values
	 * @param where
	 *            例如id主键为1，则where="id=?"
	 * @param args
	 *            例如id主键为1，则args=new String[]{"1"}
	 * @return false:更新失败
	 */
	public boolean update(ContentValues values, String where, String[] args) {
		SQLiteDatabase db = dbHelper.open();
		// True when at least one row changed; a where that matches nothing returns false rather
		// than raising an error.
		return (db.update(getTableName(), values, where, args) > 0);
	}

	/**
	 * 删除一条数据
	 * 
	 * @param key
	 *            例如id主键为1，则key="1"
	 * @return false:删除失败
	 */
	public boolean delete(String key) {
		LogUtil.d(TAG, "[delete]<" + tag + ">:" + key);
		String where = this.getQueryKeyList()[0] + "=?";
		String[] args = new String[] { key };
		SQLiteDatabase db = dbHelper.open();
		return (db.delete(getTableName(), where, args) > 0);
	}

	public boolean delete(String where, String[] args) {
		LogUtil.d(TAG, "[delete]<" + tag + ">:" + where + args);
		SQLiteDatabase db = dbHelper.open();
		return (db.delete(getTableName(), where, args) > 0);
	}

	/**
	 * 删除多个数据
	 * 
	 * @param keys
	 * @return false:表示删除方法出现异常
	 */
	public boolean delete(String[] keys) {
		LogUtil.d(TAG, "[delete]<" + tag + ">:" + keys);
		SQLiteDatabase db = dbHelper.open();
		// All deletes share one transaction; a key matching no row is passed over, so true means
		// only that no exception was thrown.
		db.beginTransaction();
		try {
			String where = this.getQueryKeyList()[0] + "=?";
			for (int i = 0; i < keys.length; i++) {
				String[] args = new String[] { keys[i] };
				db.delete(getTableName(), where, args);
			}
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			LogUtil.e(tag, "delete :[" + keys.length + "] error.", e);
		} finally {
			db.endTransaction();
		}

		return false;
	}

	/**
	 * 删除所有数据
	 * 
	 * @return false：失败
	 */
	public boolean deleteAll(String where) {
		LogUtil.d(TAG, "[deleteAll]<" + tag + ">");
		SQLiteDatabase db = dbHelper.open();
		db.beginTransaction();
		// A null where removes every row; the result is false when nothing was deleted, e.g. on an
		// already empty table.
		int deletedRows = db.delete(getTableName(), where, null);
		db.setTransactionSuccessful();
		db.endTransaction();
		return (deletedRows > 0);
	}

	/**
	 * 获取一条详细的信息，id号在数据库表的第一列中
	 * 
	 * @param key
	 *            例如id主键为1，则key="1"
	 * @return T
	 */
	public T get(String key) {
		LogUtil.d(TAG, "[get]<" + tag + ">:" + key);
		String where = this.getQueryKeyList()[0] + "=?";
		String[] args = new String[] { key };
		// Reads all configured columns and builds an object from the first matching row only; t
		// stays null when nothing matches.
		Cursor c = find(this.getQueryKeyList(), where, args, null, null, null);
		T t = null;
		if (c != null && c.moveToFirst()) {
			t = create(c);
		}
		c.close();
		return t;
	}

	/**
	 * 查询所有数据
	 * 
	 * @param order
	 *            例如id主键为1，则order="id"
	 * @return 表的所有数据
	 */
	public Cursor findAll(String order) {
		LogUtil.d(TAG, "[findAll]<" + tag + "><order:" + order + ">");
		return find(this.getQueryKeyList(), null, null, null, null, order);
	}

	/**
	 * Returns null only when the cursor itself is null; an empty table gives an empty list.
	 */
	public List<T> findAllList(String order) {
		List<T> ls = new ArrayList<T>();
		Cursor c = findAll(order);
		if (c != null) {
			while (c.moveToNext()) {
				ls.add(create(c));
			}
			c.close();
			return ls;
		}
		return null;
	}

	/**
	 * 条件查询。
	 * 
	 * @param selection
	 *            例如id主键为1，则selection="id=?"
	 * @param selectionArgs
	 *            例如id主键为1，则selectionArgs=new String[]{"1"}
	 * @param order
	 * @return Cursor
	 */
	public Cursor findBySelection(String selection, String[] selectionArgs, String order) {
		// Delegates with no LIMIT argument; callers may still put ORDER BY or LIMIT text inside
		// the selection, as GuessDB does.
		return findBySelection(selection, selectionArgs, order, null);
	}

	public Cursor findBySelection(String selection, String[] selectionArgs, String order, String limit) {
		return find(this.getQueryKeyList(), selection, selectionArgs, null, null, order, limit);
	}

	/**
	 * 查询所有记录数
	 * 
	 * @return 记录数
	 */
	public int getCount() {
		// Counts by loading every row into a cursor and reading its size, rather than running
		// COUNT(*).
		int count = 0;
		Cursor c = findAll(null);
		if (c != null) {
			count = c.getCount();
			c.close();
		}
		return count;
	}

	/**
	 * 查询数据库
	 * 
	 * @param columns
	 *            例如id主键和name属性，则columns=new String[]{"id","name"}
	 * @param selection
	 *            例如id主键为1,则selection="id=?"
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 *            例如id主键，则orderBy="id"
	 * @return Cursor
	 */
	protected Cursor find(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		LogUtil.d(TAG, "[find]<" + tag + ">:");
		return find(columns, selection, selectionArgs, groupBy, having, orderBy, null);
	}

	/**
	 * 查询语句
	 * 
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @param limit
	 *            查询条目范围，例如 1 ，5表示查询1到5条
	 * @return Cursor
	 */
	protected Cursor find(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		LogUtil.d(TAG, "[find]<" + tag + ">:");

		SQLiteDatabase db = dbHelper.open();
		// The returned Cursor stays open; the caller is responsible for closing it.
		return db.query(getTableName(), columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	/**
	 * 高级查询,查询结果不重复。
	 * 
	 * @param distinct
	 *            true 则不重复
	 * @param table
	 *            表名
	 * @param columns
	 *            例如id主键和name属性，则columns=new String[]{"id","name"}
	 * @param selection
	 *            条件,例如id主键为1，则留空
	 * @param selectionArgs
	 * @param orderBy
	 *            例如id主键，则orderBy="id"
	 * @param limit
	 *            查询条目范围，例如 1 ，5表示查询1到5条
	 * @return Cursor
	 */
	protected Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
		LogUtil.d(TAG, "[query]<" + tag + ">:");
		SQLiteDatabase db = dbHelper.open();
		// Unlike find, this takes the table name explicitly and can ask for DISTINCT rows; no
		// GROUP BY or HAVING is applied.
		return db.query(distinct, table, columns, selection, selectionArgs, null, null, orderBy, limit);
	}
	/**
	 * 高级查询，不管是否重复
	 * @param sql
	 * @param selectionArgs
	 * @return Cursor
	 */
	protected Cursor query(String sql, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.open();
        return db.rawQuery(sql, selectionArgs);
	}
	
	/**
	 * Closes the helper if the collector finalizes this object, in addition to any explicit
	 * closeDB call.
	 */
	@Override
	protected void finalize() throws Throwable {
		if (dbHelper != null)
			dbHelper.close();
	}

	/**
	 * 默认插入方案（已经存在时覆盖）
	 * 
	 * @param list
	 */
	public void replace(List<T> list) {
		LogUtil.d("DataBaseUtil", "[replace list]<" + tag + ">");
		SQLiteDatabase db = dbHelper.open();
		db.beginTransaction();
		try {
			for (T t : list) {
				try {
					// insertOrThrow throws SQLException on a constraint conflict, which switches
					// that item to an update; open() returns the same cached connection, so both
					// calls stay inside the transaction begun above.
					dbHelper.open().insertOrThrow(getTableName(), null, getInsertContentValues(t));
				} catch (SQLException e) {
					try {
						// If the update also fails, both exceptions are logged and the loop moves
						// on, so one bad item does not abort the batch.
						dbHelper.open().update(getTableName(), getUpdateContentValues(t), getUpdateWhereClause(t), null);
					} catch (SQLException e1) {
						LogUtil.e("DataBaseUtil", "", e);
						LogUtil.e("DataBaseUtil", "", e1);
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("DataBaseUtil", "", e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 插入、更新方案（已经存在时覆盖）
	 * 
	 * @param t
	 * @return boolean true:插入 false:更新
	 */
	public boolean replace(T t) {
		LogUtil.d("DataBaseUtil", "[replace]<" + tag + ">");
		boolean flag = false;
		try {
			// flag ends true only when a new row was inserted; false means the insert threw and an
			// update was tried, whether or not that update succeeded.
			dbHelper.open().insertOrThrow(getTableName(), null, getInsertContentValues(t));
			flag = true;
		} catch (SQLException e) {
			try {
				dbHelper.open().update(getTableName(), getUpdateContentValues(t), getUpdateWhereClause(t), null);
			} catch (SQLException e1) {
				LogUtil.e("DataBaseUtil", "", e);
				LogUtil.e("DataBaseUtil", "", e1);
			}
			flag = false;
		}
		return flag;
	}

	/**
	 * 仅仅更新方案
	 * 
	 * @param t
	 */
	public boolean replaceOnly(T t) {
		// The count of changed rows from update is not returned; the method reports true once the
		// call completes.
		dbHelper.open().update(getTableName(), getUpdateContentValues(t), getUpdateWhereClause(t), null);
		return true;
	}
}
