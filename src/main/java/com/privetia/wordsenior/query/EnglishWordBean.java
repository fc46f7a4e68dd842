/*
 * A plain record of seven Strings with no logic. It declares no serialVersionUID, so the JVM
 * derives one from the class shape. Adding, removing or renaming a field therefore changes that
 * id, and a copy serialized before the change will not read back.
 */
package com.privetia.wordsenior.query;

import java.io.Serializable;

/**
 * One entry of the English dictionary (english_dict_brief.db), kept as stored. Serializable, so it
 * can be passed to the result screen in a Bundle.
 */
public class EnglishWordBean implements Serializable {
	/**
	 * Every field is a String, so any column left unset reads back as null.
	 */
	private String word;
	private String yinbiao_ying;
	private String yinbiao_mei;
	private String explain;
	private String state;
	private String cizu;
	private String example01;
	
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public String getYinbiao_ying() {
		return yinbiao_ying;
	}
	public void setYinbiao_ying(String yinbiao_ying) {
		this.yinbiao_ying = yinbiao_ying;
	}
	public String getYinbiao_mei() {
		return yinbiao_mei;
	}
	public void setYinbiao_mei(String yinbiao_mei) {
		this.yinbiao_mei = yinbiao_mei;
	}
	public String getExplain() {
		return explain;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getCizu() {
		return cizu;
	}
	public void setCizu(String cizu) {
		this.cizu = cizu;
	}
	public String getExample01() {
		return example01;
	}
	public void setExample01(String example01) {
		this.example01 = example01;
	}
}
