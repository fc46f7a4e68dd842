/*
 * Carries the point-change reply. countPoints is added to the inherited code and msg, and
 * QueryPointBean reuses it by extending this class.
 */
package com.privetia.wordsenior.bean;

/**
 * Holds a response to adding or spending study coins: a result code and message, and the new
 * total balance.
 */
public class ChangePointBean extends JsonResultBean {
	private int countPoints;
	
	public int getCountPoints() {
		return countPoints;
	}
	public void setCountPoints(int countPoints) {
		this.countPoints = countPoints;
	}
}
