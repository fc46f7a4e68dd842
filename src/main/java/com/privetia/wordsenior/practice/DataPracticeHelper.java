/*
 * Gives access to two SQLite files under Constant.WORDS_DIR_PATH, each holding a practice table: a
 * question bank and a separate error database. open must succeed before the bank is read or its
 * error column is updated. openErrorDb must succeed before the error database is queried, checked,
 * added to or deleted from. Reads go through queryPractice, which turns each row into a Practice
 * and decodes its text columns. Writes to the error database encode those columns with the inverse
 * steps, so stored text is URL-encoded after each character has been shifted up by one.
 */
package com.privetia.wordsenior.practice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.privetia.wordsenior.R;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

public class DataPracticeHelper {
    //数据库实体；
    private SQLiteDatabase mSQLiteDatabase = null;
    /**
     * Error database handle, set only by openErrorDb and null until then or after a failed open.
     */
    private SQLiteDatabase errorSQLiteDatabase = null;
    private Context mContext = null;

    public DataPracticeHelper() {
        super();
    }

    //打开数据库；
    public void open(Context context) throws SQLException {
        String TEXT_DB_NAME = "db_word_gao_practice_07_02.db";
        // The File is built before opening so that a file that cannot be opened can be deleted in
        // the catch below.
        File file = new File(Constant.WORDS_DIR_PATH + "/" + TEXT_DB_NAME);
        this.mContext = context;
        try {
            mSQLiteDatabase = SQLiteDatabase.openDatabase(Constant.WORDS_DIR_PATH + "/" + TEXT_DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            // Any open failure lands here, not only SQLException; the unopenable bank file is
            // removed and the user is told, with nothing rethrown.
            if (file.exists()) {
                file.delete();
            }
            Toast.makeText(context, context.getResources().getString(R.string.db_open_failed), Toast.LENGTH_SHORT).show();
        }
    }

    public void openErrorDb(Context context) throws SQLException {
        File file = new File(Constant.WORDS_DIR_PATH + "/word_error.db");
        this.mContext = context;
        // Unlike open, a failure here leaves word_error.db on disk and only shows the toast.
        try {
            errorSQLiteDatabase = SQLiteDatabase.openDatabase(Constant.WORDS_DIR_PATH + "/word_error.db", null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            Toast.makeText(context, context.getResources().getString(R.string.db_open_failed), Toast.LENGTH_SHORT).show();
        }
    }

    public void checkOldFile() {
    }

    //关闭数据库；
    public void close() {
        if (mSQLiteDatabase != null) {
            mSQLiteDatabase.close();
        }
    }

    //根据期，单元查询
    public ArrayList<Practice> queryPracticeUnit(int term, int unit) {
        // The ints go straight into the where clause, e.g. term 1 and unit 3 give "term=1 and
        // unit=3".
        String where = "term=" + term + " and unit=" + unit;
        return queryPractice(mSQLiteDatabase, where);
    }

    /**
     * Same filter as queryPracticeUnit but read from the error database, so openErrorDb must have
     * run first.
     */
    public ArrayList<Practice> queryPracticeError(int term, int unit) {
        String where = "term=" + term + " and unit=" + unit;
        return queryPractice(errorSQLiteDatabase, where);
    }

    /**
     * Works on whatever handle the caller passes and keeps only rows whose error column is 1.
     */
    public ArrayList<Practice> queryAllOldError(SQLiteDatabase sqLiteDatabase) {
        return queryPractice(sqLiteDatabase, "error=1");
    }


    /**
     * Runs a distinct query on the practice table with the raw where clause and no ordering,
     * building one Practice per row; an empty result gives an empty list, not null.
     */
    public ArrayList<Practice> queryPractice(SQLiteDatabase sqLiteDatabase, String where) {
        ArrayList<Practice> practicesModels = new ArrayList<Practice>();
        Cursor cursor = sqLiteDatabase.query(true, "practice", new String[]{
                        "_id", "term", "unit", "question", "option1", "option2", "option3", "option4", "answer", "explain", "error"},
                where, null, null, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            return practicesModels;
        }
        // moveToFirst is safe because the count was checked above, and the do-while then visits
        // each row once.
        cursor.moveToFirst();
        do {
            Practice bookconentModel = new Practice();
            bookconentModel.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            bookconentModel.setTermIndex(cursor.getInt(cursor.getColumnIndex("term")));
            bookconentModel.setUnitIndex(cursor.getInt(cursor.getColumnIndex("unit")));
            // Text columns are stored shifted and encoded, so each one goes through
            // removeAndDecode before use.
            bookconentModel.setQuestion(removeAndDecode(cursor.getString(cursor.getColumnIndex("question"))));

            // Each decoded option is passed to CommonUtil.getOption with its letter, A to D in
            // column order.
            bookconentModel.setOption1(CommonUtil.getOption(removeAndDecode(cursor.getString(cursor.getColumnIndex("option1"))), "A"));
            bookconentModel.setOption2(CommonUtil.getOption(removeAndDecode(cursor.getString(cursor.getColumnIndex("option2"))), "B"));
            bookconentModel.setOption3(CommonUtil.getOption(removeAndDecode(cursor.getString(cursor.getColumnIndex("option3"))), "C"));
            bookconentModel.setOption4(CommonUtil.getOption(removeAndDecode(cursor.getString(cursor.getColumnIndex("option4"))), "D"));

            // answer stays numeric; PracticeActivity treats it as a 0-based option index.
            bookconentModel.setAnswerIndex(cursor.getInt(cursor.getColumnIndex("answer")));
            bookconentModel.setExplain(removeAndDecode(cursor.getString(cursor.getColumnIndex("explain"))));
            bookconentModel.setError(cursor.getInt(cursor.getColumnIndex("error")));
            practicesModels.add(bookconentModel);
        } while (cursor.moveToNext());
        cursor.close();
        return practicesModels;
    }


    /**
     * Copies the question into the error database unless errorIsHaveIn already finds it there,
     * returning 200 in that case and otherwise the insert result, which is the new row id or -1;
     * _id and error are not copied.
     */
    public long insertErrorData(Practice practicesModel) {
        if (errorIsHaveIn(practicesModel)) {
            return 200;
        }
        ContentValues initialValues = new ContentValues();
        initialValues.put("term", practicesModel.getTermIndex());
        initialValues.put("unit", practicesModel.getUnitIndex());
        // Encoded the same way as the bank, so queryPractice can read it back and errorIsHaveIn's
        // string comparison matches.
        initialValues.put("question", addSecretAndEncode(practicesModel.getQuestion()));
        initialValues.put("option1", addSecretAndEncode(practicesModel.getOption1()));
        initialValues.put("option2", addSecretAndEncode(practicesModel.getOption2()));
        initialValues.put("option3", addSecretAndEncode(practicesModel.getOption3()));
        initialValues.put("option4", addSecretAndEncode(practicesModel.getOption4()));
        initialValues.put("answer", practicesModel.getAnswerIndex());
        initialValues.put("explain", addSecretAndEncode(practicesModel.getExplain()));
        return errorSQLiteDatabase.insert("practice", "_id", initialValues);
    }

    /**
     * True only when at least one row with that _id was removed.
     */
    public boolean deleteErrorPractice(int _id) {
        return errorSQLiteDatabase.delete("practice", "_id=" + _id, null) > 0;
    }

    /**
     * A match needs the same term, the same unit and an identical stored question, so the question
     * is encoded before comparing; a null practice counts as absent.
     */
    public boolean errorIsHaveIn(Practice practicesModel) {
        if (practicesModel == null) {
            return false;
        }
        String where = " term=" + practicesModel.getTermIndex() + " and unit=" + practicesModel.getUnitIndex() + " and question='" +
                addSecretAndEncode(practicesModel.getQuestion()) + "' limit 1";
        String sql = "select question from practice where " + where;
        Cursor c = errorSQLiteDatabase.rawQuery(sql, null);
        if (c.getCount() == 0) {
            c.close();
            return false;
        }
        c.close();
        return true;
    }

    /**
     * Writes the given value into the bank's error column for the row with the practice's id and
     * reports whether any row changed.
     */
    public boolean updatePracticeToError(Practice practicesModel, int error) {
        ContentValues args = new ContentValues();
        args.put("error", error);
        return mSQLiteDatabase.update("practice", args, "_id=" + practicesModel.getId(), null) > 0;
    }


    /**
     * 每个字符减1，还原addSecret的结果
     */
    public static String removeSecret(String str) {
        StringBuffer buffer = new StringBuffer();
        char[] chars = str.toCharArray();
        for (int i = 0; ; i++) {
            if (i >= chars.length)
                return buffer.toString();
            int j = 0 + chars[i];
            // The char cast wraps, so U+0000 comes back as U+FFFF.
            buffer.append("" + (char) (j - 1));
        }
    }

    /**
     * Decodes first and unshifts second, the reverse of addSecretAndEncode: "b%21c" decodes to
     * "b!c", then each character drops by one to give "a b". If decoding throws, the undecoded
     * text is unshifted as is.
     */
    public static String removeAndDecode(String in) {
        try {
            in = URLDecoder.decode(in, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return removeSecret(in);
    }

    /**
     * Shifts up by one, then URL-encodes as UTF-8: "a b" becomes "b!c" and then "b%21c", because
     * the space shifts to '!', which URLEncoder escapes. An encoding exception returns the empty
     * string.
     */
    public static String addSecretAndEncode(String in) {
        String out = "";
        try {
            out = URLEncoder.encode(addSecret(in, 1), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Adds offset to each UTF-16 code unit; the char cast wraps modulo 65536, so a unit near the
     * top can roll over to a small value.
     */
    public static String addSecret(String str, int offset) {
        StringBuffer buffer = new StringBuffer();
        char[] chars = str.toCharArray();
        for (int i = 0; ; i++) {
            if (i >= chars.length)
                return buffer.toString();
            int j = 0 + chars[i];
            buffer.append("" + (char) (j + offset));
        }
    }

}
