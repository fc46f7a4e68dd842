/*
 * Static helpers shared across the app, mostly reading and writing the static path and address
 * fields in Constant and values kept through PrefUtil. The storage chain matters most:
 * initDirAndPath picks the root folder, setAllPath derives every other path from it, and
 * setAndGetUniqStr supplies the per-device prefix those paths embed. The file helpers further down
 * (download count, user info, discarded users, unique string) read those Constant paths, so they
 * work only after initDirAndPath has run. The rest are UI helpers, dp/px conversions, text
 * formatting, simple character shifts, and file copy, delete and free-space checks.
 */
package com.privetia.wordsenior.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.privetia.wordsenior.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class CommonUtil {

	/**
	 * Maps the saved night setting to a boolean: 2 follows the system mode through
	 * isNightModeActive, 1 forces night, 0 and any other value mean day.
	 */
	public static boolean night(Context c) {
		int nightMode = PrefUtil.get_NIGHT_THREE(c);
		if (nightMode == 2) {
			return CommonUtil.isNightModeActive(c);
		} else if (nightMode == 0) {
			return false;
		} else if (nightMode == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Checks only UiModeManager.getNightMode, so MODE_NIGHT_AUTO and MODE_NIGHT_NO both give
	 * false, as do a missing service or any exception.
	 */
	public static boolean isNightModeActive(Context c) {
		try {
			UiModeManager uiModeManager = (UiModeManager)c.getSystemService(Context.UI_MODE_SERVICE);
			boolean isNight = false;
			if (uiModeManager != null) {
				isNight = uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES;
				// night mode enabled
			}
			return isNight;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isWifi(Context context) {
		return true;
	}

	public static boolean isPkgInstalled(Context context, String pkg) {
        return false;
	}

	/**
	 * A single space at text size 30 makes an invisible view whose height pads the end of a list.
	 */
	public static View getFooterSpaceView(Context c) {
		TextView emptyFooterView1 = new TextView(c);

		emptyFooterView1.setText(" ");
		emptyFooterView1.setTextSize(30);
		return emptyFooterView1;
	}

	/**
	 * Zero-pads each part to at least two digits and joins them with an underscore; for example
	 * (3, 12) gives "03_12" and (105, 7) gives "105_07".
	 */
	public static String getTermAndUnitAppend(int t, int u) {
		String str = "";
		str += (t < 10) ? ("0" + t) : ("" + t);
		str += "_";
		str += (u < 10) ? ("0" + u) : ("" + u);
		return str;
	}

	/**
	 * Paths containing the "privetia_wordsenior" marker count as the old layout; null counts as
	 * not old.
	 */
	public static boolean isOldStorageMody(String str) {
		if (str == null) {
			return false;
		} else if (str.contains("privetia_wordsenior")) {
			return true;
		}
		return false;
	}

	/**
	 * The inner test also requires get_CREATE_TIMES above 1, so every true result depends on that
	 * count exceeding 1.
	 */
	public static boolean isShowKetangbang(Context c) {
		if (PrefUtil.get_CREATE_TIMES(c) > 1) {
			return true;
		} else {
			String username = PrefUtil.getUsername(c);
			if (username != null && !username.equals("13800000001") && !username.equals("13800000002") && !username.equals("test01")
					&& PrefUtil.getPoints(c) > 0 && PrefUtil.get_CREATE_TIMES(c) > 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the display metrics to convert dp to px and truncates the result; if the conversion
	 * throws, it assumes a density of 2.
	 */
	public static int dipToPx(Context c, int d) {
		try {
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, d, c.getResources().getDisplayMetrics());
			return (int)px;
		} catch (Exception e) {
			return 2 * d;
		}
	}

	/**
	 * Divides by density and truncates, so 301 px at density 3.0 gives 100; on failure it assumes
	 * density 2.
	 */
	public static int pxToDip(Context c, int px) {
		try {
			float dip = px / c.getResources().getDisplayMetrics().density;
			return (int)dip;
		} catch (Exception e) {
			return px / 2;
		}
	}

	/**
	 * Key bytes that jiemi passes to ThreeDes.decryptMode.
	 */
	public static final byte[] mainkey = "000000000000000000000000".getBytes();

	/**
	 * The input is turned into bytes through CryptHelper.DSP_2_HEX with half its character count
	 * as the length, so it is expected to hold two characters per output byte. The bytes are then
	 * decrypted and decoded with the platform default charset.
	 */
	public static String jiemi(String ecdata) {
		byte[] en = CryptHelper.DSP_2_HEX(ecdata.getBytes(), ecdata.length() / 2);
		en = ThreeDes.decryptMode(mainkey, en);
		String deStr = new String(en);
		return deStr;
	}

	/**
	 * Starts the target activity with the optional extras and then plays the left-slide
	 * transition. overridePendingTransition has to follow startActivity to affect this transition.
	 */
	public static void gotoActivity(Activity a, Bundle b, Class cl, boolean isFinish) {
		Intent i = new Intent();
		i.setClass(a, cl);
		if (null != b)
			i.putExtras(b);
		a.startActivity(i);
		a.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		if (isFinish)
			a.finish();
	}
	/**
	 * Same as the four-argument form, but the caller stays on the back stack.
	 */
	public static void gotoActivity(Activity a, Bundle b, Class cl) {
		gotoActivity(a,b,cl,false);
	}

	public static void showToast(Context c, String toast) {
		Toast.makeText(c, toast, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Shows a tip dialog whose positive action only cancels it.
	 */
	public static void showTipDialog(Context c, String title, String contnt) {
		(new BuilderDialog(c) {
			@Override
			public void positiveDo(Dialog d) {
				d.cancel();
			}
		}).showTipDialog(title, contnt);
	}

	/** 如果检测到是老的存储路径，则使用外部存储路径，否则使用新的存储路径*/
	public static void initDirAndPath(Context c, boolean isPackageStorageMode) {
		// In package-storage mode, a saved root is reused only if it is not an old-layout path;
		// otherwise the app-specific external directory replaces it.
		if (isPackageStorageMode) {
			String tmp = PrefUtil.get_ROOT_PATH(c);
			if (tmp != null && !CommonUtil.isOldStorageMody(tmp)) {
				Constant.WORDS_DIR_PATH = tmp;
			} else {
				// getPackageStorePath can return null, which leaves WORDS_DIR_PATH null, and
				// setAllPath then returns without setting any path.
				Constant.WORDS_DIR_PATH = getPackageStorePath(c);
			}
			// Saving here persists the switch away from an old-layout root, so the next start
			// reads the new path directly.
			PrefUtil.save_ROOT_PATH(c, Constant.WORDS_DIR_PATH);
		} else {
			// Outside package-storage mode, any saved root is kept, even an old-layout one; only
			// the first run falls back to Constant.ROOT_PATH and saves it.
			String tmp = PrefUtil.get_ROOT_PATH(c);
			if (tmp != null) {
				Constant.WORDS_DIR_PATH = tmp;
			} else {
				Constant.WORDS_DIR_PATH = Constant.ROOT_PATH;
				PrefUtil.save_ROOT_PATH(c, Constant.WORDS_DIR_PATH);
			}
		}
		setAllPath(c);
	}

	/**
	 * Fills every derived storage path in Constant from WORDS_DIR_PATH. Any exception is
	 * swallowed, so a failure part way leaves later fields unchanged.
	 */
	public static void setAllPath(Context c) {
		try {
			// A null root leaves every derived path as it was.
			if (Constant.WORDS_DIR_PATH == null) {
				return;
			}
			File rootFile = new File(Constant.WORDS_DIR_PATH);
			if (!rootFile.exists()) {
				rootFile.mkdirs();
			}
			// The "record" subfolder is created up front along with the root.
			File tmpFile = new File(Constant.WORDS_DIR_PATH + "/record/");
			if (!tmpFile.exists()) {
				tmpFile.mkdirs();
			}
			String sdcardpath = Environment.getExternalStorageDirectory().getAbsolutePath();
			// A root without the old-layout marker keeps the database and the small bookkeeping
			// files under the root. An old-layout root puts them under the external storage root
			// instead.
			if (!Constant.WORDS_DIR_PATH.contains("privetia_wordsenior")) {
				Constant.DB_DIR_PATH = Constant.WORDS_DIR_PATH + "/.sys_li_wordsenior_new";
				Constant.STORAGE_PATH_DOWNLOADCOUNT = Constant.WORDS_DIR_PATH + "/.qqbooksenior/temp.txt";
				Constant.STORAGE_PATH_DESTORY = Constant.WORDS_DIR_PATH + "/des_li/temp.txt";
				Constant.STORAGE_PATH_USERINFO = Constant.WORDS_DIR_PATH + "/qqloliyu/temp.txt";
				Constant.STORAGE_PATH_UNITQUE = Constant.WORDS_DIR_PATH + "/.UNIQUE_LIYU_/temp.txt";
			} else {
				Constant.DB_DIR_PATH = sdcardpath + "/.sys_li_wordsenior_new";
				Constant.STORAGE_PATH_DOWNLOADCOUNT = sdcardpath + "/.qqbooksenior/temp.txt";
				Constant.STORAGE_PATH_DESTORY = sdcardpath + "/des_li/temp.txt";
				Constant.STORAGE_PATH_USERINFO = sdcardpath + "/qqloliyu/temp.txt";
				Constant.STORAGE_PATH_UNITQUE = sdcardpath + "/.UNIQUE_LIYU_/temp.txt";
			}
			// Must run after STORAGE_PATH_UNITQUE is set above, because on first use
			// setAndGetUniqStr writes the prefix to that file.
			String uniqstr = setAndGetUniqStr(c);
			Constant.STORAGE_PATH_ROOT_MI_TEMP = Constant.WORDS_DIR_PATH + "/test.txt";
			Constant.STORAGE_PATH_ROOT_MP3_TEMP = Constant.WORDS_DIR_PATH + "/temp.mp3";
			// Each prefix is root + "/." + uniqstr + suffix, giving hidden names. uniqstr already
			// ends in "_" and each suffix begins with "_", so with a prefix "ab12_" this line
			// yields root/.ab12__word_exam_luan_en_ch.
			Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_LUANXU_EN_CH = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_exam_luan_en_ch";
			Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_LUANXU_EN = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_exam_luan_en";
			Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_ZIMU_EN_CH = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_exam_zimu_en_ch";
			Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_ZIMU_EN = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_exam_zimu_en";
			Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_ZIMU_EN_PIN_CH = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_exam_zimu_en_pin_ch";
			Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_ZIMU_EN_PIN = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_exam_zimu_en_pin";
			Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_OTHER_EN_CH = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_exam_other_en_ch";
			Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_OTHER_EN = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_exam_other_en";
			Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_OTHER_EN_PIN_CH = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_exam_other_en_pin_ch";
			Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_OTHER_EN_PIN = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_exam_other_en_pin";
			Constant.STORAGE_PATH_ROOT_PREFIX_JIAOCAI_RJB_EN_CH = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_jiaocai_rjb_en_ch";
			Constant.STORAGE_PATH_ROOT_PREFIX_JIAOCAI_RJB_EN = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_jiaocai_rjb_en";
			Constant.STORAGE_PATH_ROOT_PREFIX_JIAOCAI_RJB_EN_PIN_CH = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_jiaocai_rjb_en_pin_ch";
			Constant.STORAGE_PATH_ROOT_PREFIX_JIAOCAI_RJB_EN_PIN = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_jiaocai_rjb_en_pin";
			Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN_XUNLIAN = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_listen_xun";
			Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN_ZHENTI = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_listen_zhenti";
			Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN_XUNLIAN_NEW = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_listen_xun_new";
			Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN_MONI = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_listen_moni";
			Constant.STORAGE_PATH_ROOT_PREFIX_ZHUANTI_XIEZUO = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_zhenti_xiezuo";
			Constant.STORAGE_PATH_ROOT_PREFIX_RJB_BOOK = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_rjb_book";
			Constant.STORAGE_PATH_ROOT_PREFIX_JIAOCAI_WYS_EN_CH = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_jiaocai_wys_en_ch";
			Constant.STORAGE_PATH_ROOT_PREFIX_JIAOCAI_WYS_EN = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_jiaocai_wys_en";
			Constant.STORAGE_PATH_ROOT_PREFIX_JIAOCAI_NJB_EN_CH = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_jiaocai_njb_en_ch";
			Constant.STORAGE_PATH_ROOT_PREFIX_JIAOCAI_NJB_EN = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_jiaocai_njb_en";
			Constant.STORAGE_PATH_ROOT_PREFIX_RJB_BOOK_NEW = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_rjb_book_new";
			Constant.STORAGE_PATH_ROOT_PREFIX_RJB_NEW_WORD_EN = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_jiaocai_rjb_new_en";
			Constant.STORAGE_PATH_ROOT_PREFIX_RJB_NEW_WORD_EN_CH = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_jiaocai_rjb_new_en_ch";
			Constant.STORAGE_PATH_ROOT_PREFIX_WYS_NEW_WORD_EN_CH = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_jiaocai_wys_new_en_ch";
			Constant.STORAGE_PATH_ROOT_PREFIX_NJB_NEW_WORD_EN_CH = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_jiaocai_njb_new_en_ch";
			Constant.STORAGE_PATH_ROOT_PREFIX_BSD_NEW_WORD_EN_CH = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_jiaocai_bsd_new_en_ch";
			Constant.STORAGE_PATH_ROOT_PREFIX_RJB_WORKBOOK_NEW = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_rjb_workbook_new";
			Constant.STORAGE_PATH_ROOT_PREFIX_GRAMMER_VIDEO_CHU = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_grammer_chu";
			Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_CHONGCI_VIDEO = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_examchongci";
			Constant.STORAGE_PATH_ROOT_PREFIX_WYS_BOOK_NEW = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_wys_book_new";
			Constant.STORAGE_PATH_ROOT_PREFIX_WYS_NEW_WORD_EN = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_jiaocai_wys_new_en";
			Constant.STORAGE_PATH_ROOT_PREFIX_NJB_BOOK_NEW = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_njb_book_new";
			Constant.STORAGE_PATH_ROOT_PREFIX_NJB_NEW_WORD_EN = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_word_jiaocai_njb_new_en";
			Constant.STORAGE_PATH_ROOT_PREFIX_NJB_WORKBOOK_NEW = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_njb_workbook_new";
			Constant.STORAGE_PATH_ROOT_PREFIX_BSD_NEW_WORD_EN = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_njb_word_new_en";
			Constant.STORAGE_PATH_ROOT_PREFIX_BSD_BOOK_NEW = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_njb_book_new";
			Constant.STORAGE_PATH_ROOT_PREFIX_BSD_OLD_WORD_EN = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_njb_word";

			Constant.STORAGE_PATH_ROOT_PREFIX_VIDEO_BOOK = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_videobook";
			Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_VIDEO_LISTEN = Constant.WORDS_DIR_PATH + "/." + uniqstr + "_videoexle";
		} catch (Exception e) {
		}
	}

	/** @return uniqstr + "_" */
	public static String setAndGetUniqStr(Context c) {

		// Once a value is stored in preferences it is returned unchanged, so the prefix stays
		// fixed for the install even if the model lookup would now differ.
		String uniqstr = PrefUtil.get_UNIQUE_STR(c);
		if (uniqstr == null) {
			uniqstr = "0123";

			// The prefix is the first four hex characters of the MD5 of the URL-encoded device
			// model. It falls back to "0123" if hashing fails or yields four characters or fewer.
			String model = getOSModel();
			try{
				String md5 = getMD5Pwd(model);
				if (md5 != null && md5.length() > 4) {
					uniqstr = md5.substring(0, 4);
				}
			}catch(Exception e){}
			// The new prefix is saved both to preferences and to STORAGE_PATH_UNITQUE.
			PrefUtil.save_UNIQUE_STR(c, uniqstr);
			saveUniqstrToFile(uniqstr);
		}
		return uniqstr + "_";
	}

	/**
	 * Overwrites the unique-string file with the given text in UTF-8. Errors are printed and
	 * ignored.
	 */
	public static void saveUniqstrToFile(String str) {
		String path = "";
		try {
			// A null root means storage is not set up yet, so nothing is written.
			if (Constant.WORDS_DIR_PATH == null) return;
			path = Constant.STORAGE_PATH_UNITQUE;
			createFile(path);
			FileOutputStream fos = new FileOutputStream(path);
			OutputStreamWriter osw = new OutputStreamWriter(fos, "utf-8");
			BufferedWriter bw = new BufferedWriter(osw);
			bw.write(str);
			bw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 使用包名存储路径（应用外部文件目录），不可用时返回null */
	public static String getPackageStorePath(Context c) {
		String tmp = null;
		// Uses the app-specific external files subdirectory named "mounted" and returns null if it
		// is unavailable or missing.
		File dir = c.getExternalFilesDir("mounted");
		if (dir != null && dir.exists()) {
			tmp = dir.getAbsolutePath();
		}
		return tmp;

	}

	/**
	 * On API 23 and above, colours the status bar with the dark top-bar colour in night mode and
	 * the selected bottom-bar colour otherwise. Any exception is ignored.
	 */
	public static void fullScreen(Activity a) {
		try{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				Window window = a.getWindow();
				// The translucent flag has to be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
				// added before setStatusBarColor takes effect.
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				if (night(a)) {
					window.setStatusBarColor(a.getResources().getColor(R.color.dark_topbar_color));
				} else {
					window.setStatusBarColor(a.getResources().getColor(R.color.bottom_bar_text_color_select));
				}

			}
		}catch(Exception e){

		}
	}

	/** 如果返回true，说明即使没有写入权限，也可以使用相对路径      */
	public static boolean isHavePermissonSd(Context c) {
		final String tmpPath = PrefUtil.get_ROOT_PATH(c);
		// A saved root outside the old layout needs no runtime storage permission, so the answer
		// is true right away.
		if (tmpPath != null && !CommonUtil.isOldStorageMody(tmpPath)) {
			return true;
		} else {
			// Only old-layout or unset roots on API 23+ depend on the granted
			// WRITE_EXTERNAL_STORAGE permission.
			if (Build.VERSION.SDK_INT >= 23) { // 6.0以上
				if (!CommonUtil.isHavePermission(c, "android.permission.WRITE_EXTERNAL_STORAGE")) {
					return false;
				}
			}
		}
		return true;
	}

	/** 如果返回true，说明让写入sd卡，否则使用包名相对路径  */
	public static boolean isHavePermissonSd_single(Context c) {
			// Unlike isHavePermissonSd, this ignores the saved root and checks the permission
			// alone on API 23+.
			if (Build.VERSION.SDK_INT >= 23) { // 6.0以上
				if (!CommonUtil.isHavePermission(c, "android.permission.WRITE_EXTERNAL_STORAGE")) {
					return false;
				}
			}
		return true;
	}

	/**
	 * Checks through PackageManager whether this app's own package holds the given permission.
	 */
	public static boolean isHavePermission(Context c, String permission) {
		PackageManager pkgManager = c.getPackageManager();
		boolean isHavePermission = pkgManager.checkPermission(permission, c.getPackageName()) == PackageManager.PERMISSION_GRANTED;
		return isHavePermission;
	}

	/**
	 * Returns a label for the saved listening playback speed, or an empty string before API 23.
	 */
	public static String getSpeedStr_listen(Context c) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return "";
		}
		float s = PrefUtil.get_PLAY_SPEED_LISTEN(c);
		// Float equality matches only the five stored steps 0.6, 0.8, 1.0, 1.2 and 1.4; any other
		// value, such as 1.1f, gives an empty string.
		if (s == 0.6f) {
			return "慢×2";
		} else if (s == 0.8f) {
			return "慢速";
		} else if (s == 1.0f) {
			return "原速";
		} else if (s == 1.2f) {
			return "快速";
		} else if (s == 1.4f) {
			return "快×2";
		}
		return "";
	}
	/**
	 * Same mapping as getSpeedStr_listen, but for the book playback speed.
	 */
	public static String getSpeedStr_book(Context c) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return "";
		}
		float s = PrefUtil.get_PLAY_SPEED_BOOK(c);
		if (s == 0.6f) {
			return "慢×2";
		} else if (s == 0.8f) {
			return "慢速";
		} else if (s == 1.0f) {
			return "原速";
		} else if (s == 1.2f) {
			return "快速";
		} else if (s == 1.4f) {
			return "快×2";
		}
		return "";
	}
	/**
	 * Same mapping as getSpeedStr_listen, but for the word playback speed.
	 */
	public static String getSpeedStr_word(Context c) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return "";
		}
		float s = PrefUtil.get_PLAY_SPEED_WORD(c);
		if (s == 0.6f) {
			return "慢×2";
		} else if (s == 0.8f) {
			return "慢速";
		} else if (s == 1.0f) {
			return "原速";
		} else if (s == 1.2f) {
			return "快速";
		} else if (s == 1.4f) {
			return "快×2";
		}
		return "";
	}

	/**
	 * Strips a leading option letter o and its separator from an option text. If no marker is
	 * found within the first two characters, the text is returned unchanged.
	 */
	public static String getOption(String option, String o) {
		// Tries ASCII ".", the full-width "．" and "、" in that order. The first one found decides
		// the position.
		int op = option.indexOf(o + ".");
		if (op == -1)
			op = option.indexOf(o + "．");
		if (op == -1)
			op = option.indexOf(o + "、");

		// The marker must start at index 0 or 1, so one leading character is allowed. For example,
		// "B.apple" with o "B" gives "apple", and " B、cat" gives "cat".
		if (op != -1 && op < 2) {// 如果找到BCD
			option = option.substring(op + 2);
		} else {
			// Fallback with no separator: the letter alone is removed, so "Bcat" with "B" gives
			// "cat".
			op = option.indexOf(o);
			if (op != -1 && op < 2) {// 没有找到BCD，但找到了b、c、d(小写)
				option = option.substring(1 + op);
			}
		}
		return option;
	}

	/**
	 * Ends the process when the application is debuggable. Every path that returns gives false.
	 */
	public static boolean isAble(Context c) {
		boolean debug = false;
		try {
			debug = (0 != (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
			if (debug) System.exit(0);
		} catch (Exception e) {
			return false;
		}
		return debug;
	}

	/**
	 * Integer division truncates, so 1 of 3 gives "33%". A total of 0 throws ArithmeticException.
	 */
	public static String getBaifen(int count, int total) {
		int percent = count * 100 / total;
		return percent + "%";
	}

	/**
	 * Null becomes a single space. A string longer than maxLen keeps its first maxLen-3 characters
	 * plus "...", so "abcdefgh" with 6 gives "abc...".
	 */
	public static String clipStr(String str, int maxLen) {
		if (str == null) return " ";
		if (str.length() > maxLen) {
			str = str.substring(0, maxLen - 3) + "...";
		}
		return str;
	}

	/**
	 * Moves URL_IP through three fixed server addresses in turn. Any value that is not one of the
	 * first two resets it to the first, and the choice is saved to preferences.
	 */
	public static void changeUriIp(Context c) {
		if (Constant.URL_IP.equals("http://203.0.113.1:8080")) {
			Constant.URL_IP = "http://203.0.113.2:8080";
		} else if (Constant.URL_IP.equals("http://203.0.113.2:8080")) {
			Constant.URL_IP = "http://203.0.113.3:8080";
		} else {
			Constant.URL_IP = "http://203.0.113.1:8080";
		}
		PrefUtil.save_URL_IP_USE(c, Constant.URL_IP);
	}
	/**
	 * Same rotation for URL_IP_OTHER, but the result is not saved.
	 */
	public static void changeOtherUriIp(Context c) {
		if (Constant.URL_IP_OTHER.equals("http://203.0.113.1:8080")) {
			Constant.URL_IP_OTHER = "http://203.0.113.2:8080";
		} else if (Constant.URL_IP_OTHER.equals("http://203.0.113.2:8080")) {
			Constant.URL_IP_OTHER = "http://203.0.113.3:8080";
		} else {
			Constant.URL_IP_OTHER = "http://203.0.113.1:8080";
		}
	}

	/**
	 * Replaces the known server addresses with short labels and removes the package marker, so
	 * messages can be shown to the user.
	 */
	public static String getExceptionShowStr(String str) {
		if (str == null) {
			return "";
		}
		try {
			str = str.replace("203.0.113.1", "ip1");
			str = str.replace("203.0.113.3", "ip2");
			str = str.replace("203.0.113.2", "ip4");
			str = str.replace("privetia_wordsenior", "");
			// Keeps text from the first colon onward, including the colon. For example,
			// "java.net.SocketException: reset" becomes ": reset".
			int i = str.indexOf(":");
			if (i != -1) {
				str = str.substring(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return str;
	}

	/**
	 * Creates only the parent folders of path, never the file itself. The path must contain "/",
	 * or substring throws.
	 */
	public static void createFile(String path) {
		File sqlfile = new File(path);
		if (!sqlfile.exists()) {
			// The folder is everything before the last "/", so "/a/b/c.txt" creates "/a/b".
			String folderPath = path.substring(0, path.lastIndexOf("/"));
			File foldfile = new File(folderPath);
			if (!foldfile.exists()) {
				foldfile.mkdirs();
			}
		} else {
			return;
		}
	}

	/** 简单的字符移位加密/解密 */
	public static String removeSecret(String str) {
		StringBuffer stringBuffer = new StringBuffer();
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Each character is shifted down by one code unit, which undoes addSecret(String).
			stringBuffer.append("" + ((char) (chars[i] - 1)));
		}
		return stringBuffer.toString();
	}

	/**
	 * Shifts each character up by one code unit, for example "abc" to "bcd".
	 */
	public static String addSecret(String str) {
		StringBuffer stringBuffer = new StringBuffer();
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			stringBuffer.append("" + ((char) (chars[i] + 1)));
		}
		return stringBuffer.toString();
	}
	/**
	 * Shifts each character by x code units. Results past the char range wrap because of the cast.
	 */
	public static String addSecret(String str, int x) {
		StringBuffer stringBuffer = new StringBuffer();
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			stringBuffer.append("" + ((char) (chars[i] + x)));
		}
		return stringBuffer.toString();
	}

	/**
	 * Shifts by 4, then URL-encodes as UTF-8. On an encoding error it returns an empty string.
	 */
	public static String addSecretAndEncode(String str) {
		try {
			str = addSecret(str, 4);
			str = URLEncoder.encode(str,"utf-8");
		} catch (UnsupportedEncodingException e) {
			str = "";
			e.printStackTrace();
		}
		return str;
	}
	/**
	 * URL-decodes as UTF-8, then shifts every character down by one through removeSecret. If
	 * decoding fails, the shift is applied to the original input.
	 */
	public static String removeAndDecode(String str) {
		try {
			str = URLDecoder.decode(str,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		str = removeSecret(str);
		return str;
	}

	/** 复制文件夹，并将目标文件夹存储在目标根路径下:) */
	public static boolean copyFileFolder(String oldPath, String newPath) {
		File oldFile = new File(oldPath);
		if (!oldFile.exists()) {
			return false;
		}
		// listFiles returns null for a non-directory, so oldPath must be a directory.
		File[] file = oldFile.listFiles();
		File newFile = new File(newPath);
		if (!newFile.exists()) {
			newFile.mkdirs();
		}
		// Recursion copies subfolders. Only a failed file copy stops the walk and returns false; a
		// failing subfolder does not.
		for (int i = 0; i < file.length; i++) {
			if (file[i].isDirectory()) {
				// Subfolder paths are built with a trailing separator, so nested calls receive
				// directory paths ending in File.separator.
				copyFileFolder(file[i].getPath() + File.separator,
						newPath + file[i].getName() + File.separator);
			} else {
				boolean copyresult = copyFile(file[i].getPath(),
						newPath + File.separator + file[i].getName());
				if (!copyresult) {
					return false;
				}
			}
		}
		return true;
	}

	/** 复制文件 */
	public static boolean copyFile(String oldPath, String newPath) {
		// Ensures the target's parent folders exist before the output stream opens it.
		creatFile(newPath);
		try {
			int byteread = 0; // 读取的文件字节数
			InputStream inStream = new FileInputStream(oldPath); // 读入原文件
			FileOutputStream fs = new FileOutputStream(newPath);
			byte[] buffer = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1. Any exception returns false.
			while ((byteread = inStream.read(buffer)) > 0) {
				fs.write(buffer, 0, byteread);
			}
			inStream.close();
			fs.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** 判断SD卡空间够不够 */
	public static boolean checkSdStorge(int needMB) {
		long hadMB = CommonUtil.getSdStorge();
		// True when free space on external storage is at least needMB megabytes.
		if (hadMB >= needMB) {
			return true;
		}
		return false;
	}

	/** 获取SD卡剩余空间，单位M */
	public static long getSdStorge() {
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = sf.getBlockSize();
		long blockCount = sf.getAvailableBlocks();
		// Free blocks times block size, divided by 1024 twice, gives whole megabytes rounded down.
		long availableSpare = (blockCount * blockSize) / 1024 / 1024;
		return availableSpare;
	}

	/**
	 * Formats free space at path p as a bracketed label, or an empty string on any error.
	 */
	@SuppressWarnings("deprecation")
	public static String getSdStorge(String p) {
		try {
			StatFs sf = new StatFs(p);
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getAvailableBlocks();
			long availableSpare = (blockCount * blockSize) / 1024 / 1024;
			// Up to 1024 MB is shown in M. Above that it is shown in G with one decimal, so 2560
			// MB shows "2.5 G".
			if (availableSpare <= 1024) {
				return "[ 剩余" + availableSpare + " M ]";
			} else {
				DecimalFormat df = new DecimalFormat("#.0");
				return "[ 剩余" + df.format(availableSpare / 1024f) + " G ]";
			}
		} catch (Exception e) {
			return "";
		}
	}

	/** 根据路径递归删除文件/文件夹 底层删除 */
	public static void delete(String path) {
		File file = new File(path);
		// A plain file is deleted at once.
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			// An empty directory, or one that cannot be listed, is deleted itself.
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}
			// Each child is deleted recursively. Emptied subdirectories are removed only when
			// their own delete call finds them empty.
			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i].getAbsolutePath());
			}
		}
	}

	/** 创建文件夹，包括父文件夹 */
	public static void creatFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			// Like createFile, it creates only the parent folders, and path must contain "/".
			String file_path = path.substring(0, path.lastIndexOf("/"));
			file = new File(file_path);
			file.mkdirs();
		}
	}

	/** 去掉字符串前面的空格 */
	@SuppressWarnings("deprecation")
	public static String removeSpace(String str) {
		// Each full-width space is turned into two ASCII spaces so that trim can remove it.
		str = str.replace("　", "  ");
		String t = str.trim();
		int i = 0;
		// Skips leading characters until the first English letter, digit, character of code 126 or
		// above, or opening bracket. If none is found, the whole trimmed string is returned.
		for (int j = 0; j < t.length(); j++) {
			if (isEnglish(t.charAt(j)) || isNumber(t.charAt(j)) || isHanzi(t.charAt(j))
			        || isFu(t.charAt(j))) {
				i = j;
				break;
			}
		}
		// For example, "-- abc" gives "abc".
		return t.substring(i);
	}

	/**
	 * ASCII letters only.
	 */
	public static boolean isEnglish(char c) {
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
			return true;
		return false;
	}

	/**
	 * Opening brackets, both ASCII and full-width, that may start an entry.
	 */
	public static boolean isFu(char c) {
		if (c == '[' || c == '【' || c == '（' || c == '(')
			return true;
		return false;
	}

	/**
	 * Any character with code 126 or above counts, so '~' and every non-ASCII character count as
	 * well, not only Chinese.
	 */
	public static boolean isHanzi(char c) {
		if (c >= 126) {
			return true;
		}
		return false;
	}

	/**
	 * ASCII digits only.
	 */
	public static boolean isNumber(char c) {
		if (c >= '0' && c <= '9')
			return true;
		return false;
	}

	/**
	 * 获取文件夹下存在的文件数
	 */
	public static int getFolderExistFileCount(String path) {
		try {
			File mFile = new File(path);
			if (!mFile.exists()) return 0;
			if (!mFile.isDirectory()) return 0;
			if (mFile.listFiles() == null) return 0;
			// Counts direct entries, subfolders included, without recursing.
			return mFile.listFiles().length;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Computes the percentage in float and truncates it, so 50 of 200 gives "25%".
	 */
	public static String getPercentStr(long dodown, long size) {
		int per = (int)(100 * (dodown / (float)size));
		// Exactly 100 is shown as 99. Larger values are not capped.
		if (per == 100) per = 99;
		return per + "%";
	}

	public static int getPercentId(int i) {
		return i;
	}

	/************************************ 手机信息接口等 ****************************************/
	/**
	 *  获取并存储UUID
	 */
	public static String getLocalMacInfo(Context ac) {
		String uuid = PrefUtil.getUUID(ac);
		if (TextUtils.isEmpty(uuid)) {
			// On first use the current time in milliseconds is saved and reused from then on as
			// the ID.
			uuid = System.currentTimeMillis() + "";
			PrefUtil.saveUUID(ac, uuid);
		}
		return uuid;
	}

	/**
	 * Returns "-1.0" if the package lookup fails.
	 */
	public static String getVersionName(Context c) {
		try {
			PackageInfo pinfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			return pinfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "-1.0";
		}
	}

	/**
	 * Returns Build.MODEL URL-encoded in UTF-8, so spaces become "+". If encoding fails, the raw
	 * model is returned.
	 */
	public static String getOSModel() {
		String model = Build.MODEL;
		try {
			model = URLEncoder.encode(model,"utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}

	public static int getAndroidSDKVersion() {
		int version = Build.VERSION.SDK_INT;
		return version;
	}

	/**
	 * Returns -1 if the package lookup fails.
	 */
	public static int getVersionCode(Context c) {
		try {
			PackageInfo pinfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			return pinfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Returns the MD5 digest as 32 lowercase hex characters, or an empty string if MD5 is
	 * unavailable. The input is encoded with the platform default charset.
	 */
	public static String getMD5Pwd(String str) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
		messageDigest.update(str.getBytes());
		byte[] bs = messageDigest.digest();
		StringBuffer byteStr = new StringBuffer("");
		for (int i = 0; i < bs.length; i++) {
			// Signed bytes are brought into 0-255, and values below 16 get a leading zero, so -1
			// becomes "ff" and 10 becomes "0a".
			int num = bs[i];
			if (num < 0)
				num += 256;
			if (num < 16)
				byteStr.append("0");
			byteStr.append(Integer.toHexString(num));
		}
		return byteStr.toString();
	}

	/**
	 * Decodes the drawable and writes it as a PNG named after the resource id under the root
	 * folder. Returns null on failure.
	 */
	public static String getDrawableFilePath(Context c, int id) {
		Bitmap bmp = BitmapFactory.decodeResource(c.getResources(), id);
		String path = Constant.WORDS_DIR_PATH + "/" + id + ".png";
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(path);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return path;
	}

	/************************************ 特殊文件处理 ****************************************/
	/** 把下载次数存储在sd卡中 */
	public static void inputDownloadCountToFile(int downloadCount) {
		String path = "";
		FileOutputStream fos;
		try {
			// Overwrites the file with the count as plain decimal text.
			path = Constant.STORAGE_PATH_DOWNLOADCOUNT;
			createFile(path);
			fos = null;
			try {
				fos = new FileOutputStream(path);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			OutputStreamWriter osw = null;
			try {
				osw = new OutputStreamWriter(fos, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			BufferedWriter bw = new BufferedWriter(osw);
			try {
				// Write errors are printed and not passed to the caller.
				bw.write(downloadCount + "");
				bw.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			return;
		}
	}

	/** 把下载次数从文件获取 */
	public static int loadDonwloadCountFromFile() {
		String path = "";
		try {
			path = Constant.STORAGE_PATH_DOWNLOADCOUNT;
			File f = new File(path);
			// A missing file, an empty file or text that does not parse all give 0.
			if (!f.exists()) {
				return 0;
			}
			FileInputStream fis;
			fis = new FileInputStream(f);
			InputStreamReader isr = new InputStreamReader(fis, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			int downloadCount;
			try {
				downloadCount = Integer.valueOf(br.readLine().trim());
			} catch (Exception e) {
				e.printStackTrace();
				downloadCount = 0;
			}
			try {
				br.close();
				isr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return downloadCount;
		} catch (Exception e) {
			return 0;
		}
	}

	/************************************ dp,px,dip等转化 ****************************************/
	public static int dpToPx(Context c, float value) {
		final float scale = c.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to
		// 28.
		return (int) (value * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context c, float pxValue) {
		final float scale = c.getResources().getDisplayMetrics().density;
		// Rounds to the nearest dp: 100 px at density 3.0 gives 33.3 + 0.5, which truncates to 33.
		return (int) (pxValue / scale + 0.5f);
	}

	/************************************ 信息文件存储,读取 ****************************************/
	/** 存储用户信息 */
	public static void saveUserInfoToFile(String username, String password) {
		String path = "";
		try {
			path = Constant.STORAGE_PATH_USERINFO;
			createFile(path);
			FileOutputStream fos = new FileOutputStream(path);
			OutputStreamWriter osw = new OutputStreamWriter(fos, "utf-8");
			BufferedWriter bw = new BufferedWriter(osw);
			// The file holds exactly two lines, username then password, and loadUserInfoFromFile
			// reads them back in that order.
			bw.write(username + "\n" + password);
			bw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 加载用户信息 */
	public static String[] loadUserInfoFromFile() {
		String path = "";
		try {
			path = Constant.STORAGE_PATH_USERINFO;
			File f = new File(path);
			if (f.exists()) {
				String[] res = new String[2];
				FileInputStream fis = new FileInputStream(f);
				InputStreamReader isr = new InputStreamReader(fis, "utf-8");
				BufferedReader br = new BufferedReader(isr);
				// If the second line is missing, that entry is null. A missing file or any error
				// returns null.
				res[0] = br.readLine();
				res[1] = br.readLine();
				br.close();
				isr.close();
				return res;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 存储废弃用户 */
	public static void saveDestoryToFile(String username) {
		String path = "";
		try {
			path = Constant.STORAGE_PATH_DESTORY;
			createFile(path);
			// Opens in append mode, so each call adds one line and keeps earlier entries.
			FileOutputStream fos = new FileOutputStream(path, true);
			OutputStreamWriter osw = new OutputStreamWriter(fos, "utf-8");
			BufferedWriter bw = new BufferedWriter(osw);
			bw.write(username + "\n");
			bw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 将废弃用户加载出来 */
	public static ArrayList<String> loadDestoryFromFile() {
		ArrayList<String> list = new ArrayList<String>();
		String path = "";
		try {
			path = Constant.STORAGE_PATH_DESTORY;
			if (!new File(path).exists()) {
				return list;
			}
			File f = new File(path);
			FileInputStream fis = new FileInputStream(f);
			InputStreamReader isr = new InputStreamReader(fis, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			String str = null;
			while ((str = br.readLine()) != null) {
				// Lines of four characters or fewer are skipped when loading.
				if (str.length() > 4)
					list.add(str);
			}
			br.close();
			isr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/************************************ 其他功能函数 ****************************************/
	/**
	 * @arg1:废弃用户List
	 * @arg2:当前用户ID UserName
	 */
	public static boolean isUserDesotry(ArrayList<String> desList, String username) {
		if (desList == null)
			return false;
		// Exact, case-sensitive match against each entry. A null list gives false.
		for (int i = 0; i < desList.size(); i++) {
			if (username.equals(desList.get(i))) {
				return true;
			}
		}
		return false;
	}

	/** 将ms转换为分钟:秒的格式*/
	public static String msecToTime(long ms) {
		// Integer division drops milliseconds: 125000 ms gives "02:05". Minutes do not wrap into
		// hours, so 3600000 gives "60:00".
		long minutes = ms / 1000 / 60;
		long second = ms / 1000 - minutes * 60;
		String str = (minutes < 10 ? ("0" + minutes) : ("" + minutes)) + ":";
		str += (second < 10 ? "0" + second : second + "");
		return str;
	}

	/** 将dip或dp值转换为px值，保证尺寸大小不变 */
	public static int dip2px(Context c, float dpValue) {
		final float scale = c.getResources().getDisplayMetrics().density;
		// Same rounding as dpToPx.
		return (int) (dpValue * scale + 0.5f);
	}

	// 一个下载文件的大小100M
	public static int getFileSize() {
		// Fixed size of one download in megabytes, used in space checks.
		return 100;
	}

	/**
	 * Returns true while useCount is below a level chosen from ctype and times.
	 */
	public static boolean isHuaweiTryUse(int useCount, int times, int ctype) {
		int level;
		// Level 0 for ctype 500 means no non-negative useCount passes. Level 1 applies to ctypes
		// 8900, 7200 and 7400 once times exceeds 2. Every other case gets level 2.
		if (ctype == 500) {
			level = 0;
		} else if ((ctype == 8900 || ctype == 7200 || ctype == 7400) && times > 2) {
			level = 1;
		} else {
			level = 2;
		}
		// For example, ctype 7200 with times 3 allows useCount 0 only, while ctype 7200 with times
		// 2 falls to level 2 and allows 0 and 1.
		if (useCount < level) {
			return true;
		}
		return false;
	}

}
