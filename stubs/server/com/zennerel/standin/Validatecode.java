package com.zennerel.standin;

/** 替身后台(代替 App 的服务端): Validatecode 控制器 — 发短信验证码(找回密码、短信登录给已注册号码; 验证本人手机) */
class Validatecode extends Controller {

	Validatecode(Store store) {
		super(store);
	}

	@Override
	Object handle(String action, Req r) {
		if ("smscode".equals(action)) { // 验证本人手机(设置支付密码): 任何号码都发
			if (r.str("mobile") == null) return resp("1001", "手机号为空");
			store.sendSmsCode(r.str("mobile"));
			return resp("1000", "验证码已发送");
		}
		if (!"smscodeforget".equals(action)) return null;
		String mobile = r.str("mobile");
		if (store.userByMobile(mobile) == null) return resp("1001", "号码未注册");
		store.sendSmsCode(mobile);
		return resp("1000", "验证码已发送");
	}
}
