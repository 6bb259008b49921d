package com.zennerel.standin;

import com.alibaba.fastjson.JSONObject;

/** 替身后台(代替 App 的服务端): Reg 控制器 — 登录、短信登录、注册 */
class Reg extends Controller {

	Reg(Store store) {
		super(store);
	}

	@Override
	Object handle(String action, Req r) {
		String mobile = r.str("mobile");
		JSONObject u = store.userByMobile(mobile);
		switch (action) {
		case "login": // 密码登录
			if (u == null) return resp("1001", "号码没注册");
			if (!u.getString("psw").equalsIgnoreCase("" + r.str("psw"))) return resp("1002", "密码错误");
			return profile(u, "登录成功");
		case "quicklogin": // 短信验证码登录(码由 Validatecode/smscodeForget 发出)
			if (!store.codeMatches(mobile, r.str("code"))) return resp("2002", "验证码错误");
			if (u == null) return resp("1001", "号码未注册");
			store.smsCodes.remove(mobile);
			return profile(u, "登录成功");
		case "regcheck": // 注册第一步: 号码未注册则发验证码
			if (u != null) return resp("2001", "号码已注册");
			store.sendSmsCode(mobile);
			return resp("1000", "验证码已发送");
		case "codecheck": // 核对验证码, 不用掉(下一步还要再交)
			return store.codeMatches(mobile, r.str("code")) ? resp("1000", "验证码正确") : resp("2002", "验证码错误");
		case "regfrom": // 注册最后一步
			if (u != null) return resp("2001", "该手机已被注册");
			if (!store.codeMatches(mobile, r.str("code"))) return resp("2002", "验证码错误");
			store.smsCodes.remove(mobile);
			u = store.addUser(mobile, r.str("psw"), r.str("city"), r.str("province"));
			JSONObject o = resp("1000", "注册成功");
			o.put("uid", u.get("uid"));
			o.put("mobile", mobile);
			return o;
		default:
			return null;
		}
	}

	static JSONObject profile(JSONObject u, String msg) {
		JSONObject o = resp("1000", msg);
		o.put("uid", u.get("uid"));
		o.put("mobile", u.get("mobile"));
		o.put("nickname", u.get("nickname"));
		o.put("imgUrl", u.get("imgUrl"));
		return o;
	}
}
