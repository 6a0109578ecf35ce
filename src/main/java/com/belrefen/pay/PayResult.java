package com.belrefen.pay;

import android.text.TextUtils;

/**
 * 解析支付宝返回结果：resultStatus={..};memo={..};result={..}，取其中的状态和说明
 */
public class PayResult {

	private String resultStatus;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		String[] parts = rawResult.split(";");
		for (String part : parts) {
			if (part.startsWith("resultStatus")) {
				resultStatus = getValue(part, "resultStatus");
			} else if (part.startsWith("memo")) {
				memo = getValue(part, "memo");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		int end = content.lastIndexOf("}");
		if (start < 0 || end < start + prefix.length()) {
			return "";
		}
		return content.substring(start + prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}
}
