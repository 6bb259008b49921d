// Stand-in for the Alipay SDK class com.alipay.sdk.app.PayTask: there is no Alipay app here, so a payment answers "cancelled"
// (resultStatus 6001) in Alipay's result form resultStatus={..};memo={..};result={..}; only a test's own call makes it answer
// paid (9000) or "being confirmed" (8000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	// 只给测试用：测试自己置 true 后，下一次 pay() 答"已付"(9000)；非测试代码从不设置
	public static boolean answerPaid;
	// 只给测试用：测试自己置 true 后，下一次 pay() 答"支付结果确认中"(8000)；非测试代码从不设置
	public static boolean answerConfirming;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		String status = answerPaid ? "{9000};memo={}" : answerConfirming ? "{8000};memo={支付结果确认中}" : "{6001};memo={用户取消}";
		answerPaid = false;
		answerConfirming = false;
		return "resultStatus=" + status + ";result={}";
	}
}
