/*
 * Turns the JSON text returned by the server into result beans, one method per reply type. Every
 * method returns null for null input and reads rspcode and rspmsg with opt getters, so a missing
 * key becomes 0 or an empty string. Parse errors are printed and then swallowed. MSG_CODE_NORMAL
 * is the rspcode that marks success, and it decides whether extra fields are read.
 */
package com.privetia.wordsenior.net;

import android.content.Context;

import com.privetia.wordsenior.bean.ChangePointBean;
import com.privetia.wordsenior.bean.JsonResultBean;
import com.privetia.wordsenior.bean.PayInfoBean;
import com.privetia.wordsenior.bean.PriceInfoBean;
import com.privetia.wordsenior.bean.QueryPointBean;
import com.privetia.wordsenior.bean.SaleBean;
import com.privetia.wordsenior.bean.UserBean;
import com.privetia.wordsenior.update.VersionBean;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Result handler
 */
public class ResultHandler {

	public static final int MSG_CODE_NORMAL = 1;

	@SuppressWarnings("unused")
	private Context mContext;

	public ResultHandler(Context context) {

		this.mContext = context;
	}

	public PayInfoBean getPayInfoBean(String xmlStr) {
		if (xmlStr == null) {
			return null;
		}
		// The bean is created only after the text parses, so malformed text yields null rather
		// than an empty bean. The other parsers follow the same pattern.
		PayInfoBean payInfoBean = null;
		try {
			JSONObject jsonObject = new JSONObject(xmlStr);
			payInfoBean = new PayInfoBean();
			payInfoBean.setCode(jsonObject.optInt("rspcode"));
			payInfoBean.setMsg(jsonObject.optString("rspmsg"));
			payInfoBean.setInfo(jsonObject.optString("payinfo"));
			payInfoBean.setOrderNumber(jsonObject.optString("out_trade_no"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return payInfoBean;
	}

	public PayInfoBean getPayReq(String xmlStr) {
		if (xmlStr == null) {
			return null;
		}
		// Unlike the other parsers, this one creates the bean before parsing. A failure therefore
		// still returns a bean, possibly with no PayReq, order number or code set.
		PayInfoBean payInfoBean = new PayInfoBean();
		try {
			PayReq request = new PayReq();

			JSONObject jsonObject = new JSONObject(xmlStr);
			// A reply that contains retcode leaves the PayReq with no fields filled. Otherwise
			// each getString call below throws if its key is missing, which skips every setter
			// that follows.
			if(!jsonObject.has("retcode")){
				request.appId = "YOUR_WECHAT_APP_ID";
				request.partnerId = jsonObject.getString("partnerid");
				request.prepayId = jsonObject.getString("prepayid");
				request.nonceStr = jsonObject.getString("noncestr");
				request.timeStamp = jsonObject.getString("timestamp");
				request.packageValue = jsonObject.getString("package1");
				request.sign = jsonObject.getString("sign");
				request.extData = "app data"; // optional 
			}
			// The PayReq is attached before out_trade_no is read. A reply missing that key
			// therefore keeps the request but loses its code and message.
			payInfoBean.setPayReq(request);
			payInfoBean.setOrderNumber(jsonObject.getString("out_trade_no"));
			payInfoBean.setCode(jsonObject.optInt("rspcode"));
			payInfoBean.setMsg(jsonObject.optString("rspmsg"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return payInfoBean;
	}

	public PriceInfoBean getPriceInfoBean(String xmlStr) {
		if (xmlStr == null) {
			return null;
		}
		PriceInfoBean priceInfoBean = null;
		try {
			JSONObject jsonObject = new JSONObject(xmlStr);
			priceInfoBean = new PriceInfoBean();
			priceInfoBean.setCode(jsonObject.optInt("rspcode"));
			priceInfoBean.setMsg(jsonObject.optString("rspmsg"));
			// The sale list and payment flags are read only when rspcode is 1.
			if (priceInfoBean.getCode() == MSG_CODE_NORMAL) {
				// optJSONArray gives null when list is absent, so length then throws and the catch
				// swallows it. The caller gets a bean with only code and message set. A missing
				// price or sale in any entry has the same result, because the list is set only
				// after the loop finishes.
				JSONArray jsonArray = jsonObject.optJSONArray("list");				
				ArrayList<SaleBean> saleBeans = new ArrayList<SaleBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					SaleBean saleBean = new SaleBean();
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);
					saleBean.setPrice(jsonObject1.getInt("price"));
					saleBean.setSale(jsonObject1.getDouble("sale"));
					saleBeans.add(saleBean);
				}
				priceInfoBean.setSaleList(saleBeans);
				priceInfoBean.setAlipay(jsonObject.optInt("alipay"));
				priceInfoBean.setCardpay(jsonObject.optInt("cardpay"));
				priceInfoBean.setWechatpay(jsonObject.optInt("wechatpay"));
				priceInfoBean.setLiyupay(jsonObject.optInt("liyupay"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return priceInfoBean;
	}

	public JsonResultBean getJsonResultBean(String xmlStr) {
		if (xmlStr == null) {
			return null;
		}
		JsonResultBean jsonResultBean = null;
		try {
			JSONObject jsonObject = new JSONObject(xmlStr);
			jsonResultBean = new JsonResultBean();
			// A reply with no rspcode reads as 0, which differs from MSG_CODE_NORMAL.
			jsonResultBean.setCode(jsonObject.optInt("rspcode"));
			jsonResultBean.setMsg(jsonObject.optString("rspmsg"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResultBean;
	}

	public QueryPointBean getQueryPointBean(String xmlStr) {
		if (xmlStr == null) {
			return null;
		}
		QueryPointBean queryPointBean = null;
		try {
			JSONObject jsonObject = new JSONObject(xmlStr);
			queryPointBean = new QueryPointBean();
			queryPointBean.setCode(jsonObject.optInt("rspcode"));
			queryPointBean.setMsg(jsonObject.optString("rspmsg"));
			// The balance is read from UIntegarl, and a missing key reads as 0.
			queryPointBean.setCountPoints(jsonObject.optInt("UIntegarl"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return queryPointBean;
	}

	public VersionBean getVersionBean(String xmlStr) {
		if (xmlStr == null) {
			return null;
		}
		VersionBean versionBean = null;
		try {
			JSONObject jsonObject = new JSONObject(xmlStr);
			versionBean = new VersionBean();
			versionBean.setCode(jsonObject.optInt("rspcode"));
			versionBean.setMsg(jsonObject.optString("rspmsg"));
			versionBean.setDescription(jsonObject.optString("description"));
			versionBean.setDownload_url(jsonObject.optString("download_url"));
			versionBean.setNumber(jsonObject.optInt("number"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionBean;
	}

	public ChangePointBean getChangePointBean(String xmlStr) {
		if (xmlStr == null) {
			return null;
		}
		ChangePointBean changePointBean = null;
		try {
			JSONObject jsonObject = new JSONObject(xmlStr);

			changePointBean = new ChangePointBean();
			changePointBean.setCode(jsonObject.optInt("rspcode"));
			changePointBean.setMsg(jsonObject.optString("rspmsg"));
			// The point total here comes from TIntegarl, not the UIntegarl key that
			// getQueryPointBean reads.
			changePointBean.setCountPoints(jsonObject.optInt("TIntegarl"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return changePointBean;
	}

	public UserBean getUserBean(String xmlStr) {
		if (xmlStr == null) {
			return null;
		}
		UserBean userBean = null;
		try {
			JSONObject jsonObject = new JSONObject(xmlStr);
			userBean = new UserBean();
			userBean.setCode(jsonObject.optInt("rspcode"));
			userBean.setMsg(jsonObject.optString("rspmsg"));
			// Username and points are filled only on success; otherwise they keep the bean's
			// defaults.
			if(userBean.getCode()==MSG_CODE_NORMAL){
				userBean.setUsername(jsonObject.optString("UID"));
				userBean.setPoints(jsonObject.optInt("UIntegarl"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userBean;		
	}
}
