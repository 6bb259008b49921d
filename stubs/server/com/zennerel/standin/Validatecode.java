package com.zennerel.standin;

/** 替身后台(代替 App 的服务端): Validatecode 控制器 — 给已注册号码发短信验证码(找回密码、短信登录) */
class Validatecode extends Controller {

	Validatecode(Store store) {
		super(store);
	}

	@Override
	Object handle(String action, Req r) {
		if (!"smscodeforget".equals(action)) return null;
		String mobile = r.str("mobile");
		if (store.userByMobile(mobile) == null) return resp("1001", "号码未注册");
		store.sendSmsCode(mobile);
		return resp("1000", "验证码已发送");
	}
}
