/*
 * Names the SQLite files, tables and columns of the app's ZI and CI databases, the GUWEN table,
 * the brief English dictionary and the query-history store, plus the history tag codes and display
 * limit. DataQueryHelper uses the English dictionary table, the history table and its columns,
 * DB_ID and the limit. DataBaseFactoryQuery and DataQueryHelper spell the English and history file
 * names as string literals rather than reading DICT_DB_NAME and HISTORY_DB_NAME, so renaming a
 * file means changing those literals too.
 */
package com.privetia.wordsenior.query;

/**
 * 数据库相关常量
 *
 */
public class ConstantDb {

	public static final String ZI_DB_NAME = "zidian.db3";
	public static final String ZI_DB_TABLE = "WordDictionary";
	public static final String ZI_DB_Word = "Word";//字
	public static final String ZI_DB_BuShou = "BuShou";//部首
	public static final String ZI_DB_BiHua = "BiHua";//笔画
	public static final String ZI_DB_PinYin_1 = "PinYin_1";//注音
	public static final String ZI_DB_PinYin_2 = "PinYin_2";//拼音
	public static final String ZI_DB_WuBi = "WuBi";//五笔
	public static final String ZI_DB_Remark = "Remark";//备注
	public static final String ZI_DB_Content = "Content";//解释
	
	public static final String CI_DB_NAME = "idiom_db.db";
	public static final String CI_DB_TABLE = "idiomtable";
	/**
	 * Key column of the history table. queryHistoryList orders by it descending, so rows with
	 * higher ids come first, and insertQueryHistoryData passes it as the nullColumnHack.
	 */
	public static final String DB_ID = "_id";
	public static final String CI_DB_idiom = "idiom";//词语
	public static final String CI_DB_pinyin = "pinyin";//拼音
	public static final String CI_DB_fanyici = "fanyici ";//反义词
	public static final String CI_DB_story = "story";//故事
	public static final String CI_DB_yong_fa = "yong_fa";//用法
	public static final String CI_DB_gan_qing_se_cai = "gan_qing_se_cai";//感情色彩
	public static final String CI_DB_jie_gou = "jie_gou";//结构
	public static final String CI_DB_bian_xing = "bian_xing";//变形
	public static final String CI_DB_chang_yong_cheng_du = "chang_yong_cheng_du ";//常用程度
	public static final String CI_DB_english_explain = "english_explain";//英文解释
	public static final String CI_DB_example = "example";//例子
	public static final String CI_DB_chuchu = "chuchu";//出处
	public static final String CI_DB_zheng_yin = "zheng_yin";//正音
	public static final String CI_DB_nian_dai = "nian_dai";//年代
	public static final String CI_DB_jinyici = "jinyici";//近义词
	public static final String CI_DB_explain = "explain";//解释
	
	public static final String GUWEN_DB_TABLE = "guwendata";
	public static final String GUWEN_DB_word = "word";//词语
	public static final String GUWEN_DB_explain = "explain";//解释
	
	/**
	 * Must equal the file name in the paths built by DataBaseFactoryQuery.initDictDb and
	 * DataQueryHelper.open_english_dict.
	 */
	public static final String DICT_DB_NAME = "english_dict_brief.db";
	public static final String DICT_TABLE_NAME = "word_data";	
	
	/**
	 * Must equal the file name in the paths built by initQueryHistoryDb and open_history.
	 */
	public static final String HISTORY_DB_NAME = "query_history.db";
	public static final String HISTORY_DB_TABLE = "history_data";	
	public static final String HISTORY_DB_word = "word";//查询的词
	public static final String HISTORY_DB_tag = "tag";//历史查询类型 0-汉字 1-词语 2-古文
	/**
	 * Codes for the HISTORY_DB_tag column. insertQueryHistoryData writes only the word, so new
	 * rows get whatever default the table defines for tag.
	 */
	public static final int HISTORY_QUERY_TAG_ZI = 0;//历史查询tag 0-汉字
	public static final int HISTORY_QUERY_TAG_CI = 1;//历史查询tag 1-词语
	public static final int HISTORY_QUERY_TAG_GUWEN = 2;//历史查询tag 2-古文
	/**
	 * Used as the SQL LIMIT in queryHistoryList, so at most ten rows with the highest ids are
	 * returned; older rows stay in the table.
	 */
	public static final int HISTORY_LARGEST_SHOW_COUNT = 10;
}
