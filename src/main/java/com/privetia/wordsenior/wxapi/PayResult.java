/*
 * Built once from the map and read-only afterwards. There are no setters, so the three values
 * never change after the constructor.
 */
package com.privetia.wordsenior.wxapi;

import java.util.Map;

/**
 * The answer of an Alipay payV2 call: resultStatus ("9000" paid, "8000" pending, "6001" cancelled,
 * other values failed), result and memo. A null map leaves all three null.
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		// A missing key leaves only that field null; the other two are still filled.
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		memo = rawResult.get("memo");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
