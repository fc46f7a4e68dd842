/*
 * Manages the new-word list stored in the newword table of newword.db; the file is copied from
 * resources on its first open. openNewword must run before the other methods. Inserts skip a word
 * whose term, unit and word already match a row. Queries load one term, or one unit of it, into
 * NewWord objects whose key is the row's _id, and deleteNewwordsData removes rows by that key.
 */
package com.privetia.wordsenior.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.privetia.wordsenior.model.NewWord;

import java.io.File;
import java.util.ArrayList;

public class DataNewwordHelper {

	private SQLiteDatabase mSQLiteDatabase = null;
	private Context mContext = null;

	public void openNewword(Context context) throws SQLException {
		File f = new File(Constant.WORDS_DIR_PATH + "/newword.db");
		try {
			// When the file exists, open errors are ignored and no recopy happens, so
			// mSQLiteDatabase can stay null.
			if (f.exists()) {
				try {
					mSQLiteDatabase = SQLiteDatabase.openDatabase(Constant.WORDS_DIR_PATH + "/newword.db", null,
							SQLiteDatabase.OPEN_READWRITE);
				} catch (Exception e) {
				}
			} else {
				DataBaseFactory.initNewword(context);
				mSQLiteDatabase = SQLiteDatabase.openDatabase(Constant.WORDS_DIR_PATH + "/newword.db", null,
						SQLiteDatabase.OPEN_READWRITE);
			}
		} catch (Exception ex) {
			// Reached if the copy or the open in the other branch fails. The file is deleted so
			// that a later open copies it again.
			f.delete();
		}
	}

	public void close() {
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.close();
		}
	}

	public long insertNewwordsData(NewWord newwords) {
		// A duplicate returns 200 without inserting anything. Otherwise the result is insert's row
		// id, or -1 on failure.
		if (wordHaveInNewword(newwords)) {
			return 200;
		} else {
			ContentValues contentValues = new ContentValues();
			contentValues.put("term", newwords.getTerm());
			contentValues.put("unit", newwords.getUnit());
			contentValues.put("word", newwords.getWord());
			contentValues.put("yinbiao", newwords.getYinbiao());
			contentValues.put("explain", newwords.getExplain());
			contentValues.put("havemore", newwords.getHavemore());
			return mSQLiteDatabase.insert("newword", "_id", contentValues);
		}
	}

	public boolean wordHaveInNewword(NewWord word) {
		if (word == null)
			return false;
		// term and unit are ints concatenated into the SQL, while word is bound as a parameter.
		// String.valueOf turns a null word into the text "null".
		String strSQL = "select word from newword where term=" + word.getTerm() + " and unit=" + word.getUnit()
				+ " and word=? limit 1";
		Cursor cursor = mSQLiteDatabase.rawQuery(strSQL, new String[] { String.valueOf(word.getWord()) });
		if (cursor.getCount() == 0) {
			cursor.close();
			return false;
		} else {
			cursor.close();
			return true;
		}
	}

	public boolean deleteNewwordsData(int key) {
		// Returns true when at least one row with that _id was removed. The key comes from
		// NewWord.getKey, which queryNewwordsUnit fills from _id.
		return mSQLiteDatabase.delete("newword", "_id" + "=" + key, null) > 0;
	}

	public ArrayList<NewWord> queryNewwordsUnit(int term, int unit) {
		ArrayList<NewWord> newwordsData = new ArrayList<NewWord>();
		// If the database was never opened, an empty list is returned instead of running a query.
		if (mSQLiteDatabase == null)
			return newwordsData;

		NewWord newwords = null;
		Cursor cursor = null;
		String addSql = null;
		// A unit of -1 selects every unit in the term, e.g. term 3 with unit -1 gives "term=3".
		if (unit != -1) {
			addSql = "term=" + term + " and unit=" + unit;
		} else {
			addSql = "term=" + term;
		}
		Log.v("info", "sql:" + addSql);
		// The distinct flag is set, but since _id is selected each row stays distinct. No orderBy
		// is given, so the row order is whatever SQLite returns.
		cursor = mSQLiteDatabase.query(true, "newword", new String[] { "_id", "term", "unit", "word", "yinbiao",
				"havemore", "explain" }, addSql, null, null, null, null, null);
		// When no rows match, the list comes back empty.
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			do {
				newwords = new NewWord();
				newwords.setKey(cursor.getInt(cursor.getColumnIndex("_id")));
				newwords.setTerm(cursor.getInt(cursor.getColumnIndex("term")));
				newwords.setUnit(cursor.getInt(cursor.getColumnIndex("unit")));
				newwords.setWord(cursor.getString(cursor.getColumnIndex("word")));
				newwords.setYinbiao(cursor.getString(cursor.getColumnIndex("yinbiao")));
				newwords.setHavemore(cursor.getString(cursor.getColumnIndex("havemore")));
				newwords.setExplain(cursor.getString(cursor.getColumnIndex("explain")));
				newwordsData.add(newwords);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return newwordsData;
	}
}
