/*
 * Gives read-write access to dict_more.db for looking up extra meanings of an English word. open
 * must be called before either query method. It opens the copied file; if that fails, it deletes
 * the file and recopies it through DataBaseFactory.initDict. Words are stored in transformed form,
 * so every lookup first passes the word through CommonUtil.addSecretAndEncode and compares the
 * result.
 */
package com.privetia.wordsenior.common;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.privetia.wordsenior.model.Dict;

import java.io.File;

/**
 *  字典
 */
public class DataBaseHelper {

	private SQLiteDatabase mSQLiteDatabase = null;
	private Context mContext = null;

	public void open(Context context) throws SQLException {
		File f = new File(Constant.WORDS_DIR_PATH + "/dict_more.db");
		try {
			if (f.exists()) {
				try {
					mSQLiteDatabase = SQLiteDatabase.openDatabase(Constant.WORDS_DIR_PATH + "/dict_more.db", null, SQLiteDatabase.OPEN_READWRITE);
					// wordHaveMoreDict catches its own exceptions and returns false, so the
					// recovery branch below runs only when openDatabase itself throws.
					wordHaveMoreDict("test");
				} catch (Exception ex) {
					f.delete();
					DataBaseFactory.initDict(context);
					mSQLiteDatabase = SQLiteDatabase.openDatabase(Constant.WORDS_DIR_PATH + "/dict_more.db", null,
							SQLiteDatabase.OPEN_READWRITE);
				}
			} else {
				DataBaseFactory.initDict(context);
				mSQLiteDatabase = SQLiteDatabase.openDatabase(Constant.WORDS_DIR_PATH + "/dict_more.db", null,
						SQLiteDatabase.OPEN_READWRITE);
			}
		} catch (Exception ex) {
			// Deleting the file here means the next open call takes the copy branch again.
			f.delete();
		}
	}

	public void close() {
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.close();
		}
	}

	/**
	 * Returns a Dict whose Chinese text is a placeholder saying there are no other meanings for
	 * the word. When a row matches, only the first row's fields replace it.
	 */
	public Dict queryParaphrase(String english) {
		Dict dict = new Dict();
		dict.setEnglish(english);
		dict.setChinese("暂无该单词的其他释义");
		String sqlSentence = "select * from worddict where english=?";
		Cursor cursor = mSQLiteDatabase.rawQuery(sqlSentence,
				new String[] { String.valueOf(CommonUtil.addSecretAndEncode(english)) });

		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			dict.setChinese(cursor.getString(cursor.getColumnIndex("chinese")));
			dict.setUseMethod(cursor.getString(cursor.getColumnIndex("use_method")));
			dict.setExample(cursor.getString(cursor.getColumnIndex("example")));
			cursor.close();
		}
		return dict;
	}

	public boolean wordHaveMoreDict(String word) {
		try {
			// An empty word returns false without running a query.
			if (word.length() == 0) {
				return false;
			} else {
				String strSQL = "select english from worddict where english=?" + " limit 1";
				Cursor cursor = mSQLiteDatabase.rawQuery(strSQL,
						new String[] { String.valueOf(CommonUtil.addSecretAndEncode(word)) });
				if (cursor.getCount() == 0) {
					cursor.close();
					return false;
				} else {
					cursor.close();
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
