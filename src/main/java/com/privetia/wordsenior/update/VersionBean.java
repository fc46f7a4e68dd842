/*
 * Extends JsonResultBean with the update fields. number is an int that reads 0 when the reply
 * leaves it unset, while description and download_url read null.
 */
package com.privetia.wordsenior.update;

import com.privetia.wordsenior.bean.JsonResultBean;

/**
 * Holds an update-check response: a result code and message, the new version's description,
 * its download URL and its version number.
 */
public class VersionBean extends JsonResultBean {
	private String description;
	/**
	 * Keeps its underscore name as it stands, so its accessors are getDownload_url and
	 * setDownload_url.
	 */
	private String download_url;
	private int number;
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDownload_url() {
		return download_url;
	}
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
}
