/*
 * Builds a parameter map for each server action, posts it through HttpXmlClient and passes the
 * returned text to one shared ResultHandler, which turns it into the matching bean. Every map
 * starts from getBaseMapParams, and most methods then add the username stored by PrefUtil instead
 * of taking it as an argument. Each method returns only after post has returned its text.
 */
package com.privetia.wordsenior.net;

import android.content.Context;

import com.privetia.wordsenior.bean.ChangePointBean;
import com.privetia.wordsenior.bean.JsonResultBean;
import com.privetia.wordsenior.bean.PayInfoBean;
import com.privetia.wordsenior.bean.PriceInfoBean;
import com.privetia.wordsenior.bean.QueryPointBean;
import com.privetia.wordsenior.bean.UserBean;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.update.VersionBean;

import java.util.HashMap;
import java.util.Map;

public class LoadDataManager {
	private static LoadDataManager Instance;
	private ResultHandler resultHandler;
	private Context context;

	/**
	 * Creates the instance on first use. The Context from that first call is kept, and the
	 * argument on later calls is ignored.
	 */
	public static LoadDataManager getInstance(Context context) {
		if (Instance == null)
			Instance = new LoadDataManager(context);
		return Instance;
	}

	private LoadDataManager(Context context) {
		this.context = context;
		resultHandler = new ResultHandler(context);
	}

	/**
	 * Reports a page id and count to the statistics endpoint, whose host is separate from the
	 * other URLs.
	 */
	public JsonResultBean getTongjiBean(String pageId, int count) {
		Map<String, String> parameters = getBaseMapParams();
		parameters.put("PageId", "" + pageId);
		parameters.put("DCount", "" + count);
		String xmlStr = HttpXmlClient.post(URLUtils.GET_TONGJI_URL, parameters);
		return resultHandler.getJsonResultBean(xmlStr);
	}

	/**
	 * Requests payment details for the given type and amount for the stored user. Mid is always
	 * sent as 1.
	 */
	public PayInfoBean getPayInfoBean(String payType, int amount) {
		Map<String, String> parameters = getBaseMapParams();
		parameters.put("MType", payType);
		parameters.put("UAmt", "" + amount);
		parameters.put("UID", PrefUtil.getUsername(context));
		parameters.put("Mid", "1");
		String xmlStr = HttpXmlClient.post(URLUtils.GET_PAY_INFO_URL,
				parameters);
		return resultHandler.getPayInfoBean(xmlStr);
	}

	/**
	 * Builds the same request as getPayInfoBean with MType fixed at 02, but it goes to a different
	 * endpoint and uses a different parser: getPayReq builds a PayReq from the reply.
	 */
	public PayInfoBean getPayInfoBean_wx(int amount) {
		Map<String, String> parameters = getBaseMapParams();
		parameters.put("MType", "02");
		parameters.put("UAmt", "" + amount);
		parameters.put("UID", PrefUtil.getUsername(context));
		parameters.put("Mid", "1");
		String xmlStr = HttpXmlClient.post(URLUtils.GET_WEXIN_PAYINFO_URL,
				parameters);
		return resultHandler.getPayReq(xmlStr);
	}

	/**
	 * Sends the channel, payment number, amount and points for the stored user. The new total from
	 * the reply ends up in ChangePointBean.
	 */
	public ChangePointBean getAddPointBean(String channel,
			String payNo, int amount, int points) {
		Map<String, String> parameters = getBaseMapParams();
		parameters.put("Uchannel", channel);
		parameters.put("UAmt", "" + amount);
		parameters.put("UpayNo", payNo);
		parameters.put("UIntegarl", "" + points);
		parameters.put("UID", PrefUtil.getUsername(context));
		String xmlStr = HttpXmlClient.post(URLUtils.ADD_POINT_URL, parameters);
		return resultHandler.getChangePointBean(xmlStr);
	}

	public QueryPointBean getQueryPointBean() {
		Map<String, String> parameters = getBaseMapParams();
		parameters.put("UID", PrefUtil.getUsername(context));
		String xmlStr = HttpXmlClient.post(URLUtils.QUERY_POINT_URL,
				parameters);
		return resultHandler.getQueryPointBean(xmlStr);
	}

	public VersionBean getCheckUpdateBean(int versionCode) {
		Map<String, String> parameters = getBaseMapParams();
		parameters.put("CodeNum", "" + versionCode);
		parameters.put("UID", PrefUtil.getUsername(context));
		String xmlStr = HttpXmlClient.post(URLUtils.GET_CHECK_UPDATE_URL,
				parameters);
		return resultHandler.getVersionBean(xmlStr);
	}

	public PriceInfoBean getPriceInfoBean() {
		Map<String, String> parameters = getBaseMapParams();
		// Both values are fixed at 0 for this query.
		parameters.put("Uchannel", "0");
		parameters.put("UIntegarl", "0");
		parameters.put("UID", PrefUtil.getUsername(context));
		String xmlStr = HttpXmlClient.post(URLUtils.GET_PRICE_URL, parameters);
		return resultHandler.getPriceInfoBean(xmlStr);
	}

	public ChangePointBean getSpendPointBean(int points) {
		Map<String, String> parameters = getBaseMapParams();
		parameters.put("UIntegarl", "" + points);
		// The channel is always 1 here, against 0 in getPriceInfoBean.
		parameters.put("Uchannel", "1");
		parameters.put("UID", PrefUtil.getUsername(context));
		String xmlStr = HttpXmlClient
				.post(URLUtils.SPEND_POINT_URL, parameters);
		return resultHandler.getChangePointBean(xmlStr);
	}

	/**
	 * Register and login take the username as an argument instead of reading it from PrefUtil,
	 * unlike most other methods.
	 */
	public JsonResultBean getRegisterBean(String username,
			String password) {
		Map<String, String> parameters = getBaseMapParams();
		parameters.put("UID", username);
		parameters.put("UPWD", password);
		String xmlStr = HttpXmlClient
				.post(URLUtils.REGISTER_URL, parameters);
		return resultHandler.getJsonResultBean(xmlStr);
	}

	public JsonResultBean getModifyBean(String oldPassword,
			String newPassword) {
		Map<String, String> parameters = getBaseMapParams();
		parameters.put("UID", PrefUtil.getUsername(context));
		parameters.put("UPWD1", oldPassword);
		parameters.put("UPWD2", newPassword);
		String xmlStr = HttpXmlClient
				.post(URLUtils.MODIFY_PWD_URL, parameters);
		return resultHandler.getJsonResultBean(xmlStr);
	}

	public UserBean getLoginBean(String username, String password) {
		Map<String, String> parameters = getBaseMapParams();
		parameters.put("UID", username);
		parameters.put("UPWD", password);
		String xmlStr = HttpXmlClient.post(URLUtils.LOGIN_URL, parameters);
		return resultHandler.getUserBean(xmlStr);
	}

	public JsonResultBean getFeedback(String feedbackInfo, String username) {
		Map<String, String> parameters = getBaseMapParams();
		parameters.put("FType", "1");
		parameters.put("FeedBackInfo", feedbackInfo);
		// UID is added only for a non-null username, so feedback can be sent without one.
		if (username != null) {
			parameters.put("UID", username);
		}
		String xmlStr = HttpXmlClient
				.post(URLUtils.GET_FEEDBACK_URL, parameters);
		return resultHandler.getJsonResultBean(xmlStr);
	}

	/**
	 * Returns a new map on each call, so keys added by one request never reach another. VID, SID,
	 * PID and UDID carry the version code, SDK level, device model and the value from
	 * getLocalMacInfo, and AID is always 8.
	 */
	public Map<String, String> getBaseMapParams() {
		Map<String, String> map = new HashMap<String, String>();
		String versionCode = "" + CommonUtil.getVersionCode(context);
		String androidSDKVersion = CommonUtil.getAndroidSDKVersion() + "";
		String OSModel = CommonUtil.getOSModel();
		String localMacInfo = CommonUtil.getLocalMacInfo(context);
		map.put("VID", versionCode);
		map.put("SID", androidSDKVersion);
		map.put("PID", OSModel);
		map.put("AID", "8");
		map.put("UDID", localMacInfo);
		return map;
	}

	/**
	 * Sends only the base fields and the stored username. The reply is parsed the same way as a
	 * point change.
	 */
	public ChangePointBean getCheckPayFailedBean() {
		Map<String, String> parameters = getBaseMapParams();
		parameters.put("UID", PrefUtil.getUsername(context));
		String xmlStr = HttpXmlClient.post(URLUtils.GET_PAY_FAILED_URL,
				parameters);
		return resultHandler.getChangePointBean(xmlStr);
	}
}
