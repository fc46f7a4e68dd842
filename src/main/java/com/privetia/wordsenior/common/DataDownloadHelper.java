/*
 * Records which term and unit pairs have been downloaded, in the download table of downloaded.db.
 * openDownload must run first. Its failures are swallowed and leave mSQLiteDatabase null, and the
 * other methods then turn the resulting exceptions into -1 or false.
 */
package com.privetia.wordsenior.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DataDownloadHelper {

	public SQLiteDatabase mSQLiteDatabase = null;
	private Context mContext = null;

	public void openDownload(Context context) throws SQLException {

		try {
			mSQLiteDatabase = SQLiteDatabase.openDatabase(Constant.DB_DIR_PATH + "/downloaded.db", null, SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception ex) {
		}
	}

	public void close() {
		try {
			if (mSQLiteDatabase != null) {
				mSQLiteDatabase.close();
			}
		} catch (Exception e) {
			mSQLiteDatabase = null;
		}
	}

	/**
	 * Returns 200 when the pair is already recorded. Otherwise it returns the row id from insert,
	 * or -1 when any exception occurs.
	 */
	public long insertDownloadData(int term, int unit) {
		try {
			if (wordHaveInDownload(term, unit)) {
				return 200;
			} else {
				ContentValues contentValues = new ContentValues();
				contentValues.put("term", term);
				contentValues.put("unit", unit);
				return mSQLiteDatabase.insert("download", "_id", contentValues);
			}
		} catch (Exception e) {
			return -1;
		}
	}

	public boolean wordHaveInDownload(int term, int unit) {
		try {
			// term and unit are ints, so they are concatenated straight into the SQL, e.g. "term=2
			// and unit=5".
			String strSQL = "select * from download where term=" + term + " and unit=" + unit + " limit 1";
			Cursor cursor = mSQLiteDatabase.rawQuery(strSQL, null);
			if (cursor.getCount() == 0) {
				cursor.close();
				return false;
			} else {
				cursor.close();
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}

}
