/*
 * Holds the app-wide shared values: Intent extra keys, action strings, playback times, modes and
 * speeds, starting values for each category's terms, server URL strings, database, table and
 * column names, handler message codes, timeouts and font sizes. Every member is static, so all
 * classes share one copy of each value. Final primitives and literal strings are compile-time
 * constants that are copied into the classes using them. The non-final fields are read at run time
 * and can be reassigned. Path fields without an initializer stay null until something assigns
 * them.
 */
package com.privetia.wordsenior.common;

import android.os.Environment;

/**
 * ROOT_PATH is built once, during class initialization, by appending "/" and FILE_ROOT_DIR to the
 * external storage directory's absolute path. For a storage directory of /sdcard it becomes
 * /sdcard/privetia_wordsenior. Reading a compile-time constant does not trigger class
 * initialization, but the first use of any other member does. ROOT_PATH is not recomputed
 * afterwards, so a later change of the storage location does not show up in it.
 */
public class Constant {
	// 文件夹名称
	public final static String FILE_ROOT_DIR = "privetia_wordsenior";
	// 文件在手机外置SD卡上的 父目录
	public final static String ROOT_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/"
			+ FILE_ROOT_DIR;
	// 文件目录
	public static String DB_DIR_PATH;
	/**
	 * WORDS_DIR_PATH, like DB_DIR_PATH above and the STORAGE_PATH_* fields below, has no
	 * initializer and holds null until it is assigned. Concatenating one of these while it is
	 * still null produces text that begins with "null".
	 */
	public static String WORDS_DIR_PATH;
	/**
	 * An extra key only works as a pair: the code that stores a value and the code that reads it
	 * must use the same key string. Changing one of these strings changes both sides only where
	 * both sides refer to the field here.
	 */
	public static String EXTRA_POINTS_TIP_VALUE = "points_tip_value";
	public static String EXTRA_POINTS_TIP = "points_tip";
	public static String EXTRA_TONGJI_STR = "tongji_str";
	public static String EXTRA_BOOK_PAGE_ARRAY = "bookPageArray";
	public static String EXTRA_WORD_OTHER_FIRST_RAW_ID = "other_first_raw_id";
	public static String EXTRA_WORD_VIDEO_TOP_IMG_RESID = "topimgid";
	public static String EXTRA_INTRODUCE = "introduce_str";
	public static String EXTRA_WORD_MP4_PATH = "mp4Path";
	// 单次消耗积分
	public static int SPEND_SINGLE_POINTS_VIDEO_GRAMMER = 20;
	// 免费显示数量的临界值
	public static int LARGEST_COUNT_SHOW_PAY = 6;
	// 试题免费显示数量的临界值
	public static int LARGEST_COUNT_SHOW_PAY_EXAM = 6;
	// 视频免费显示数量的临界值
	public static final int LARGEST_COUNT_SHOW_PAY_VIDEO = 3;
	// 单次消耗积分
	public static int SPEND_SINGLE_POINTS_WORD_BOOK = 10;

	public static String EXTRA_FILE_SIZE_ARRAY = "fileSizeArray";
	public static String EXTRA_PIC_TITLE_ARRAY = "picTitleArray";
	public static String EXTRA_WORD_QUESTION_FIRST_RAW_ID = "wordQueFirstId";
	public static String EXTRA_WORD_TIME_FIRST_AYYAY_ID = "wordArrayFirstId";
	public static String EXTRA_WORD_TXT_FIRST_RAW_ID = "wordTxtFirstId";
	public static String EXTRA_WORD_FIRST_RES_ID = "wordResId";

	/**
	 * Final string keys like this one are constant expressions, so they can serve as case labels
	 * in a switch on a String. The non-final EXTRA_ and ACTION_ fields cannot.
	 */
	public static final String EXTRA_WORD_PATH = "wordPath";
	public static final String EXTRA_SUBTITLE_PATH = "subtitlePath";
	/**
	 * These three action names share the "click." prefix but are distinct strings. Code that
	 * compares action names must match the whole string, not just the prefix.
	 */
	public static String ACTION_CLICK_ITEM_PLAYER = "click.item.player";
	public static String ACTION_PAUSE = "click.pause";
	public static String ACTION_PLAYER = "click.player";
	public static final String EXTRA_WORD_RAW_ID = "wordRawId";
	public static final String EXTRA_IMAGE_RES_ID = "imageId";
	public static final String EXTRA_TEXT_RAW_ID = "textRawId";
	public static final String EXTRA_SPEND_SINGLE = "spendSingle";
	public static final String EXTRA_TERM_ADD_VALUE = "termAddValue";
	public static final String EXTRA_QUESTION_RAW_ID = "questionRawId";
	public static final String EXTRA_TIME_ARRAY_ID = "timeId";
	public static final String EXTRA_SECOND_TAG = "second_tag";

	// 播放服务
	public static String ACTION_MEDIA_CUR = "media.cur";
	/**
	 * ACTION_MEDIA_CUR and EXTRA_MEIDA_CUR are separate strings, one an action name and one a data
	 * key. They are not interchangeable.
	 */
	public static String ACTION_CHANGE_PLAYSOURCE = "btn.change.source";
	public static String ACTION_COMPLETE_START_SERVICE = "complete.start.service";
	public static String ACTION_COMPLETE_MEDIAPLAY = "complete.mediaplay";
	public static String EXTRA_DATA_SOURCE = "dataSource";
	public static String EXTRA_MEIDA_CUR = "mediaCurPosition";
	public static String EXTRA_CLICK_PLAYER_TIME = "clickPlayTime";
	// 默认播放时间
	public static final int PLAY_TIME_NO = -1;
	/**
	 * PLAY_TIME_NO is -1, which lies outside the positive values 10, 20 and 30. It can therefore
	 * never be confused with one of the timed choices.
	 */
	public static final int PLAY_TIME_TEN = 10;
	public static final int PLAY_TIME_TWENTY = 20;
	public static final int PLAY_TIME_THIRTY = 30;
	// 默认播放 模式常量
	public final static int PLAY_STYLE_LEARN = 0;
	/**
	 * The two play styles are 0 and 1. Because they are final ints, they can be used as switch
	 * case labels.
	 */
	public final static int PLAY_STYLE_LOOP = 1;
	// 默认播放速度
	public final static float PLAY_SPEED01 = 0.6f;
	/**
	 * The five speeds rise from 0.6f to 1.4f in steps of 0.2f, with PLAY_SPEED03 at 1.0f in the
	 * middle. Steps of 0.2 are not exact in binary floating point, so compare against these fields
	 * rather than against freshly computed sums such as 0.6f + 0.2f.
	 */
	public final static float PLAY_SPEED02 = 0.8f;
	public final static float PLAY_SPEED03 = 1.0f;
	public final static float PLAY_SPEED04 = 1.2f;
	public final static float PLAY_SPEED05 = 1.4f;
	// 存入数据库错误的常量
	public static final String TABLE_PRACTICE_ERROR = "error";
	/**
	 * The error table named above lives in its own database file, separate from DB_DB_PRACTICE
	 * further down.
	 */
	public static final String DB_DB_PRACTICE_ERROR = "word_error.db";
	// 各类目 term 起始值
	public final static int ZERO_TERM_EXAM_EN_CH = 100;
	/**
	 * Each category starts its term numbering at its value here. All these starting values are
	 * distinct, and many are 100 apart. A new category needs a start that does not fall inside
	 * another category's range.
	 */
	public final static int ZERO_TERM_EXAM_EN = 200;
	public final static int ZERO_TERM_LISTEN_XUNLIAN = 300;
	public final static int ZERO_TERM_LISTEN_MONI = 400;
	public final static int ZERO_TERM_LISTEN_ZHENTI = 500;
	public final static int ZERO_TERM_EXAM_ZIMU_EN_CH = 600;
	public final static int ZERO_TERM_EXAM_ZIMU_EN = 700;
	public final static int ZERO_TERM_EXAM_ZIMU_EN_PIN_CH = 800;
	public final static int ZERO_TERM_EXAM_ZIMU_EN_PIN = 900;
	public final static int ZERO_TERM_EXAM_OTHER_EN_CH = 1000;
	public final static int ZERO_TERM_EXAM_OTHER_EN = 1100;
	public final static int ZERO_TERM_EXAM_OTHER_EN_PIN_CH = 1200;
	public final static int ZERO_TERM_EXAM_OTHER_EN_PIN = 1300;
	public final static int ZERO_TERM_JIAOCAI_RJB_EN_CH = 2000;
	public final static int ZERO_TERM_JIAOCAI_RJB_EN = 2100;
	public final static int ZERO_TERM_JIAOCAI_RJB_EN_PIN_CH = 2200;
	public final static int ZERO_TERM_JIAOCAI_RJB_EN_PIN = 2300;
	public final static int ZERO_TERM_JIAOCAI_WYS_EN_CH = 2400;
	public final static int ZERO_TERM_JIAOCAI_WYS_EN = 2500;
	public final static int ZERO_TERM_JIAOCAI_NJB_EN_CH = 2600;
	public final static int ZERO_TERM_JIAOCAI_NJB_EN = 2700;
	public final static int ZERO_TERM_READ_UNDERSTAND = 5900;
	public final static int ZERO_TERM_READ_UNDERSTAND_PRACTICE = 6000;
	public final static int ZERO_TERM_XIEZUO_GAISHU = 6100;
	/**
	 * ZERO_TERM_XIEZUO_GAISHU, ZERO_TERM_XIEZUO_PRACTICE and ZERO_TERM_XIEZUO are only 50 apart
	 * (6100, 6150, 6200). If terms are numbered upward from these starts, each of the first two
	 * has room for only 50 values before reaching the next one.
	 */
	public final static int ZERO_TERM_XIEZUO_PRACTICE = 6150;
	public final static int ZERO_TERM_XIEZUO = 6200;
	/**
	 * Declaration order is not numeric order. ZERO_TERM_GRAMMER at 5000 is listed after 6200, and
	 * the starts between 7000 and 10500 are interleaved.
	 */
	public final static int ZERO_TERM_GRAMMER = 5000;
	public final static int ZERO_TERM_WAN_XING = 5200;
	public final static int ZERO_TERM_WAN_XING_PRACTICE = 5300;
	public final static int ZERO_TERM_DUANWEN_GAICUO_PRACTICE = 5500;
	public final static int ZERO_TERM_KEWEN_RJB = 7000;
	public final static int ZERO_TERM_KEWEN_RJB_NEW = 7400;
	public final static int ZERO_TERM_KEWEN_WYS_NEW = 7700;
	public final static int ZERO_TERM_KEWEN_NJB_NEW = 7900;
	public final static int ZERO_TERM_KEWEN_BSD_NEW = 8700;
	public final static int ZERO_TERM_WORD_RJB_NEW_EN = 7200;
	public final static int ZERO_TERM_WORD_WYS_NEW_EN = 7600;
	public final static int ZERO_TERM_WORD_NJB_NEW_EN = 7800;
	public final static int ZERO_TERM_VIDEO_EXAM_CHONGCI = 8000;
	public final static int ZERO_TERM_LISTEN_XUNLIAN_NEW = 8100;
	public final static int ZERO_TERM_WORD_RJB_NEW_EN_CH = 8900;
	public final static int ZERO_TERM_WORD_BSD_OLD_EN = 8300;
	public final static int ZERO_TERM_WORD_BSD_NEW_EN = 8500;

	public final static int ZERO_TERM_WORD_WYS_NEW_EN_CH = 10000;
	public final static int ZERO_TERM_WORD_NJB_NEW_EN_CH = 10100;
	public final static int ZERO_TERM_WORD_BSD_NEW_EN_CH = 10200;
	public final static int ZERO_TERM_VIDEO_EXAM_LISTEN = 10500;
	/**
	 * ZERO_TERM_VIDEO_GRAMMER_CHU (7500) numerically sits between 7400 and 7600, and
	 * ZERO_TERM_VIDEO_BOOK (9100) sits between 8900 and 10000. Check the whole list, not just the
	 * last lines, before picking a new start.
	 */
	public final static int ZERO_TERM_VIDEO_GRAMMER_CHU = 7500;
	public final static int ZERO_TERM_VIDEO_BOOK = 9100;

	// Intent 传值 key
	public static String EXTRA_TERM_INDEX = "termIndex";
	public static String EXTRA_GRID_INDEX = "gridIndex";
	public static String EXTRA_TERM_NAME = "termName";
	public static String EXTRA_UNIT_INDEX = "unitIndex";
	public static String EXTRA_UNIT_NAME = "unitName";
	public static String EXTRA_EXPLAIN_RAW_ID = "explain_raw_id";
	public static String EXTRA_HAVE_PRACTICE = "havePractice";
	public static String EXTRA_HAVE_JIANGJIE = "haveJiangjie";
	public static String EXTRA_STORE_PATH_ARRAY = "storePathArray";
	public static String EXTRA_RAWID_ARRAY = "rawIdArray";
	public static String EXTRA_TOP_MENU_ARRAY = "topMenuArray";
	public static String EXTRA_STORE_PATH_DIR = "storePathDir";
	public static String EXTRA_URL_PATH_TERM = "urlDir";
	public static String EXTRA_TERM_COUNT_ARRAY = "termCountArray";
	public static String EXTRA_UNIT_NAME_ARRAY = "unitNameArray";
	public final static String WX_VALUE = "example_wx";
	/**
	 * URL_IP and URL_IP_OTHER are non-final and start with the same values as URL_IP_FIRST and
	 * URL_IP_BACKUP. Assigning either one at run time changes the value that every later reader
	 * sees, while the three final URL_IP_* values below stay fixed.
	 */
	public static String URL_IP = "http://203.0.113.1:8080";
	public static String URL_IP_OTHER = "http://203.0.113.2:8080";
	/**
	 * URL_DIR_ROOT begins with a slash, and the host strings end with a port and no slash. Host
	 * plus URL_DIR_ROOT therefore joins with exactly one separator.
	 */
	public static String URL_DIR_ROOT = "/privetia_word_senior";

	public final static String URL_IP_FIRST = "http://203.0.113.1:8080";
	public final static String URL_IP_BACKUP = "http://203.0.113.2:8080";
	public final static String URL_IP_THIRD = "http://203.0.113.3:8080";

	/**
	 * The SECOND_TAG_* values run consecutively from 10 to 14, and all five are distinct.
	 */
	public static final int SECOND_TAG_SHUMIANBIAODA = 10;
	public static final int SECOND_TAG_DUANWEN_GAICUO = 11;
	public static final int SECOND_TAG_YUEDU_LIJIE = 12;
	public static final int SECOND_TAG_WANXING_TIANKONG = 13;
	public static final int SECOND_TAG_YUFA_TIANKONG = 14;

	public final static int SECRET_INT = 1;
	public static String STORAGE_PATH_ROOT_MI_TEMP;
	public static String STORAGE_PATH_ROOT_MP3_TEMP;

	// 教材相关数据文件夹
	public static String STORAGE_PATH_ROOT_PREFIX_JIAOCAI_RJB_EN_CH;
	public static String STORAGE_PATH_ROOT_PREFIX_JIAOCAI_RJB_EN;
	public static String STORAGE_PATH_ROOT_PREFIX_JIAOCAI_RJB_EN_PIN_CH;
	public static String STORAGE_PATH_ROOT_PREFIX_JIAOCAI_RJB_EN_PIN;

	public static String STORAGE_PATH_ROOT_PREFIX_JIAOCAI_WYS_EN_CH;
	public static String STORAGE_PATH_ROOT_PREFIX_JIAOCAI_WYS_EN;

	public static String STORAGE_PATH_ROOT_PREFIX_JIAOCAI_NJB_EN_CH;
	public static String STORAGE_PATH_ROOT_PREFIX_JIAOCAI_NJB_EN;

	public static String STORAGE_PATH_ROOT_PREFIX_NJB_BOOK_NEW;
	public static String STORAGE_PATH_ROOT_PREFIX_NJB_NEW_WORD_EN_CH;
	public static String STORAGE_PATH_ROOT_PREFIX_NJB_NEW_WORD_EN;
	public static String STORAGE_PATH_ROOT_PREFIX_NJB_WORKBOOK_NEW;

	public static String STORAGE_PATH_ROOT_PREFIX_WYS_BOOK_NEW;
	public static String STORAGE_PATH_ROOT_PREFIX_WYS_NEW_WORD_EN_CH;
	public static String STORAGE_PATH_ROOT_PREFIX_WYS_NEW_WORD_EN;

	public static String STORAGE_PATH_ROOT_PREFIX_BSD_BOOK_NEW;
	public static String STORAGE_PATH_ROOT_PREFIX_BSD_NEW_WORD_EN_CH;
	public static String STORAGE_PATH_ROOT_PREFIX_BSD_NEW_WORD_EN;
	public static String STORAGE_PATH_ROOT_PREFIX_BSD_OLD_WORD_EN;

	public static String STORAGE_PATH_ROOT_PREFIX_RJB_BOOK_NEW;

	public static String STORAGE_PATH_ROOT_PREFIX_RJB_BOOK;
	public static String STORAGE_PATH_ROOT_PREFIX_RJB_NEW_WORD_EN_CH;
	public static String STORAGE_PATH_ROOT_PREFIX_RJB_NEW_WORD_EN;
	public static String STORAGE_PATH_ROOT_PREFIX_RJB_WORKBOOK_NEW;
	public static String STORAGE_PATH_ROOT_PREFIX_LISTEN_MONI;
	public static String STORAGE_PATH_ROOT_PREFIX_LISTEN_XUNLIAN_NEW;
	public static String STORAGE_PATH_ROOT_PREFIX_LISTEN_XUNLIAN;
	public static String STORAGE_PATH_ROOT_PREFIX_LISTEN_ZHENTI;
	public static String STORAGE_PATH_ROOT_PREFIX_VIDEO_BOOK;
	// 动画考试相关
	public static String STORAGE_PATH_ROOT_PREFIX_EXAM_CHONGCI_VIDEO;
	public static String STORAGE_PATH_ROOT_PREFIX_EXAM_VIDEO_LISTEN;

	public static String STORAGE_PATH_ROOT_PREFIX_EXAM_LUANXU_EN_CH;
	public static String STORAGE_PATH_ROOT_PREFIX_EXAM_LUANXU_EN;

	public static String STORAGE_PATH_ROOT_PREFIX_EXAM_ZIMU_EN_CH;
	public static String STORAGE_PATH_ROOT_PREFIX_EXAM_ZIMU_EN;
	public static String STORAGE_PATH_ROOT_PREFIX_EXAM_ZIMU_EN_PIN_CH;
	public static String STORAGE_PATH_ROOT_PREFIX_EXAM_ZIMU_EN_PIN;

	public static String STORAGE_PATH_ROOT_PREFIX_EXAM_OTHER_EN_CH;
	public static String STORAGE_PATH_ROOT_PREFIX_EXAM_OTHER_EN;
	public static String STORAGE_PATH_ROOT_PREFIX_EXAM_OTHER_EN_PIN_CH;
	public static String STORAGE_PATH_ROOT_PREFIX_EXAM_OTHER_EN_PIN;

	public static String STORAGE_PATH_ROOT_PREFIX_ZHUANTI_XIEZUO;

	public static String STORAGE_PATH_ROOT_PREFIX_GRAMMER_VIDEO_CHU;

	// 日常路径
	public static String STORAGE_PATH_UNITQUE;
	public static String STORAGE_PATH_USERINFO;
	public static String STORAGE_PATH_DESTORY;
	public static String STORAGE_PATH_DOWNLOADCOUNT;
	/**
	 * The extensions include the leading dot, so they are appended directly to a base name: "word"
	 * + FILE_MP3 gives "word.mp3".
	 */
	public static String FILE_MP3 = ".mp3";
	public static String FILE_HOUZUI = "";
	public static String FILE_MP4 = ".mp4";
	// 广播通知
	public static final int MSG_MEDIA_CUR = 201;
	// 播放完成
	public static final int MSG_MEDIA_COMPLETE = 202;
	/**
	 * MSG_MEDIA_START (301) and MSG_MEDIA_STOP (302) are non-final, unlike MSG_MEDIA_CUR (201) and
	 * MSG_MEDIA_COMPLETE (202), so they cannot be switch case labels. None of these four values
	 * clashes with the MSG_* codes 1 to 13 further down.
	 */
	public static int MSG_MEDIA_START = 301;
	// 变更为暂停状态
	public static int MSG_MEDIA_STOP = 302;
	// ##################版本视频课件的版本号###########
	public final static int VERSION_G_RJB = 0; // RJB
	/**
	 * The version codes run from 0 to 3 without gaps.
	 */
	public final static int VERSION_G_WYS = 1; // wys
	public final static int VERSION_G_NJB = 2; // njb
	public final static int VERSION_G_BSD = 3; // bsd
	// 应用 ID
	public static final String APP_ID = "8";

	// 数据库 版号
	public final static int DB_VERSION = 1;
	/**
	 * DB_VERSION and DB_VERSION_PRACTICE are separate fields, so each database's version number
	 * can be raised on its own.
	 */
	public final static int DB_VERSION_PRACTICE = 1;
	// 词典库名
	public final static String DB_DB_NAME = "dict_more.db";
	// 下载 管理数据库
	public final static String DB_DB_NAME_DOWNLOAD = "downloaded.db";
	// 生词库名
	public final static String DB_NEWWORD_NAME = "newword.db";
	// 练习库名
	public final static String DB_DB_PRACTICE = "db_word_gao_practice_07_02.db";
	// 生词本 基表
	public final static String DB_TABLE_NEWWORDS = "newword";
	/**
	 * These names must match the columns in the newword table. "unit" and "term" are the same
	 * strings used for the practice and download tables' unit and term columns.
	 */
	public final static String TABLE_NEWWORDS_KEY_ID = "_id";
	public final static String TABLE_NEWWORDS_UNIT = "unit";
	public final static String TABLE_NEWWORDS_TERM = "term";
	public final static String TABLE_NEWWORDS_WORD = "word";
	public final static String TABLE_NEWWORDS_YINBIAO = "yinbiao";
	public final static String TABLE_NEWWORDS_EXPLAIN = "explain";
	public final static String TABLE_NEWWORDS_HAVEMORE = "havemore";
	/**
	 * DB_TABLE_DICT names the dictionary table whose columns follow, even though it is declared
	 * inside the new-word group.
	 */
	public final static String DB_TABLE_DICT = "worddict";
	// 词典表
	public final static String TABLE_DICT_ID = "_id";
	public final static String TABLE_DICT_ENGLISH = "english";
	public final static String TABLE_DICT_CHINESE = "chinese";
	public final static String TABLE_DICT_EXAMPLE = "example";
	public final static String TABLE_DICT_USE_METHOD = "use_method";
	public final static String TABLE_DICT_TAG = "tag";
	// 练习表
	public final static String DB_TABLE_PRACTICE = "practice";
	/**
	 * A practice row holds a question, an explanation, four option columns and an answer. Its
	 * "explain" column name is the same string as TABLE_NEWWORDS_EXPLAIN.
	 */
	public final static String TABLE_PRACTICE_ID = "_id";
	public final static String TABLE_PRACTICE_UNIT = "unit";
	public final static String TABLE_PRACTICE_TERM = "term";
	public final static String TABLE_PRACTICE_QUESTION = "question";
	public final static String TABLE_PRACTICE_EXPLAIN = "explain";
	public final static String TABLE_PRACTICE_OPTION1 = "option1";
	public final static String TABLE_PRACTICE_OPTION2 = "option2";
	public final static String TABLE_PRACTICE_OPTION3 = "option3";
	public final static String TABLE_PRACTICE_OPTION4 = "option4";
	public final static String TABLE_PRACTICE_ANSWER = "answer";
	// 下载 管理
	public final static String DB_TABLE_DOWNLOAD = "download";
	public static final String TABLE_DOWNLOAD_KEY_ID = "_id";
	public final static String TABLE_DOWNLOAD_TERM = "term";
	public final static String TABLE_DOWNLOAD_UNIT = "unit";
	// 连接超时 15s
	public final static int CONN_TIME_OUT = 15 * 1000;
	// 读数据超时 20s
	public final static int READ_TIME_OUT = 20 * 1000;
	public final static int HUAWEI_TRY_USE_COUNT = 2;
	public final static boolean IS_HUAWEI_TRY_USE = true;
	public final static boolean IS_MY_SELF = true;
	// 消息
	public final static int MSG_SHOW_DIALOG = 1;
	/**
	 * The handler message codes 1, 2, 5 to 11 and 13 are all distinct, so one handler can switch
	 * on all of them.
	 */
	public final static int MSG_CHANGE_PROGRESS = 2;
	public final static int MSG_NO_POINTS = 5;
	public final static int MSG_CURRENT_MEDIAPLAY_LINE_INDEX = 6;
	public final static int MSG_CURRENT_PLAY_PROGRESS = 7;
	public final static int MSG_REFRESH_PLAY_LISTVIEW = 8;
	public final static int MSG_CANCEL_DIALOG = 9;
	public final static int MSG_DISPLAY_START_IMAGE = 10;
	public final static int MSG_CHECK_DOWNLOAD_ALL_BTN_STATE = 11;
	public static final int MSG_DOWNLOAD_RESULT = 13;
	// 字体 大小
	public final static int FONT_SIZE_TOO_BIG = 22;
	/**
	 * The sizes step down 22, 18, 16, 14 from FONT_SIZE_TOO_BIG to FONT_SIZE_SMALL.
	 */
	public final static int FONT_SIZE_LARGE = 18;
	public final static int FONT_SIZE_MIDDLE = 16;
	public final static int FONT_SIZE_SMALL = 14;

}
