package com.zennerel.standin;

import com.alibaba.fastjson.JSONObject;

/** 替身后台(代替 App 的服务端): Sysarticle 控制器 — 系统文章(type 4 退款说明, 5 免责声明…)、帮助中心 */
class Sysarticle extends Controller {

	Sysarticle(Store store) {
		super(store);
	}

	@Override
	Object handle(String action, Req r) {
		if ("helpcenter".equals(action)) { // 帮助中心: 问题与解答
			JSONObject o = resp("1000", "成功");
			o.put("list", store.helps);
			return o;
		}
		if (!"syscontent".equals(action)) return null;
		JSONObject a = store.find(store.sysarticles, "type", r.num("type", 0));
		if (a == null) return resp("1003", "没有数据");
		JSONObject o = resp("1000", "成功");
		o.put("title", a.get("title"));
		o.put("content", a.get("content"));
		return o;
	}
}
