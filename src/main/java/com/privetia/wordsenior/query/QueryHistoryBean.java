/*
 * A one-field holder; word stays null until setWord is called.
 */
package com.privetia.wordsenior.query;

/**
 * One looked-up word of the query history.
 */
public class QueryHistoryBean {
	private String word;
	
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
}
