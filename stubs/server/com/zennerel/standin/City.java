package com.zennerel.standin;

import com.alibaba.fastjson.JSONObject;

/** 替身后台(代替 App 的服务端): City 控制器 — 服务城市; 带来的登录信息失效时答 1005 */
class City extends Controller {

	City(Store store) {
		super(store);
	}

	@Override
	Object handle(String action, Req r) {
		if (!"clist".equals(action)) return null;
		// HomeActivity 带上保存的 phone/pwd; "pwd" 是偏好的缺省值(短信登录、注册的用户没存密码), 不核对
		String mobile = r.str("mobile"), psw = r.str("psw");
		if (mobile != null && psw != null && !"pwd".equals(psw)) {
			JSONObject u = store.userByMobile(mobile);
			if (u == null || !u.getString("psw").equalsIgnoreCase(psw)) return resp("1005", "登录信息已失效,请重新登录");
		}
		JSONObject o = resp("1000", "成功");
		o.put("list", store.cities);
		return o;
	}
}
