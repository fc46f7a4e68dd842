/*
 * Holds a price lookup result: a numeric code with a message, a list of sale entries, and one
 * integer per payment channel. Callers fill it through the setters and read it back through the
 * getters. The list field is stored and returned as the same reference, with no defensive copy.
 */
package com.privetia.wordsenior.bean;

import java.util.ArrayList;

public class PriceInfoBean {
	private int code;
	private String msg;
	private ArrayList<SaleBean> saleList;
	private int alipay;
	private int cardpay;
	private int wechatpay;
	private int liyupay;
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public ArrayList<SaleBean> getSaleList() {
		return saleList;
	}
	public void setSaleList(ArrayList<SaleBean> saleList) {
		this.saleList = saleList;
	}
	public int getAlipay() {
		return alipay;
	}
	public void setAlipay(int alipay) {
		this.alipay = alipay;
	}
	public int getCardpay() {
		return cardpay;
	}
	public void setCardpay(int cardpay) {
		this.cardpay = cardpay;
	}
	public int getWechatpay() {
		return wechatpay;
	}
	public void setWechatpay(int wechatpay) {
		this.wechatpay = wechatpay;
	}
	public int getLiyupay() {
		return liyupay;
	}
	public void setLiyupay(int liyupay) {
		this.liyupay = liyupay;
	}
	
	
}
