/*
 * Base of the reply beans. Every reply type here extends it, so code and msg are read the same way
 * whatever the payload.
 */
package com.privetia.wordsenior.bean;

/**
 * Holds a plain server response: a result code (1 = success) and a message.
 */
public class JsonResultBean {
	private int code;
	private String msg;
	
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
}
