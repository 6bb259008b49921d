package com.zennerel.standin;

import com.alibaba.fastjson.JSONObject;

/**
 * 替身后台(代替 App 的服务端): Walk 控制器 — "进店逛逛"网页: 城市里的门店和美容师,
 * 点一下经 JavaInterface.onJavaInterface('{"respcode":"0|1","id":…}') 打开门店(0)或美容师(1)详情。
 */
class Walk extends Controller {

	Walk(Store store) {
		super(store);
	}

	@Override
	Object handle(String action, Req r) {
		if (!"index".equals(action)) return null;
		String city = city(r.str("city"));
		StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>进店逛逛</title>"
				+ "<script>function go(c,id){JavaInterface.onJavaInterface(JSON.stringify({respcode:c,id:id}));}</script>"
				+ "</head><body>");
		for (Object p : store.parlors) {
			JSONObject parlor = (JSONObject) p;
			if (city != null && !city.equals(city(parlor.getString("city")))) continue;
			h.append("<div onclick=\"go('0',").append(parlor.get("bpId")).append(")\"><h3>").append(parlor.get("name"))
					.append("</h3><p>").append(parlor.get("address")).append("</p></div><ul>");
			for (Object b : store.beauticians) {
				JSONObject btc = (JSONObject) b;
				if (("" + btc.get("bpId")).equals("" + parlor.get("bpId"))) {
					h.append("<li onclick=\"go('1',").append(btc.get("id")).append(")\">").append(btc.get("beautiName"))
							.append("</li>");
				}
			}
			h.append("</ul>");
		}
		return h.append("</body></html>").toString();
	}
}
