/*
 * Adds the order fields to the inherited code and msg. info stays ciphertext here, and
 * ThreeDes.decryptMode turns it back into bytes.
 */
package com.privetia.wordsenior.bean;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Holds a pay-order response: a result code and message, the encrypted Alipay order info, the
 * order number, and the WeChat pay request.
 */
public class PayInfoBean extends JsonResultBean {
	private String info;
	private String orderNumber;
	/**
	 * The WeChat SDK's own request object, held whole rather than split into separate fields.
	 */
	private PayReq payReq;
	
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public PayReq getPayReq() {
		return payReq;
	}
	public void setPayReq(PayReq payReq) {
		this.payReq = payReq;
	}
}
