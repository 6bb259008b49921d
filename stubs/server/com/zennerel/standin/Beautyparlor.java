package com.zennerel.standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 替身后台(代替 App 的服务端): Beautyparlor 控制器 — 门店 */
class Beautyparlor extends Controller {

	Beautyparlor(Store store) {
		super(store);
	}

	@Override
	Object handle(String action, Req r) {
		switch (action) {
		case "blist": { // 城市里做全部 service_id 的门店, 分页
			List<JSONObject> wanted = services(r.str("service_id")), all = new ArrayList<JSONObject>();
			for (Object p : store.parlors) {
				JSONObject parlor = (JSONObject) p;
				boolean ok = r.str("city") == null || city(r.str("city")).equals(city(parlor.getString("city")));
				for (JSONObject s : wanted) {
					ok &= offers(parlor, s);
				}
				if (ok) all.add(item(parlor));
			}
			return page(all, r, 100);
		}
		default:
			return null;
		}
	}

	/** 列表项; 评分是评论分数之和(App 除以条数和 3), serviceTotal 是门店的预约数 */
	private JSONObject item(JSONObject p) {
		int orders = 0;
		for (JSONObject o : store.orders) {
			if (o.get("bpId").equals(p.get("bpId"))) orders++;
		}
		JSONObject o = new JSONObject(true);
		for (String k : new String[] { "bpId", "name", "address", "province", "image", "latitude", "longitude" }) {
			o.put(k, p.get(k));
		}
		for (String k : new String[] { "commentTotal", "professionalScore", "punctualityScore", "communicationScore" }) {
			o.put(k, p.getIntValue(k));
		}
		o.put("serviceTotal", orders);
		return o;
	}
}
