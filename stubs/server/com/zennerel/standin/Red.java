package com.zennerel.standin;

import com.alibaba.fastjson.JSONObject;

/** 替身后台(代替 App 的服务端): Red 控制器 — 红包 */
class Red extends Controller {

	Red(Store store) {
		super(store);
	}

	@Override
	Object handle(String action, Req r) {
		switch (action) {
		case "changeredstate": { // 分享成功: 用户的红包记为已分享, 金额入钱包
			JSONObject u = store.user(r.num("uid", 0));
			for (JSONObject red : store.reds) {
				if (u != null && red.getIntValue("uid") == u.getIntValue("uid") && ("" + red.get("id")).equals(r.str("id"))
						&& "0".equals(red.getString("state"))) {
					red.put("state", "1");
					Wallet.bill(store, u.getIntValue("uid"), money(0), money(red.get("money")), "分享红包");
					Wallet.credit(u, red.getDoubleValue("money"));
					return resp("1000", "分享成功");
				}
			}
			return resp("1003", "红包不存在或已领取");
		}
		default:
			return null;
		}
	}
}
