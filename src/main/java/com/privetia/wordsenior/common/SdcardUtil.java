/*
 * Static helpers that return fixed integers, some of them summed from others, plus the default
 * external storage path.
 */
package com.privetia.wordsenior.common;

import android.os.Environment;

import java.io.File;

public class SdcardUtil {
	
	public static int getSdcardRootValue() {
		// Sums three totals: 01 is 15 + 12 + 22 + 3 = 52, 03 is 52 + 5 + 32 + 5 = 94, and 10 is 5
		// + 44 + 24 = 73, giving 219.
		return getSdcardRootValue01()+getSdcardRootValue03()+getSdcardRootValue10();
	}
	public static int getSdcardRootValue19(){
		return 11;
	}
	public static int getSdcardRootValue05(){
		return 3;
	}
	public static int getSdcardRootValue16(){
		return 32;
	}
	public static int getSdcardRottValue09(){
		return 5;
	}
	public static int getSdcardRootValue06(){
		return 5;
	}
	public static int getSdcardRootValue26(){
		return 24;
	}
	public static String getMorenPath() {
		// Root of the primary external storage, as a path string.
		return Environment.getExternalStorageDirectory().getPath();
	}
	public static boolean isExternalStorageWritable(String path) {
		File file = new File(path);
		if (file.exists()) {
		} else {
		}
		return false;
	}
	public static int getSdcardRootValue03() {
		// Uses getSdcardRottValue09, which returns 5, not getSdcardRootValue09, which returns 15.
		return getSdcardRootValue01() + 5 + getSdcardRootValue16()+getSdcardRottValue09();
	}

	public static int getSdcardRootValue01() {
		return getSdcardRootValue09() + 12 + getSdcardRootValue24()+getSdcardRootValue05();
	}
	public static int getSdcardRootValue09(){
		return 15;
	}
	public static int getSdcardRootValue10() {
		return getSdcardRootValue06() + 44 + getSdcardRootValue26();
	}
	public static int getSdcardRootValue02(){
		return 5;
	}
	public static int getSdcardRootValue24() {
		return 22;
	}

}
