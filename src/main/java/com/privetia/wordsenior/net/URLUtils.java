/*
 * Holds the endpoint addresses used by LoadDataManager. Every address except the statistics one is
 * built by appending an action path to URL.
 */
package com.privetia.wordsenior.net;

public class URLUtils {
	/**
	 * Changing this moves every app_cms endpoint at once. It does not move GET_TONGJI_URL, which
	 * carries its own full host.
	 */
	public static final String URL = "http://api.example:8080";
	public static final String GET_TONGJI_URL = "http://stats.example/appman/app/reportStat/addPageAccStatHist";
	public static final String GET_PAY_INFO_URL = URL + "/app_cms/App007Action.action";
	public static final String GET_WEXIN_PAYINFO_URL = URL + "/app_cms/App010Action.action";
	public static final String ADD_POINT_URL = URL + "/app_cms/App005Action.action";
	public static final String QUERY_POINT_URL = URL + "/app_cms/App009Action.action";
	public static final String GET_CHECK_UPDATE_URL = URL + "/app_cms/App012Action.action";
	/**
	 * App008 serves the price query, the same action that MyHttpClient.testApp008 posts to.
	 */
	public static final String GET_PRICE_URL = URL + "/app_cms/App008Action.action";
	public static final String SPEND_POINT_URL = URL + "/app_cms/App006Action.action";
	public static final String REGISTER_URL = URL + "/app_cms/App001Action.action";
	public static final String MODIFY_PWD_URL = URL + "/app_cms/App004Action.action";
	public static final String LOGIN_URL = URL + "/app_cms/App002Action.action";
	public static final String GET_FEEDBACK_URL = URL + "/app_cms/App011Action.action";
	public static final String GET_PAY_FAILED_URL = URL + "/app_cms/App013Action.action";
	

}
