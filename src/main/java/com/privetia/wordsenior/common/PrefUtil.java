/*
 * Keeps the app's settings in one private SharedPreferences file, named by PREF, and offers a
 * static getter and setter for each setting, so callers read and write values through methods
 * instead of key strings. Every accessor first calls getInstance, which opens the file once and
 * caches it in the static preferences field, so all calls share one handle. Each setter commits
 * its edit synchronously, so a getter called right after it sees the new value. Getters give a
 * default when a key is absent, and a few turn a stored index into a size or speed, or split a
 * packed string into two ints.
 */
package com.privetia.wordsenior.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtil {

	/**
	 * Shared handle to the settings file. It stays null until the first getInstance call. It is
	 * public, so other code can read it directly, but it is only usable after some accessor here
	 * has run.
	 */
	public static SharedPreferences preferences;

	/**
	 * Like most boolean flags in this class, it defaults to true while the key has never been
	 * written. A caller sees true until the matching save stores false.
	 */
	public static boolean get_IS_FIRST_ANSWER_ALL_TIP(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_FIRST_ANSWER_ALL_TIP, true);
	}

	public static void save_IS_FIRST_ANSWER_ALL_TIP(Context context, boolean flag) {
		getInstance(context);
		// edit() starts a new editor on each call, and commit() blocks until the value is written,
		// replacing any earlier value under the same key.
		preferences.edit().putBoolean(IS_FIRST_ANSWER_ALL_TIP, flag).commit();
	}

	public static boolean get_IS_FIRST_OPEN_PLAY_LISTEN(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_FIRST_OPEN_PLAY_LISTEN, true);
	}

	public static void save_IS_FIRST_OPEN_PLAY_LISTEN(Context context, boolean flag) {
		getInstance(context);
		preferences.edit().putBoolean(IS_FIRST_OPEN_PLAY_LISTEN, flag).commit();
	}
	
	public static String get_TEST_TEMP(Context context) {
		getInstance(context);
		// Returns the fixed fallback literal when the key is absent. Saving null through the
		// setter removes the key under SharedPreferences rules, so the fallback comes back after
		// that.
		return preferences.getString(TEST_TEMP, "demo2015");
	}

	public static void save_TEST_TEMP(Context context, String value) {
		getInstance(context);
		preferences.edit().putString(TEST_TEMP, value).commit();
	}
	


	/**
	 * Counter read. 0 means it was never written.
	 */
	public static int get_CREATE_INTO_TIMES(Context context) {
		getInstance(context);
		return preferences.getInt(CREATE_INTO_TIMES, 0);
	}

	/**
	 * Increments by reading the current count, adding one and writing the sum back, so a stored 4
	 * becomes 5. Plain int arithmetic means Integer.MAX_VALUE plus one wraps to Integer.MIN_VALUE.
	 */
	public static void save_CREATE_INTO_TIMES(Context context) {
		getInstance(context);
		int times = preferences.getInt(CREATE_INTO_TIMES, 0) + 1;
		preferences.edit().putInt(CREATE_INTO_TIMES, times).commit();
	}

	/**
	 * Overload that overwrites the counter with an exact value instead of incrementing, which lets
	 * a caller reset it to 0.
	 */
	public static void save_CREATE_INTO_TIMES(Context context, int times) {
		getInstance(context);
		preferences.edit().putInt(CREATE_INTO_TIMES, times).commit();
	}

	/**
	 * Defaults to true, so the marker counts as not yet dismissed until false is saved.
	 */
	public static boolean get_IS_SHOW_RIGHT_NEWPOINT(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_RIGHT_NEWPOINT, true);
	}

	public static void save_IS_SHOW_RIGHT_NEWPOINT(Context context, boolean b) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_RIGHT_NEWPOINT, b).commit();
	}

	public static boolean get_IS_SHOW_SRT_GOOGLE_PLAY(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_SRT_GOOGLE_PLAY, true);
	}

	public static void save_IS_SHOW_SRT_GOOGLE_PLAY(Context context, boolean b) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_SRT_GOOGLE_PLAY, b).commit();
	}

	/**
	 * The method name and its key constant differ. This getter and its setter use the key held in
	 * IS_SHOW_LISTEN_TEST_OR_EXAM_CHANGE_TIP, so a search for the setting must cover both names.
	 */
	public static boolean get_IS_SHOW_STYLE_CHANGE_TIP(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_LISTEN_TEST_OR_EXAM_CHANGE_TIP, true);
	}

	public static void save_IS_SHOW_STYLE_CHANGE_TIP(Context context, boolean b) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_LISTEN_TEST_OR_EXAM_CHANGE_TIP, b).commit();
	}

	public static boolean get_IS_SHOW_COMMIT_ANSWER_POINT(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_COMMIT_ANSWER_POINT, true);
	}

	public static void save_IS_SHOW_COMMIT_ANSWER_POINT(Context context, boolean commit) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_COMMIT_ANSWER_POINT, commit).commit();
	}

	/**
	 * Stored as an int selector, not a boolean. 0 is returned when nothing was saved, and the
	 * setter stores any int without a range check.
	 */
	public static int getIS_PRACTICE_OR_TEST(Context context) {
		getInstance(context);
		return preferences.getInt(IS_PRACTICE_OR_TEST, 0);
	}

	public static void saveIS_PRACTICE_OR_TEST(Context context, int which) {
		getInstance(context);
		preferences.edit().putInt(IS_PRACTICE_OR_TEST, which).commit();
	}

	/**
	 * This and the other play-style getters below default to 0, and their setters store whatever
	 * int they are given.
	 */
	public static int get_PLAY_STYLE_JIAOCAI_RJB_NEW(Context context) {
		getInstance(context);
		return preferences.getInt(PLAY_STYLE_JIAOCAI_RJB_NEW, 0);
	}

	public static void save_PLAY_STYLE_JIAOCAI_RJB_NEW(Context context, int i) {
		getInstance(context);
		preferences.edit().putInt(PLAY_STYLE_JIAOCAI_RJB_NEW, i).commit();
	}

	/**
	 * The getters for this key and the next two are spelled get_PLAYSTYLR_..., while their setters
	 * are spelled save_PLAY_STYLE_.... Each pair still reads and writes the same key constant.
	 */
	public static int get_PLAYSTYLR_JIAOCAI_RJB(Context context) {
		getInstance(context);
		return preferences.getInt(PLAY_STYLE_JIAOCAI_RJB, 0);
	}

	public static void save_PLAY_STYLE_JIAOCAI_RJB(Context context, int i) {
		getInstance(context);
		preferences.edit().putInt(PLAY_STYLE_JIAOCAI_RJB, i).commit();
	}

	public static int get_PLAYSTYLR_JIAOCAI_WYS(Context context) {
		getInstance(context);
		return preferences.getInt(PLAY_STYLE_JIAOCAI_WYS, 0);
	}

	public static void save_PLAY_STYLE_JIAOCAI_WYS(Context context, int i) {
		getInstance(context);
		preferences.edit().putInt(PLAY_STYLE_JIAOCAI_WYS, i).commit();
	}

	public static int get_PLAYSTYLR_JIAOCAI_NJB(Context context) {
		getInstance(context);
		return preferences.getInt(PLAY_STYLE_JIAOCAI_NJB, 0);
	}

	public static void save_PLAY_STYLE_JIAOCAI_NJB(Context context, int i) {
		getInstance(context);
		preferences.edit().putInt(PLAY_STYLE_JIAOCAI_NJB, i).commit();
	}

	public static int get_PLAY_STYLE_EXAM_LUANXU(Context context) {
		getInstance(context);
		return preferences.getInt(PLAY_STYLE_EXAM_LUANXU, 0);
	}

	public static void save_PLAY_STYLE_EXAM_LUANXU(Context context, int i) {
		getInstance(context);
		preferences.edit().putInt(PLAY_STYLE_EXAM_LUANXU, i).commit();
	}

	public static int get_PLAY_STYLE_EXAM_ZIMU(Context context) {
		getInstance(context);
		return preferences.getInt(PLAY_STYLE_EXAM_ZIMU, 0);
	}

	public static void save_PLAY_STYLE_EXAM_ZIMU(Context context, int i) {
		getInstance(context);
		preferences.edit().putInt(PLAY_STYLE_EXAM_ZIMU, i).commit();
	}

	public static int get_PLAY_STYLE_EXAM_OTHER(Context context) {
		getInstance(context);
		return preferences.getInt(PLAY_STYLE_EXAM_OTHER, 0);
	}

	public static void save_PLAY_STYLE_EXAM_OTHER(Context context, int i) {
		getInstance(context);
		preferences.edit().putInt(PLAY_STYLE_EXAM_OTHER, i).commit();
	}

	/**
	 * The two time-interval tip flags below use separate keys, so dismissing one does not dismiss
	 * the other.
	 */
	public static boolean get_IS_SHOW_TIME_AFTER_TIP(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_TIME_AFTER_TIP, true);
	}

	public static void save_IS_SHOW_TIME_AFTER_TIP(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_TIME_AFTER_TIP, is).commit();
	}

	public static boolean get_IS_SHOW_TIME_BEFORE_TIP(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_TIME_BEFORE_TIP, true);
	}

	public static void save_IS_SHOW_TIME_BEFORE_TIP(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_TIME_BEFORE_TIP, is).commit();
	}

	/**
	 * Counter kept apart from CREATE_INTO_TIMES. It has its own increment and exact-value setters
	 * with the same read-add-write pattern.
	 */
	public static int get_CREATE_TIMES(Context context) {
		getInstance(context);
		return preferences.getInt(CREATE_TIMES, 0);
	}

	public static void save_CREATE_TIMES(Context context) {
		getInstance(context);
		// Read, add one, write back. A key that was never written reads as 0, so the first call
		// stores 1.
		int i_final = preferences.getInt(CREATE_TIMES, 0) + 1;
		preferences.edit().putInt(CREATE_TIMES, i_final).commit();
	}

	public static void save_CREATE_TIMES(Context context, int value) {
		getInstance(context);
		preferences.edit().putInt(CREATE_TIMES, value).commit();
	}

	public static boolean get_IS_SHOW_NEW_PLAYSTYLE_TIP_IV(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_NEW_PLAYSTYLE_TIP_IV, true);
	}

	public static void save_IS_SHOW_NEW_PLAYSTYLE_TIP_IV(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_NEW_PLAYSTYLE_TIP_IV, is).commit();
	}

	public static boolean get_IS_SHOW_NEW_SHOWSTYLE_TIP_IV(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_NEW_SHOWSTYLE_TIP_IV, true);
	}

	public static void save_IS_SHOW_NEW_SHOWSTYLE_TIP_IV(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_NEW_SHOWSTYLE_TIP_IV, is).commit();
	}

	/**
	 * Opens the file in private mode on the first call and caches it. Later calls return at once,
	 * so only the first Context passed is used to open the file. Every accessor calls this before
	 * touching preferences, because that field is null until then and using it directly would
	 * throw NullPointerException.
	 */
	public static void getInstance(Context context) {
		if (preferences == null) {
			preferences = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		}
	}

	public static String get_ROOT_PATH(Context context) {
		getInstance(context);
		// Default is null, so callers get null, not an empty path, until a root has been saved.
		String path = preferences.getString(ROOT_PATH, null);
		return path;
	}

	public static void save_ROOT_PATH(Context context, String root) {
		getInstance(context);
		preferences.edit().putString(ROOT_PATH, root).commit();
	}

	public static boolean get_IS_SHOW_CLICK_ITEM_NEW(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_CLICK_ITEM_NEW, true);
	}

	public static void save_IS_SHOW_CLICK_ITEM_NEW(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_CLICK_ITEM_NEW, is).commit();
	}

	/**
	 * The download-count getters below all default to 0 and store the caller's int as given.
	 */
	public static int get_DOWNLOAD_COUNT_BOOK_RJB(Context context) {
		getInstance(context);
		return preferences.getInt(DOWNLOAD_COUNT_BOOK_RJB, 0);
	}

	public static void save_DOWNLOAD_COUNT_BOOK_RJB(Context context, int i) {
		getInstance(context);
		preferences.edit().putInt(DOWNLOAD_COUNT_BOOK_RJB, i).commit();
	}

	public static int get_DOWNLOAD_COUNT_BOOK_NEW(Context context) {
		getInstance(context);
		return preferences.getInt(DOWNLOAD_COUNT_BOOK_NEW, 0);
	}

	public static void save_DOWNLOAD_COUNT_BOOK_NEW(Context context, int i) {
		getInstance(context);
		preferences.edit().putInt(DOWNLOAD_COUNT_BOOK_NEW, i).commit();
	}

	/**
	 * Defaults to true before any save, like the other flags.
	 */
	public static boolean get_IS_CLICK_FEEDBACK_DIALOG(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_CLICK_FEEDBACK_DIALOG, true);
	}

	public static void save_IS_CLICK_FEEDBACK_DIALOG(Context context, boolean i) {
		getInstance(context);
		preferences.edit().putBoolean(IS_CLICK_FEEDBACK_DIALOG, i).commit();
	}

	/**
	 * Defaults to 0 before any save, which a caller cannot tell apart from a saved 0.
	 */
	public static int get_CLICK_EXIT_DIALOG_MONTH(Context context) {
		getInstance(context);
		return preferences.getInt(CLICK_EXIT_DIALOG_MONTH, 0);
	}

	public static void save_CLICK_EXIT_DIALOG_MONTH(Context context, int i) {
		getInstance(context);
		preferences.edit().putInt(CLICK_EXIT_DIALOG_MONTH, i).commit();
	}

	public static boolean get_IS_SHOW_YINSI_RECORD(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_YINSI_RECORD, true);
	}

	public static void save_IS_SHOW_YINSI_RECORD(Context context, boolean i) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_YINSI_RECORD, i).commit();
	}

	/**
	 * Defaults to 0 when no version has been saved.
	 */
	public static int get_BOOK_VERSION(Context context) {
		getInstance(context);
		return preferences.getInt(BOOK_VERSION, 0);
	}

	public static void save_BOOK_VERSION(Context context, int i) {
		getInstance(context);
		preferences.edit().putInt(BOOK_VERSION, i).commit();
	}

	public static int get_DOWNLOAD_COUNT_EXAM(Context context) {
		getInstance(context);
		return preferences.getInt(DOWNLOAD_COUNT_EXAM, 0);
	}

	public static void save_DOWNLOAD_COUNT_EXAM(Context context, int i) {
		getInstance(context);
		preferences.edit().putInt(DOWNLOAD_COUNT_EXAM, i).commit();
	}

	/**
	 * Returns the saved server address, or the built-in fallback literal when none is stored. The
	 * setter stores the string without checking its format.
	 */
	public static String get_URL_IP_USE(Context context) {
		getInstance(context);
		return preferences.getString(URL_IP_USE, "http://203.0.113.10:8080");
	}

	public static void save_URL_IP_USE(Context context, String value) {
		getInstance(context);
		preferences.edit().putString(URL_IP_USE, value).commit();
	}

	/**
	 * Int setting that defaults to 0. The meaning of each value is left to callers.
	 */
	public static int get_NIGHT_THREE(Context context) {
		getInstance(context);
		return preferences.getInt(NIGHT_THREE, 0);
	}

	public static void save_NIGHT_THREE(Context context, int value) {
		getInstance(context);
		preferences.edit().putInt(NIGHT_THREE, value).commit();
	}

	/**
	 * The key holds a size index, not a point size. This getter maps it: 0 to 14, 1 to 16, 2 to
	 * 18, 3 to 22.
	 */
	public static int get_PLAY_TEXT_SIZE(Context context) {
		getInstance(context);
		// With no saved index the default is 1, which maps to 16.
		int textSize = preferences.getInt(PLAY_TEXT_SIZE, 1);
		if (textSize == 0) {
			return 14;
		} else if (textSize == 1) {
			return 16;
		} else if (textSize == 2) {
			return 18;
		} else if (textSize == 3) {
			return 22;
		}
		// Any other stored index, such as 4 or -1, also gives 16.
		return 16;
	}

	/**
	 * Stores the index, 0 to 3, not the size the getter returns. Saving 18 here would make the
	 * getter return 16, because 18 is not a known index.
	 */
	public static void save_PLAY_TEXT_SIZE(Context context, int value) {
		getInstance(context);
		preferences.edit().putInt(PLAY_TEXT_SIZE, value).commit();
	}

	public static int get_PLAY_TEXT_FONT_STYLE(Context context) {
		getInstance(context);
		// Unlike the text size, the font index is returned as stored. The default is 1.
		int font = preferences.getInt(PLAY_TEXT_FONT_STYLE, 1);
		return font;
	}

	public static void save_PLAY_TEXT_FONT_STYLE(Context context, int value) {
		getInstance(context);
		preferences.edit().putInt(PLAY_TEXT_FONT_STYLE, value).commit();
	}

	public static int get_PLAY_STYLE(Context context) {
		getInstance(context);
		return preferences.getInt(PLAY_STYLE, 0);
	}

	public static void save_PLAY_STYLE(Context context, int value) {
		getInstance(context);
		preferences.edit().putInt(PLAY_STYLE, value).commit();
	}

	/**
	 * Defaults to -1 when no stop time has been saved, so callers can tell "unset" apart from a
	 * saved 0.
	 */
	public static int get_PLAY_STOP_TIME(Context context) {
		getInstance(context);
		return preferences.getInt(PLAY_STOP_TIME, -1);
	}

	public static void save_PLAY_STOP_TIME(Context context, int value) {
		getInstance(context);
		preferences.edit().putInt(PLAY_STOP_TIME, value).commit();
	}

	/**
	 * Defaults to true until false is saved under the current key.
	 */
	public static boolean get_IS_FIRST_START_APP(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_FIRST_START_APP, true);
	}

	public static void save_IS_FIRST_START_APP(Context context, boolean flag) {
		getInstance(context);
		preferences.edit().putBoolean(IS_FIRST_START_APP, flag).commit();
	}

	/**
	 * 获取先前是否是第一次开启应用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean get_IS_FIRST_START_APP_PRE(Context context) {
		// Combines two stored flags and returns true only when both are true or absent. If either
		// was saved as false, the result is false.
		getInstance(context);
		boolean result = preferences.getBoolean(IS_FIRST_START_APP_PRE, true);
		// When the first flag is true, the second flag decides the result. When the first is
		// false, the second is never read.
		if (result) {
			return preferences.getBoolean(IS_FIRST_START_APP_PRE02, true);
		}
		return result;
	}

	public static boolean get_IS_SHOW_BOTTOM_NEW(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_BOTTOM_NEW, true);
	}

	public static void save_IS_SHOW_BOTTOM_NEW(Context context, boolean flag) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_BOTTOM_NEW, flag).commit();
	}

	public static boolean get_IS_SHOW_LISTENBOOK_NEW(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_LISTENBOOK_NEW, true);
	}

	public static void save_IS_SHOW_LISTENBOOK_NEW(Context context, boolean flag) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_LISTENBOOK_NEW, flag).commit();
	}

	/**
	 * The first-open and tip flags below each default to true and have their own key, so each
	 * screen's first-time state is tracked on its own.
	 */
	public static boolean get_IS_FIRST_OPEN_PLAY_BOOK_G_RJB(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_FIRST_OPEN_PLAY_BOOK_G_RJB, true);
	}

	public static void save_IS_FIRST_OPEN_PLAY_BOOK_G_RJB(Context context, boolean flag) {
		getInstance(context);
		preferences.edit().putBoolean(IS_FIRST_OPEN_PLAY_BOOK_G_RJB, flag).commit();
	}

	public static boolean get_IS_FIRST_OPEN_WANXING_PRACTICE(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_FIRST_OPEN_WANXING_PRACTICE, true);
	}

	public static void save_IS_FIRST_OPEN_WANXING_PRACTICE(Context context, boolean flag) {
		getInstance(context);
		preferences.edit().putBoolean(IS_FIRST_OPEN_WANXING_PRACTICE, flag).commit();
	}

	public static boolean get_IS_SHOW_WANXING_CLICK_TIP(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_WANXING_CLICK_TIP, true);
	}

	public static void save_IS_SHOW_WANXING_CLICK_TIP(Context context, boolean flag) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_WANXING_CLICK_TIP, flag).commit();
	}

	public static boolean get_IS_SHOW_ENCH_CLICK_TIP(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_ENCH_CLICK_TIP, true);
	}

	public static void save_IS_SHOW_ENCH_CLICK_TIP(Context context, boolean flag) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_ENCH_CLICK_TIP, flag).commit();
	}

	public static boolean get_IS_SHOW_CHECK_ANSWER_TIP(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_CHECK_ANSWER_TIP, true);
	}

	public static void save_IS_SHOW_CHECK_ANSWER_TIP(Context context, boolean flag) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_CHECK_ANSWER_TIP, flag).commit();
	}

	public static boolean get_IS_FIRST_OPEN_PLAY_BOOK_EXAM(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_FIRST_OPEN_PLAY_BOOK_EXAM, true);
	}

	public static void save_IS_FIRST_OPEN_PLAY_BOOK_EXAM(Context context, boolean flag) {
		getInstance(context);
		preferences.edit().putBoolean(IS_FIRST_OPEN_PLAY_BOOK_EXAM, flag).commit();
	}
	
	public static boolean get_IS_SHOW_REMOVE_NEW_WORD_TIP(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_REMOVE_NEW_WORD_TIP, true);
	}

	public static void save_IS_SHOW_REMOVE_NEW_WORD_TIP(Context context, boolean flag) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_REMOVE_NEW_WORD_TIP, flag).commit();
	}

	/**
	 * 获取当前应用的唯一标识符
	 * 
	 * @param context
	 * @return
	 */
	public static String getUUID(Context context) {
		// Returns null until an identifier has been saved, so the caller that creates one must
		// check for null before saving.
		getInstance(context);
		return preferences.getString(UDID, null);
	}

	/**
	 * 保存当前应用的唯一标识符
	 * 
	 * @param context
	 * @param value
	 */
	public static void saveUUID(Context context, String value) {
		getInstance(context);
		preferences.edit().putString(UDID, value).commit();
	}

	/**
	 * Username and password both default to null. Their key constants are private, so only these
	 * methods can reach those entries.
	 */
	public static String getUsername(Context context) {
		getInstance(context);
		return preferences.getString(USERNAME, null);
	}

	public static void saveUsername(Context context, String username) {
		getInstance(context);
		preferences.edit().putString(USERNAME, username).commit();
	}

	public static String getPassword(Context context) {
		getInstance(context);
		return preferences.getString(PASSWORD, null);
	}

	public static void savePassword(Context context, String password) {
		getInstance(context);
		preferences.edit().putString(PASSWORD, password).commit();
	}

	/**
	 * Points default to 0 and are stored as given, with no sign or range check.
	 */
	public static int getPoints(Context context) {
		getInstance(context);
		return preferences.getInt(POINTS, 0);
	}

	public static void savePoints(Context context, int points) {
		getInstance(context);
		preferences.edit().putInt(POINTS, points).commit();
	}

	/**
	 * Stores one value per list by appending the position to a fixed prefix. Position 2 reads and
	 * writes key "listScollIndex2". Without a saved value the index is 0.
	 */
	public static int getListViewScrollIndex(Context context, int position) {
		getInstance(context);
		return preferences.getInt(("listScollIndex" + position), 0);
	}

	public static void saveListViewScrollIndex(Context context, int position, int index) {
		getInstance(context);
		preferences.edit().putInt("listScollIndex" + position, index).commit();
	}

	/**
	 * Same per-position key scheme with its own prefix. The default here is -1, not 0, so callers
	 * can tell "no unit clicked yet" apart from index 0.
	 */
	public static int getUnitLastClickIndex(Context context, int position) {
		getInstance(context);
		return preferences.getInt("lastUnitIndex" + position, -1);
	}

	public static void saveUnitLastClickIndex(Context context, int position, int index) {
		getInstance(context);
		preferences.edit().putInt("lastUnitIndex" + position, index).commit();
	}

	/**
	 * Each grid kind below has its own prefix, so the same position number under different kinds
	 * never collides. Unsaved entries read as -1.
	 */
	public static int getMainClickGridIndex_LISTEN(Context context, int position) {
		getInstance(context);
		return preferences.getInt("listenpo" + position, -1);
	}

	public static void saveMainClickGridIndex_LISTEN(Context context, int position, int index) {
		getInstance(context);
		preferences.edit().putInt("listenpo" + position, index).commit();
	}

	/**
	 * Reads two ints packed into one string as "index_childpo". For example, saving position 3
	 * with index 5 and child 2 stores "5_2" under "bookmainpo3", and this returns {5, 2}.
	 */
	public static int[] getMainClickGridIndex_BOOK(Context context, int position) {
		try {
			getInstance(context);
			int[] index = new int[2];
			// The default "-1_-1" splits into two "-1" parts, so an unsaved position returns {-1,
			// -1} without entering the catch.
			String data = preferences.getString("bookmainpo" + position, "-1_-1");
			String[] sp = data.split("_");
			index[0] = Integer.valueOf(sp[0]);
			index[1] = Integer.valueOf(sp[1]);
			return index;
		} catch (Exception e) {
			return new int[] { -1, -1 };
		}
	}

	/**
	 * Packs the two ints with an underscore. Negative values still parse: -1 and 4 give "-1_4",
	 * which splits into "-1" and "4".
	 */
	public static void saveMainClickGridIndex_BOOK(Context context, int position, int index, int childpo) {
		getInstance(context);
		String data = index + "_" + childpo;
		preferences.edit().putString("bookmainpo" + position, data).commit();
	}

	public static int getMainClickGridIndex_EXAM(Context context, int position) {
		getInstance(context);
		return preferences.getInt("exampo" + position, -1);
	}

	public static void saveMainClickGridIndex_EXAM(Context context, int position, int index) {
		getInstance(context);
		preferences.edit().putInt("exampo" + position, index).commit();
	}

	public static int getMainClickGridIndex_ZHUANTI(Context context, int position) {
		getInstance(context);
		return preferences.getInt("zhuantiponew" + position, -1);
	}

	public static void saveMainClickGridIndex_ZHUANTI(Context context, int position, int index) {
		getInstance(context);
		preferences.edit().putInt("zhuantiponew" + position, index).commit();
	}

	public static int getMainClickGridIndex_SECOND_CHILD(Context context, int position) {
		getInstance(context);
		return preferences.getInt("secondchild" + position, -1);
	}

	public static void saveMainClickGridIndex_SECOND_CHILD(Context context, int position, int index) {
		getInstance(context);
		preferences.edit().putInt("secondchild" + position, index).commit();
	}

	/**
	 * Unlike the per-position entries above, this one uses a single fixed key with no position
	 * suffix. It defaults to -1.
	 */
	public static int getMainClickGridIndex_SECOND(Context context) {
		getInstance(context);
		return preferences.getInt("secondponew", -1);
	}

	public static void saveMainClickGridIndex_SECOND(Context context, int index) {
		getInstance(context);
		preferences.edit().putInt("secondponew", index).commit();
	}

	/**
	 * Defaults to true before any save.
	 */
	public static boolean get_PRACTICE_OPERATE(Context context) {
		getInstance(context);
		return preferences.getBoolean(PRACTICE_OPERATE, true);
	}

	public static void save_PRACTICE_OPERATE(Context context, boolean flag) {
		getInstance(context);
		preferences.edit().putBoolean(PRACTICE_OPERATE, flag).commit();
	}

	/**
	 * The word-list and book display modes use separate keys and both default to 0.
	 */
	public static int get_SHOW_STYLE_WORD(Context context) {
		getInstance(context);
		return preferences.getInt(SHOW_STYLE_WORD, 0);
	}

	public static void save_SHOW_STYLE_WORD(Context context, int which) {
		getInstance(context);
		preferences.edit().putInt(SHOW_STYLE_WORD, which).commit();
	}

	public static int get_SHOW_STYLE_BOOK(Context context) {
		getInstance(context);
		return preferences.getInt(SHOW_STYLE_BOOK, 0);
	}

	public static void save_SHOW_STYLE_BOOK(Context context, int flag) {
		getInstance(context);
		preferences.edit().putInt(SHOW_STYLE_BOOK, flag).commit();
	}

	/**
	 * Int value defaulting to 0 when nothing was stored.
	 */
	public static int getPOINT_SPEND_FAILED(Context context) {
		getInstance(context);
		return preferences.getInt(POINT_SPEND_FAILED, 0);
	}

	public static void savePOINT_SPEND_FAILED(Context context, int points) {
		getInstance(context);
		preferences.edit().putInt(POINT_SPEND_FAILED, points).commit();
	}

	/**
	 * The string getters below default to null, so a caller can use null to mean nothing is
	 * stored.
	 */
	public static String get_UNIQUE_STR(Context context) {
		getInstance(context);
		String str = preferences.getString(UNIQUE_STR, null);
		return str;
	}

	public static void save_UNIQUE_STR(Context context, String str) {
		getInstance(context);
		preferences.edit().putString(UNIQUE_STR, str).commit();
	}

	public static String get_PAY_FAILED_CHANNEL(Context context) {
		getInstance(context);
		String str = preferences.getString(PAY_FAILED_CHANNEL, null);
		return str;
	}

	public static void save_PAY_FAILED_CHANNEL(Context context, String str) {
		getInstance(context);
		preferences.edit().putString(PAY_FAILED_CHANNEL, str).commit();
	}

	public static String get_PAY_FAILED_ORDERNUMBER(Context context) {
		getInstance(context);
		String str = preferences.getString(PAY_FAILED_ORDERNUMBER, null);
		return str;
	}

	public static void save_PAY_FAILED_ORDERNUMBER(Context context, String str) {
		getInstance(context);
		preferences.edit().putString(PAY_FAILED_ORDERNUMBER, str).commit();
	}

	/**
	 * Amount stored as an int that defaults to 0. The setter applies no sign or range check.
	 */
	public static int get_PAY_FAILED_MONEY(Context context) {
		getInstance(context);
		return preferences.getInt(PAY_FAILED_MONEY, 0);
	}

	public static void save_PAY_FAILED_MONEY(Context context, int money) {
		getInstance(context);
		preferences.edit().putInt(PAY_FAILED_MONEY, money).commit();
	}

	public static boolean get_IS_SHOW_NEW_VERSION_TIP_IV(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_NEW_VERSION_TIP_IV, true);
	}

	public static void save_IS_SHOW_NEW_VERSION_TIP_IV(Context context, boolean flag) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_NEW_VERSION_TIP_IV, flag).commit();
	}

	/**
	 * Defaults to page index 0 when no exit page has been saved.
	 */
	public static int getLAST_EXIT_PAGE_INDEX(Context context) {
		getInstance(context);
		return preferences.getInt(LAST_EXIT_PAGE_INDEX, 0);
	}

	public static void saveLAST_EXIT_PAGE_INDEX(Context context, int index) {
		getInstance(context);
		preferences.edit().putInt(LAST_EXIT_PAGE_INDEX, index).commit();
	}

	/**
	 * 是否显示新增课堂帮应用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean get_IS_SHOW_NEW_KETANGBANG(Context context) {
		// Defaults to true, so the marker shows until false is saved.
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_NEW_KETANGBANG, true);
	}

	public static void save_IS_SHOW_NEW_KETANGBANG(Context context, boolean flag) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_NEW_KETANGBANG, flag).commit();
	}

	/**
	 * 隐私声明只显示一次
	 * 
	 * @param context
	 * @return
	 */
	public static boolean get_IS_SHOW_YINSI_SHENGMING(Context context) {
		// Defaults to true until a caller saves false after showing the notice once.
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_YINSI_SHENGMING, true);
	}

	public static void save_IS_SHOW_YINSI_SHENGMING(Context context, boolean flag) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_YINSI_SHENGMING, flag).commit();
	}

	/**
	 * 听力中记忆播放倍速
	 * 
	 * @param context
	 * @return
	 */
	public static float get_PLAY_SPEED_LISTEN(Context context) {
		getInstance(context);
		// With nothing saved the index is 2, which gives normal speed 1.0.
		int speed_temp = preferences.getInt(PLAY_SPEED_LISTEN, 2);
		if (speed_temp == 0) {
			return 0.6f;
		} else if (speed_temp == 1) {
			return 0.8f;
		} else if (speed_temp == 2) {
			return 1.0f;
		} else if (speed_temp == 3) {
			return 1.2f;
		} else if (speed_temp == 4) {
			return 1.4f;
		}
		// Any index outside 0 to 4 also falls back to 1.0.
		return 1.0f;
	}

	/**
	 * Takes the index, not the rate the getter returns. Saving 3 makes the getter return 1.2.
	 */
	public static void save_PLAY_SPEED_LISTEN(Context context, int speed) {
		getInstance(context);
		preferences.edit().putInt(PLAY_SPEED_LISTEN, speed).commit();
	}
	
	/**
	 * 课本中播放倍速
	 * 
	 * @param context
	 * @return
	 */
	public static float get_PLAY_SPEED_BOOK(Context context) {
		// Same index-to-rate table as the listening speed, but under its own key, so book speed is
		// remembered separately.
		getInstance(context);
		int speed_temp = preferences.getInt(PLAY_SPEED_BOOK, 2);
		if (speed_temp == 0) {
			return 0.6f;
		} else if (speed_temp == 1) {
			return 0.8f;
		} else if (speed_temp == 2) {
			return 1.0f;
		} else if (speed_temp == 3) {
			return 1.2f;
		} else if (speed_temp == 4) {
			return 1.4f;
		}
		return 1.0f;
	}

	public static void save_PLAY_SPEED_BOOK(Context context, int speed) {
		getInstance(context);
		preferences.edit().putInt(PLAY_SPEED_BOOK, speed).commit();
	}
	
	/**
	 * My单词中播放倍速
	 * 
	 * @param context
	 * @return
	 */
	public static float get_PLAY_SPEED_WORD(Context context) {
		// Same table again under a third key, so each area keeps its own speed.
		getInstance(context);
		int speed_temp = preferences.getInt(PLAY_SPEED_WORD, 2);
		if (speed_temp == 0) {
			return 0.6f;
		} else if (speed_temp == 1) {
			return 0.8f;
		} else if (speed_temp == 2) {
			return 1.0f;
		} else if (speed_temp == 3) {
			return 1.2f;
		} else if (speed_temp == 4) {
			return 1.4f;
		}
		return 1.0f;
	}

	public static void save_PLAY_SPEED_WORD(Context context, int speed) {
		getInstance(context);
		preferences.edit().putInt(PLAY_SPEED_WORD, speed).commit();
	}

	/**
	 * Defaults to true before any save.
	 */
	public static boolean get_IS_SHOW_DANJU_XUNHUAN_TIP(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_DANJU_XUNHUAN_TIP, true);
	}

	public static void save_IS_SHOW_DANJU_XUNHUAN_TIP(Context context, boolean status) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_DANJU_XUNHUAN_TIP, status).commit();
	}

	/**
	 * 听写自检中句间间隔时间
	 * 
	 * @param context
	 * @return
	 */
	public static int get_PREF_LISTEN_WRITE_JIANGE(Context context) {
		// The stored interval is returned as an int, with default 2 when nothing was saved, and
		// with no unit conversion here.
		getInstance(context);
		return preferences.getInt(PREF_LISTEN_WRITE_JIANGE, 2);
	}

	public static void save_PREF_LISTEN_WRITE_JIANGE(Context context, int jiange) {
		getInstance(context);
		preferences.edit().putInt(PREF_LISTEN_WRITE_JIANGE, jiange).commit();
	}
	

	/**
	 * 听写自检中的隐藏设置
	 * 
	 * @param context
	 * @return
	 */
	public static int get_PREF_LISTEN_WRITE_HIDDEN(Context context) {
		// Defaults to 0 when no hidden setting was saved.
		getInstance(context);
		return preferences.getInt(PREF_LISTEN_WRITE_HIDDEN, 0);
	}

	public static void save_PREF_LISTEN_WRITE_HIDDEN(Context context, int jiange) {
		getInstance(context);
		preferences.edit().putInt(PREF_LISTEN_WRITE_HIDDEN, jiange).commit();
	}
	


	/**
	 * Download count that defaults to 0.
	 */
	public static int get_DOWNLOAD_COUNT_BOOK_VIDEO(Context context) {
		getInstance(context);
		return preferences.getInt(DOWNLOAD_COUNT_BOOK_VIDEO, 0);
	}

	public static void save_DOWNLOAD_COUNT_BOOK_VIDEO(Context context, int i) {
		getInstance(context);
		preferences.edit().putInt(DOWNLOAD_COUNT_BOOK_VIDEO, i).commit();
	}
	
	/**
	 * Int display setting that defaults to 0 when none is stored.
	 */
	public static int get_SRT_SHOW(Context context) {
		getInstance(context);
		return preferences.getInt(SRT_SHOW, 0);
	}

	public static void save_SRT_SHOW(Context context, int i) {
		getInstance(context);
		preferences.edit().putInt(SRT_SHOW, i).commit();
	}

	public static boolean get_IS_SHOW_EXAM_CHONGCI_NEWPOINT(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_EXAM_CHONGCI_NEWPOINT, true);
	}

	public static void save_IS_SHOW_EXAM_CHONGCI_NEWPOINT(Context context, boolean b) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_EXAM_CHONGCI_NEWPOINT, b).commit();
	}

	/**
	 * Returns the two values as {first, second}. Each part is -1 if its key was never saved.
	 */
	public static int[] getMainClickGridIndex_examgrammer(Context context) {
		getInstance(context);
		return new int[] { preferences.getInt("examgrammer01", -1), preferences.getInt("examgrammer", -1) };
	}

	public static void saveMainClickGridIndex_examgrammer(Context context, int index1, int index2) {
		getInstance(context);
		// The two keys are written with separate edits, each committed on its own, in the order
		// shown.
		preferences.edit().putInt("examgrammer01", index1).commit();
		preferences.edit().putInt("examgrammer", index2).commit();
	}

	/**
	 * Takes an Activity, which is a Context, so getInstance accepts it. The two stored ints are
	 * returned as {grid, position}, each -1 when unsaved.
	 */
	public static int[] getMainClickGridIndex02(Activity context) {
		getInstance(context);
		return new int[] { preferences.getInt("maingrid02", -1), preferences.getInt("mainposition02", -1) };
	}

	public static void saveMainClickGridIndex02(Activity context, int gridIndex, int positionIndex) {
		getInstance(context);
		preferences.edit().putInt("maingrid02", gridIndex).commit();
		preferences.edit().putInt("mainposition02", positionIndex).commit();
	}

	public static boolean get_IS_SHOW_ASK_INSTALL(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_ASK_INSTALL, true);
	}

	public static void save_IS_SHOW_ASK_INSTALL(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_ASK_INSTALL, is).commit();
	}

	
	/**
	 * Key strings under which each value is stored. Changing one makes values saved under the old
	 * string unreachable, because the getters would fall back to their defaults. These fields are
	 * not final, so code that reassigns one redirects every later read and write of that setting.
	 */
	public static String UNIQUE_STR = "unique_str";// 支付的时候用到的唯一标识符
	public static String ROOT_PATH = "root_path";// 存储根目录
	public static String URL_IP_USE = "url_ip_use09";// 访问网络使用的
	public static String NIGHT_THREE = "night_day_more";// 显示夜间模式
	public static String PLAY_TEXT_SIZE = "textsize";// 阅读模式中的字体大小
	public static String PAY_FAILED_MONEY = "failedMoney";// 支付之前，因故支付失败的时候保存支付的金额
	public static String PAY_FAILED_CHANNEL = "failedChannel";// 支付之前，因故支付失败的时候保存支付的渠道
	public static String PAY_FAILED_ORDERNUMBER = "failedOrderNumber";// 支付之前，因故支付失败的时候,保存订单号

	public static String POINT_SPEND_FAILED = "pointsSpendFailed";// 积分兑换时失败之后返回的数据保存
	public static String PLAY_TEXT_FONT_STYLE = "textFontStyle01";// 阅读模式中的字体类型
	public static String PLAY_STYLE = "playStyle";// 课本中播放样式
	public static String PLAY_STOP_TIME = "playStopTime";// 播放时候的停顿时间
	/**
	 * These three start-app flags use separate keys. Only IS_FIRST_START_APP has a getter and
	 * setter of its own, while the other two are read together by get_IS_FIRST_START_APP_PRE.
	 */
	public static String IS_FIRST_START_APP = "start_app30";
	public static String IS_FIRST_START_APP_PRE02 = "start_app29";// 之前是否是第一次开启,这个是给tips用的
	public static String IS_FIRST_START_APP_PRE = "start_app28";// 之前是否是第一次开启,这个是给魔板用的
	public static String IS_SHOW_BOTTOM_NEW = "bottom_new_exam16";
	public static String IS_SHOW_LISTENBOOK_NEW = "listenbooknew";// 课本主页上遗传小书虫更多上的new
	public static String IS_FIRST_OPEN_PLAY_BOOK_G_RJB = "firstopenplay_grjb";
	public static String IS_FIRST_OPEN_WANXING_PRACTICE = "firstopen_wanxing";
	public static String IS_SHOW_WANXING_CLICK_TIP = "ishow_wanxing_click_tip";
	public static String IS_SHOW_ENCH_CLICK_TIP = "ishow_ench_tip";
	public static String IS_SHOW_CHECK_ANSWER_TIP = "ishow_check_answer_tip";
	public static String IS_FIRST_OPEN_PLAY_BOOK_EXAM = "firstopenplay_exam";
	public static String IS_SHOW_REMOVE_NEW_WORD_TIP = "isShowRemoveWordTip";

	public static String IS_SHOW_YINSI_SHENGMING = "yinsishengming";
	public static String IS_SHOW_TIME_AFTER_TIP = "time_after_tip";// 时间间隔后的的时候显示的tip
	public static String IS_SHOW_TIME_BEFORE_TIP = "time_before_tip";// 时间间隔前的的时候显示的tip
	public static String IS_SHOW_ASK_INSTALL = "isshowask";// 是否显示安装apk的提醒
	public static String IS_SHOW_SRT_GOOGLE_PLAY = "srt_show";// 听力视频观看时，是否显示字幕
	public static String IS_SHOW_COMMIT_ANSWER_POINT = "show_commit_tip";// 是否显示提交考试的question的答案的tip
	public static String IS_SHOW_CLICK_ITEM_NEW = "show_click_itemnew";// 二级目录汇总那个1题1的new的
	public static String IS_CLICK_FEEDBACK_DIALOG = "click_feedback_dialog";// 判断退出意见反馈dialog是否已经点击
	public static String CLICK_EXIT_DIALOG_MONTH = "click_exit_dialog_month";// 判断退出意见反馈dialog的时候是处在那个月
	public static String IS_SHOW_YINSI_RECORD = "showyinsirecode";
	public static String IS_SHOW_RIGHT_NEWPOINT = "isshowrightpo";// 每日一句分享的时候，复制分享的new的
	public static String IS_SHOW_NEW_PLAYSTYLE_TIP_IV = "showPlaystyleNewIv";// 课本主页上课本播放时候NEW的
	public static String IS_SHOW_NEW_SHOWSTYLE_TIP_IV = "show_show_styleNewIv";// 课本主页上显示样式NEW的
	public static String IS_SHOW_NEW_VERSION_TIP_IV = "showVersionNewIv";// 设置中显示新版本new的
	public static String IS_SHOW_DANJU_XUNHUAN_TIP = "show_danju_xunhuan";// 单句循环播放动画显示
	public static String IS_SHOW_NEW_KETANGBANG = "ketangbang";// 配套课堂帮app的new的
	public static String DOWNLOAD_COUNT_BOOK_RJB = "downloadcount_word_book";// 单词本主页上人教版点击下载的next页面显示
																				// 20-80-
																				// end
	public static String DOWNLOAD_COUNT_BOOK_NEW = "downloadcount_new_book";// 单词本更多中遗传单词书生词 download
																				// 显示前20后80
	public static String DOWNLOAD_COUNT_BOOK_VIDEO = "download_count_book_video";// 听听下载中下载个数显示
	public static String DOWNLOAD_COUNT_EXAM = "downloadcount_exam";// exam下载个数显示前20后80
	public static String BOOK_VERSION = "book_version";// 保存课本的版本号
	public static String SHOW_STYLE_WORD = "showStyle";// 单词本的主页显示model
	public static String SHOW_STYLE_BOOK = "showStyle_book";// 课本的主页显示model
	public static String SRT_SHOW = "srt_show";// 听听视频播放时，显示字幕的样式

	public static String LAST_EXIT_PAGE_INDEX = "last_page_index_05";// 上次退出的pager的index

	/** 听写自检中句间间隔时间 */
	public static String PREF_LISTEN_WRITE_JIANGE = "listen_write_jiang";
	public static String PREF_LISTEN_WRITE_HIDDEN = "listen_write_hidden";

	/** 听听中播放的速度 */
	public static String PLAY_SPEED_LISTEN = "play_speed_listen2";
	/**
	 * Together with PLAY_SPEED_LISTEN above and PLAY_SPEED_WORD below, each key stores a speed
	 * index from 0 to 4, not a rate.
	 */
	public static String PLAY_SPEED_BOOK = "play_speed_book2";
	public static String PLAY_SPEED_WORD = "play_speed_word2";

	/**
	 * Private keys, reachable only through their accessors in this class.
	 */
	private static String USERNAME = "username";
	private static String PASSWORD = "password";
	private static String POINTS = "points";
	private static String UDID = "udid";

	public static String PLAY_STYLE_JIAOCAI_RJB = "jiaocai_style_rjb";
	public static String PLAY_STYLE_JIAOCAI_RJB_NEW = "jiaocai_style_rjb_new";// 人教版test页面的样式
	public static String PLAY_STYLE_JIAOCAI_WYS = "jiaocai_style_wys";
	public static String PLAY_STYLE_JIAOCAI_NJB = "jiaocai_style_njb";

	public static String PLAY_STYLE_EXAM_LUANXU = "exam_style_luanxu";
	public static String PLAY_STYLE_EXAM_ZIMU = "exam_style_zimu";
	public static String PLAY_STYLE_EXAM_OTHER = "exam_style_other";
	/**
	 * Name of the preferences file that getInstance opens. Changing it would open a different file
	 * and leave every saved value behind.
	 */
	private static String PREF = "pref";

	public static String PRACTICE_OPERATE = "practice_operate";// 练习的时候是否下一题，提交答案
	public static String IS_PRACTICE_OR_TEST = "pra_test_style";// 在选项界面点击专题重考的时候，默认先显示考试

	public static String TEST_TEMP = "weixinvalue";
	/**
	 * Its increment method adds one on each call, so callers can read how many times the increment
	 * has run since the last exact-value save.
	 */
	public static String CREATE_TIMES = "create_times";// 用于判断是否是(每三次)开启应用的第一次
	public static String CREATE_INTO_TIMES = "createintotime";// 用户判断是否是 打开book和my单词的new的用户的自己的次数

	public static String IS_FIRST_OPEN_PLAY_LISTEN = "listen_play_first_open";// 听听学习中，是否是第一次开启声音播放界面
	public static String IS_FIRST_ANSWER_ALL_TIP = "first_all_answer_tip";// 是否是第一次全部答题的结果提醒;

	/**
	 * The key used by get_IS_SHOW_STYLE_CHANGE_TIP and save_IS_SHOW_STYLE_CHANGE_TIP, even though
	 * its name differs from theirs.
	 */
	public static String IS_SHOW_LISTEN_TEST_OR_EXAM_CHANGE_TIP = "show_listen_t_or_e_tip";// 听听里面的听力测试中切换听力术语

	/**
	 * Flag key read and written only by the methods for the matching name. Like the other flags it
	 * defaults to true.
	 */
	public static String IS_SHOW_EXAM_CHONGCI_NEWPOINT = "is_show_examchongci";
}
