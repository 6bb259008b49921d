package com.zennerel.standin;

import com.alibaba.fastjson.JSONObject;

/** 替身后台(代替 App 的服务端): Pmanage 控制器 — 重置密码(验证码)、修改密码(原密码) */
class Pmanage extends Controller {

	Pmanage(Store store) {
		super(store);
	}

	@Override
	Object handle(String action, Req r) {
		switch (action) {
		case "resetpsw": {
			String mobile = r.str("mobile");
			JSONObject u = store.userByMobile(mobile);
			if (u == null) return resp("1001", "该手机号码未注册");
			if (!store.codeMatches(mobile, r.str("code"))) return resp("2002", "验证码错误");
			store.smsCodes.remove(mobile);
			u.put("psw", r.str("psw"));
			JSONObject o = resp("1000", "密码重置成功");
			o.put("uid", u.get("uid"));
			o.put("mobile", mobile);
			return o;
		}
		case "changepsw": {
			JSONObject u = store.user(r.num("uid", 0));
			if (u == null) return resp("1001", "用户不存在");
			if (!u.getString("psw").equalsIgnoreCase("" + r.str("originpsw"))) return resp("1002", "原密码错误");
			u.put("psw", r.str("newpsw"));
			return resp("1000", "密码修改成功");
		}
		default:
			return null;
		}
	}
}
