/*
 * Stand-in for the Alipay mobile payment SDK (com.alipay.sdk.app.PayTask, alipaySdk jar), which no
 * registry serves. No payment is ever made: pay() always answers "unpaid" (resultStatus 6001, the
 * user left the payment). Only a test may make it answer paid, by calling setPaidForTest(true)
 * itself; nothing in the app calls it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paidForTest;

	public PayTask(Activity activity) {
	}

	/** For tests only: makes later pay() calls answer 9000 (paid). */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/** Returns the result string in Alipay's form: resultStatus={..};memo={..};result={..} */
	public String pay(String orderInfo) {
		// Answers at once; Alipay's pay() blocks until payment ends.
		if (paidForTest) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
