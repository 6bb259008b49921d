package com.zennerel.standin;

import com.alibaba.fastjson.JSONObject;

/** 替身后台(代替 App 的服务端): Beautyparlor 控制器 — 门店 */
class Beautyparlor extends Controller {

	Beautyparlor(Store store) {
		super(store);
	}

	@Override
	Object handle(String action, Req r) {
		switch (action) {
		case "barticle": { // 品牌文章: type 2 服务承诺, 3 关于我们
			JSONObject a = store.find(store.sysarticles, "type", r.num("type", 0));
			if (a == null) return resp("1003", "没有数据");
			JSONObject o = resp("1000", "成功");
			o.put("content", a.get("content"));
			return o;
		}
		default:
			return null;
		}
	}
}
