/*
 * Wraps two SQLite files under WORDS_DIR_PATH, the English dictionary and the query history, each
 * in its own field. Callers open a database first with open_english_dict or open_history, which
 * copy the bundled file through DataBaseFactoryQuery when it is missing, then query, then close.
 * Dictionary queries return null when that database isn't open or nothing matches. History methods
 * catch every exception and return null, -1 or false instead.
 */
package com.privetia.wordsenior.query;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.privetia.wordsenior.common.Constant;

import java.io.File;
import java.util.ArrayList;

public class DataQueryHelper {
	

	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase_dict = null;
	private SQLiteDatabase mSQLiteDatabase_history = null;

	/**
	 * 打开英文词典数据库
	 * @param ctx 上下文
	 * @throws SQLException 异常信息
	 */
	public void open_english_dict(Context ctx) throws SQLException {
		// A second call reuses the existing handle instead of opening another.
		if(mSQLiteDatabase_dict != null){
			return;
		}
		String fileName = Constant.WORDS_DIR_PATH + "/english_dict_brief.db";
		File dictFile = new File(fileName);
		if(!dictFile.exists()){
			DataBaseFactoryQuery.initDictDb(ctx);
		}
		// OPEN_READWRITE needs the file to exist; if the copy above failed, openDatabase throws an
		// android.database.SQLException subtype to the caller.
		mSQLiteDatabase_dict = SQLiteDatabase.openDatabase(fileName,
				null, SQLiteDatabase.OPEN_READWRITE);//读写方式打开
	}
	
	/**
	 * 打开历史查询数据库
	 * @param ctx 上下文
	 * @throws SQLException 异常信息
	 */
	public void open_history(Context ctx) throws SQLException {
		String fileName = Constant.WORDS_DIR_PATH + "/query_history.db";
		File dictFile = new File(fileName);
		if(!dictFile.exists()){
			DataBaseFactoryQuery.initQueryHistoryDb(ctx);
		}
		mSQLiteDatabase_history = SQLiteDatabase.openDatabase(fileName,
				null, SQLiteDatabase.OPEN_READWRITE);//读写方式打开
	}

	/**
	 * Each close is null-checked, so this also works when only one database, or neither, was
	 * opened.
	 */
	public void close() {
		close_english_dict();
		close_history();
    }
	public void close_english_dict() {
		if (mSQLiteDatabase_dict != null)
			mSQLiteDatabase_dict.close();
    }
	public void close_history() {
		if (mSQLiteDatabase_history != null)
			mSQLiteDatabase_history.close();
    }

	/**
	 * 快速查询英文词典单词列表
	 * @param _like 单词前缀
	 * @return
	 */
	public ArrayList<EnglishWordBean> queryEnglishDictQuickList(String _like) {
		// Returns null, not an empty list, both here and when no row matches, so callers must
		// null-check.
		if (mSQLiteDatabase_dict == null)
			return null;

		// The appended % makes this a prefix match: "app" finds "apple" and "apply". SQLite's LIKE
		// ignores ASCII case and also treats any % or _ in the input as wildcards. distinct=true
		// drops identical rows.
		String sql = "word like ?";
		Cursor cursor = mSQLiteDatabase_dict.query(true,
				ConstantDb.DICT_TABLE_NAME, null, sql, new String[]{_like + "%"}, null, null, null,
				null);

		if (cursor == null || cursor.getCount() == 0)
			return null;

		cursor.moveToFirst();

		ArrayList<EnglishWordBean> db_list = new ArrayList<EnglishWordBean>();
		
		do
		{
			EnglishWordBean item = new EnglishWordBean();
			// All columns are selected and read by position 1 to 7, so this depends on word_data's
			// column order; column 0 is not read.
			item.setWord(cursor.getString(1));
			item.setYinbiao_ying(cursor.getString(2));
			item.setYinbiao_mei(cursor.getString(3));
			item.setExplain(cursor.getString(4));
			item.setState(cursor.getString(5));
			item.setCizu(cursor.getString(6));
			item.setExample01(cursor.getString(7));
			db_list.add(item);
		} while (cursor.moveToNext());
		cursor.close();

		return db_list;
	}

	/**
	 * 查询英文词语详细信息
	 * @param word
	 * @return
	 */
	public EnglishWordBean queryCiDetail(String word) {
		if (mSQLiteDatabase_dict == null)
			return null;
		EnglishWordBean item = new EnglishWordBean();
		String sql = "word=?";
		// Exact match on the word column, unlike the prefix match in queryEnglishDictQuickList.
		Cursor cursor = mSQLiteDatabase_dict.query(true, ConstantDb.DICT_TABLE_NAME, null, sql, new String[]{String.valueOf(word)}, null, null, null,null);

		if (cursor == null || cursor.getCount() == 0)
			return null;
		
		cursor.moveToFirst();

		do
		{
			item.setWord(cursor.getString(1));
			item.setYinbiao_ying(cursor.getString(2));
			item.setYinbiao_mei(cursor.getString(3));
			item.setExplain(cursor.getString(4));
			item.setState(cursor.getString(5));
			item.setCizu(cursor.getString(6));
			item.setExample01(cursor.getString(7));
		} while (cursor.moveToNext());
		cursor.close();

		return item;
	}
	/**
	 * 查询英文历史查询列表
	 * @return
	 */
	public ArrayList<QueryHistoryBean> queryHistoryList() {
		try {
			// Newest entries first by _id, limited to HISTORY_LARGEST_SHOW_COUNT. The word is read
			// by column name here, not by position.
			Cursor cursor = mSQLiteDatabase_history.rawQuery("select * from " + ConstantDb.HISTORY_DB_TABLE + " ORDER BY " + ConstantDb.DB_ID + " DESC limit "+ ConstantDb.HISTORY_LARGEST_SHOW_COUNT, null);//指定只显示前10行
			if (cursor == null || cursor.getCount() == 0)
				return null;
			ArrayList<QueryHistoryBean> db_list = new ArrayList<QueryHistoryBean>();
			cursor.moveToFirst();
			do {
				QueryHistoryBean item = new QueryHistoryBean();
				item.setWord(cursor.getString(cursor.getColumnIndex(ConstantDb.HISTORY_DB_word)));
				db_list.add(item);
			} while (cursor.moveToNext());
			cursor.close();
			return db_list;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 插入历史记录数据
	 * @param data
	 * @return
	 */
	public long insertQueryHistoryData(String data){
		try {
			ContentValues initialValues = new ContentValues();
			initialValues.put(ConstantDb.HISTORY_DB_word, data);
			// insert returns the new row id, or -1 on failure; the catch also yields -1. Only the
			// word column is set.
			return mSQLiteDatabase_history.insert(ConstantDb.HISTORY_DB_TABLE,ConstantDb.DB_ID, initialValues);
		} catch (Exception e) {
		}
		return -1;
	}
	/**
	 * 删除所有历史纪录
	 * @return
	 */
	public boolean deleteAllHistory(){
		boolean result = false;
		try {
			// A null where clause removes every row and delete returns the count, so the result is
			// true only if at least one row was removed; an empty table gives false.
			result = (mSQLiteDatabase_history.delete(ConstantDb.HISTORY_DB_TABLE, null,
					null) > 0);
		} catch (Exception e) {
		}
		return result;
	}
}
