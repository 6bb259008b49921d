/*
 * Splits the string from PayTask.pay on semicolons and keeps the resultStatus and result values;
 * each stays null when the input is empty or the field is absent.
 */
package com.zennerel.android.alipay;

import android.text.TextUtils;

/**
 * 支付宝 PayTask.pay() 的返回结果：resultStatus={…};memo={…};result={…}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		String[] resultParams = rawResult.split(";");
		for (String resultParam : resultParams) {
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = getValue(resultParam, "resultStatus");
			}
			// Matching "result=" with its equals sign keeps resultStatus entries from being taken
			// as result.
			if (resultParam.startsWith("result=")) {
				result = getValue(resultParam, "result");
			}
		}
	}

	// 取 key={ 与最后一个 } 之间的内容
	private String getValue(String content, String key) {
		// Example: for "resultStatus={9000}", start is 14 and end is 18, giving "9000"; with no
		// closing brace, end is -1 and an empty value is returned.
		String prefix = key + "={";
		int start = content.indexOf(prefix) + prefix.length();
		int end = content.lastIndexOf("}");
		return end < start ? "" : content.substring(start, end);
	}

	/** 9000 支付成功，8000 等待确认，其它为失败或取消 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
