package com.zennerel.standin;

import com.alibaba.fastjson.JSONObject;

/** 替身后台(代替 App 的服务端): Share 控制器 — 分享内容 */
class Share extends Controller {

	Share(Store store) {
		super(store);
	}

	@Override
	Object handle(String action, Req r) {
		switch (action) {
		case "content": { // 分享美容师(type beautician)或服务、套餐(type services)
			boolean btc = "beautician".equals(r.str("type"));
			JSONObject t = btc ? store.find(store.beauticians, "id", r.num("type_id", 0))
					: store.find(store.services, "id", r.num("type_id", 0));
			if (t == null) return resp("1003", "没有可分享的内容");
			JSONObject o = resp("1000", "成功");
			o.put("title", btc ? t.get("beautiName") + "——悦颜美容老师" : t.get("serviceName"));
			o.put("url", "http://api.example/h5/" + r.str("type") + "?id=" + t.get("id"));
			o.put("content", btc ? t.get("beautiTag") : t.get("desc"));
			o.put("image", t.get("imageUrl"));
			return o;
		}
		default:
			return null;
		}
	}
}
