/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask), which the package registry
 * does not serve. It only has the members the app calls. It pays nothing: payV2 answers unpaid
 * (resultStatus "6001", cancelled) unless a test's own call to setResultStatus sets another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	private static volatile String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** For tests only: the resultStatus that payV2 answers from now on (e.g. "9000"). */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", resultStatus);
		result.put("memo", "6001".equals(resultStatus) ? "用户取消" : "");
		result.put("result", "");
		return result;
	}
}
