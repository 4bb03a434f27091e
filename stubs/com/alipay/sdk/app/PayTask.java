// Stand-in for the Alipay SDK's PayTask. Alipay is not available: pay answers failure (resultStatus 4000) unless a test set an answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static String answer;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		String a = answer;
		return a != null ? a : "resultStatus={4000};memo={支付宝不可用};result={}";
	}

	/** Test only: the answer every later pay() gives, e.g. "resultStatus={9000};memo={};result={...}"; null restores failure. */
	public static void setAnswer(String a) {
		answer = a;
	}
}
