/*
 * A plain holder with no logic. price is an int, so it cannot carry a fractional amount, while
 * sale is a double.
 */
package com.privetia.wordsenior.bean;

/**
 * One sale item of a price response: the price in whole yuan and its bonus multiplier.
 */
public class SaleBean {
	private int price;
	private double sale;
	
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public double getSale() {
		return sale;
	}
	public void setSale(double sale) {
		this.sale = sale;
	}
}
