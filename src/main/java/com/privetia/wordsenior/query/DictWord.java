/*
 * Serializable holder for one dictionary entry whose text fields are kept in stored form and only
 * made readable when read: every text getter except getEnglish URL-decodes the value as UTF-8 and
 * then shifts each character down by one. Setters store their argument unchanged, so callers pass
 * the stored form, as DictWordDataHelper does with raw database columns.
 */
package com.privetia.wordsenior.query;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DictWord implements Serializable{
	private String english;
	private String yinbiao;
	private String chinese;
	private String form;
	private String useMethod;
	private String analyse;
	private String commonError;
	private String cihui;
	private String example;
	private String classic;
	private int termIndex;
	private int version;
	private boolean secret = true;
	
	/**
	 * Returned exactly as stored, without the decoding the other text getters apply.
	 */
	public String getEnglish() {
		return english;
	}
	public void setEnglish(String english) {
		this.english = english;
	}
	public String getYinbiao() {
		return removeAndDecode(yinbiao);
	}
	public void setYinbiao(String yinbiao) {
		this.yinbiao = yinbiao;
	}
	public String getChinese() {
		return removeAndDecode(chinese);
	}
	public void setChinese(String chinese) {
		this.chinese = chinese;
	}
	public String getForm() {
		return removeAndDecode(form);
	}
	public void setForm(String form) {
		this.form = form;
	}
	public String getUseMethod() {
		return removeAndDecode(useMethod);
	}
	public void setUseMethod(String useMethod) {
		this.useMethod = useMethod;
	}
	public String getAnalyse() {
		return removeAndDecode(analyse);
	}
	public void setAnalyse(String analyse) {
		this.analyse = analyse;
	}
	public String getCommonError() {
		return removeAndDecode(commonError);
	}
	public void setCommonError(String commonError) {
		this.commonError = commonError;
	}
	public String getCihui() {
		return removeAndDecode(cihui);
	}
	public void setCihui(String cihui) {
		this.cihui = cihui;
	}
	public String getExample() {
		return removeAndDecode(example);
	}
	public void setExample(String example) {
		this.example = example;
	}
	public String getClassic() {
		return removeAndDecode(classic);
	}
	public void setClassic(String classic) {
		this.classic = classic;
	}
	public int getTermIndex() {
		return termIndex;
	}
	public void setTermIndex(int termIndex) {
		this.termIndex = termIndex;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	
	/**
	 * Shared by the text getters. Null or empty input gives an empty string; otherwise the value
	 * is URL-decoded, then the per-character shift is undone. If decoding throws, strDecode stays
	 * empty and so does the result. Example: stored "c%2Bd" decodes to "c+d" and then becomes
	 * "b*c".
	 */
	public String removeAndDecode(String str){
		String strDecode = "";
			if(null==str||str.length()==0){
				return "";
			}
			try {
				strDecode = URLDecoder.decode(str,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			strDecode = removeSecret(strDecode);
		return strDecode;
	}
	// 每个字符减 1 还原存储时的偏移
	public String removeSecret(String str){
		if(null==str){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		char[] chars = str.toCharArray();
		// The difference is an int cast back to char, so a stored U+0000 wraps to U+FFFF instead
		// of going negative.
		for(int i = 0;i < chars.length;i++){
			sb.append(""+(char)(chars[i]-(char)1));
		}
		return sb.toString();
	}
	
}
