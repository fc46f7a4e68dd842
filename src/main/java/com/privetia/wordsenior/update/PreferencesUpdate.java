/*
 * Persists update state in one private SharedPreferences file. It stores a per-URL flag for
 * whether to offer that version, the URL and download id of the last completed download, and a
 * file name per numeric key. Writes use commit, so each save is written before the call returns.
 */
package com.privetia.wordsenior.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.privetia.wordsenior.common.CommonUtil;

/**
 * SharedPreferences.
 */

public class PreferencesUpdate {
    private final static String SAVE_DOWN_INFO = "down_info";
    private final static String SAVE_DOWN_INFO_URL_VALUE = "down_info_url_value";
    private final static String SAVE_DOWN_INFO_ID_VALUE = "down_info_id_value";

    public static String UPDATE_FILE_PATH = "filepath";


    public static boolean get_IS_SHOW_VERSION_UPDATE(Context context, String url) {
        SharedPreferences prefs = context.getSharedPreferences(SAVE_DOWN_INFO, Context.MODE_PRIVATE);
        // The key is "ver" plus CommonUtil's MD5 of the URL; an unseen URL defaults to true, so
        // each version is offered until the user opts out.
        return prefs.getBoolean("ver" + CommonUtil.getMD5Pwd(url), true);
    }

    public static void save_IS_SHOW_VERSION_UPDATE(Context context, String url, boolean isShow) {
        SharedPreferences preferences = context.getSharedPreferences(SAVE_DOWN_INFO, Context.MODE_PRIVATE);
        String md5 = CommonUtil.getMD5Pwd(url);
        preferences.edit().putBoolean("ver" + md5, isShow).commit();
    }

    public static String[] getDownInfo(Context context) {
        // Always returns a two-element array with the URL at 0 and the id at 1, each null until
        // saveDownInfo has run.
        String[] infos = new String[2];
        SharedPreferences prefs = context.getSharedPreferences(SAVE_DOWN_INFO, Context.MODE_PRIVATE);
        infos[0] = prefs.getString(SAVE_DOWN_INFO_URL_VALUE, null);
        infos[1] = prefs.getString(SAVE_DOWN_INFO_ID_VALUE, null);
        return infos;
    }

    public static void saveDownInfo(Context context, String url, String downId) {
        SharedPreferences preferences = context.getSharedPreferences(SAVE_DOWN_INFO, Context.MODE_PRIVATE);
        preferences.edit()
                .putString(SAVE_DOWN_INFO_URL_VALUE, url)
                .putString(SAVE_DOWN_INFO_ID_VALUE, downId)
                .commit();
    }


    /**
     * The key is "filepath_" followed by the number, so 15 reads "filepath_15"; the shown callers
     * pass the day of month.
     */
    public static String get_UPDATE_FILE_PATH(Context context, int versionCode) {
        SharedPreferences prefs = context.getSharedPreferences(SAVE_DOWN_INFO, Context.MODE_PRIVATE);
        return prefs.getString(UPDATE_FILE_PATH + "_" + versionCode, null);
    }

    public static void save_UPDATE_FILE_PATH(Context context, int versionCode, String filepath) {
        SharedPreferences preferences = context.getSharedPreferences(SAVE_DOWN_INFO, Context.MODE_PRIVATE);
        preferences.edit().putString(UPDATE_FILE_PATH + "_" + versionCode, filepath).commit();
    }


}
