/*
 * Extends JsonResultBean with the two fields a login reply adds. username stays null and points
 * stays 0 until they are set.
 */
package com.privetia.wordsenior.bean;

/**
 * Holds a login response: a result code and message, and on success the user name and the
 * study-coin balance.
 */
public class UserBean extends JsonResultBean {
	private String username;
	private int points;
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public int getPoints() {
		return points;
	}
	public void setPoints(int points) {
		this.points = points;
	}
}
