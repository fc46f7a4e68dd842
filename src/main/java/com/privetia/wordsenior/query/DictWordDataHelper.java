/*
 * Opens the dictionary SQLite file on external storage and reads entries from its word table into
 * DictWord objects. The stored text is left undecoded so that DictWord's getters can decode it.
 * open must run before either query, and close releases the handle; one helper holds one database
 * at a time.
 */
package com.privetia.wordsenior.query;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class DictWordDataHelper {
	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	
	public static final String DICT_NAME = "common_dict.db";
	/**
	 * Resolved once, when the class loads, from the external storage root at that moment.
	 */
	public static final String DICT_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"wordsdict"+"/";
	public static final String TABLE_NAME = "word";
	public static final String TABLE_DICT_ENGLISH = "english";
	public static final String TABLE_DICT_ID = "_id";
	public static final String TABLE_DICT_YINBIAO = "yinbiao";
	public static final String TABLE_DICT_CHINESE = "chinese";
	public static final String TABLE_DICT_FORM = "form";
	public static final String TABLE_DICT_CIHUI = "cihui";
	public static final String TABLE_DICT_EXAMPLE = "example";
	public static final String TABLE_DICT_TERMINDEX = "term_index";
	public static final String TABLE_DICT_VERSION = "version";
	
	
	/**
	 * Any failure to open is printed and swallowed, so mSQLiteDatabase keeps its previous value,
	 * which is null for a new helper. The context argument is not used.
	 */
	public void open(Context context) throws SQLException{
		try{
			mSQLiteDatabase = SQLiteDatabase.openDatabase(DICT_ROOT_PATH+DICT_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void close(){
		if(mSQLiteDatabase!=null){
			mSQLiteDatabase.close();
		}
	}
	
	/**
	 * The key is URL-encoded first because the english column is matched in encoded form; for
	 * example "ice cream" is searched as "ice+cream". No match gives null. Every matching row is
	 * copied into the same DictWord, so with several matches the fields come from the last row.
	 * Only yinbiao, chinese, cihui and example are filled.
	 */
	public DictWord queryDictWord(String word_english){
		try {
			word_english = URLEncoder.encode(word_english,"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String sql = "select * from word where english='"+word_english+"'";
		Cursor cursor=mSQLiteDatabase.rawQuery(sql, null);
		if(cursor==null||cursor.getCount()==0){
			return null;
		}
		//数据存在
		cursor.moveToFirst();
		DictWord wordBase = new DictWord();
		do{
			String yinbiao = cursor.getString(cursor.getColumnIndex(TABLE_DICT_YINBIAO));
			String chinese = cursor.getString(cursor.getColumnIndex(TABLE_DICT_CHINESE));
			String cihui = cursor.getString(cursor.getColumnIndex(TABLE_DICT_CIHUI));
			String example = cursor.getString(cursor.getColumnIndex(TABLE_DICT_EXAMPLE));
			wordBase.setYinbiao(yinbiao);
			wordBase.setChinese(chinese);
			wordBase.setCihui(cihui);
			wordBase.setExample(example);
		}while(cursor.moveToNext());
		cursor.close();
		return wordBase;
	}
	
	/**
	 * 按单词首部字母模糊查询所有以其开头的词条
	 */
	public ArrayList<DictWord> queryWordSimilar(String string) {
		if (string == null || string.length() < 1) {
			return null;
		}
		// Case-insensitive prefix match: "Ab" is bound as "ab%" and matches both "about" and
		// "ABC". The argument is bound rather than concatenated and is not URL-encoded. Null or
		// empty input and no matching rows both give null, not an empty list.
		String sql = "select * from word where lower(english) like ?";
		Cursor cursor = mSQLiteDatabase.rawQuery(sql, new String[] { string.toLowerCase() + "%" });
		if (cursor == null || cursor.getCount() == 0) {
			return null;
		}
		// 数据存在
		ArrayList<DictWord> wordSimilarBeans = new ArrayList<DictWord>();
		cursor.moveToFirst();
		do {
			DictWord bean = new DictWord();
			String english = cursor.getString(cursor
					.getColumnIndex(TABLE_DICT_ENGLISH));
			String chinese = cursor.getString(cursor
					.getColumnIndex(TABLE_DICT_CHINESE));
			bean.setEnglish(english);
			bean.setChinese(chinese);
			wordSimilarBeans.add(bean);
		} while (cursor.moveToNext());
		cursor.close();
		return wordSimilarBeans;
	}
}
