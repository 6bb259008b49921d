// Stand-in for the Alipay SDK class com.alipay.sdk.app.PayTask: there is no Alipay app here, so a payment answers "cancelled"
// (resultStatus 6001) in Alipay's result form resultStatus={..};memo={..};result={..}.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	// 只给测试用：测试自己置 true 后，下一次 pay() 答"已付"(9000)；非测试代码从不设置
	public static boolean answerPaid;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		boolean paid = answerPaid;
		answerPaid = false;
		return paid ? "resultStatus={9000};memo={};result={}" : "resultStatus={6001};memo={用户取消};result={}";
	}
}
