package com.zennerel.standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 替身后台(代替 App 的服务端): Beautician 控制器 — 美容师 */
class Beautician extends Controller {

	Beautician(Store store) {
		super(store);
	}

	@Override
	Object handle(String action, Req r) {
		switch (action) {
		case "blist": { // 预约时选美容师: 门店里做全部 service_id 的美容师, 分页
			JSONObject parlor = store.find(store.parlors, "bpId", r.str("bp_id"));
			List<JSONObject> wanted = services(r.str("service_id")), all = new ArrayList<JSONObject>();
			for (Object b : store.beauticians) {
				JSONObject btc = (JSONObject) b;
				boolean ok = parlor != null && btc.get("bpId").equals(parlor.get("bpId"));
				for (JSONObject s : wanted) {
					ok &= offers(btc, s);
				}
				if (ok) all.add(item(btc, parlor));
			}
			return page(all, r, 16);
		}
		default:
			return null;
		}
	}

	/** 列表项; serviceCount 是这位美容师的预约数, scores 0-100、commentGood 好评率 */
	private JSONObject item(JSONObject b, JSONObject parlor) {
		int orders = 0;
		for (JSONObject o : store.orders) {
			if (o.get("beauticianId").equals(b.get("id"))) orders++;
		}
		JSONObject o = new JSONObject(true);
		o.put("id", b.get("id"));
		o.put("bp_id", b.get("bpId"));
		o.put("beautiName", b.get("beautiName"));
		o.put("serviceCount", orders);
		o.put("scores", b.getIntValue("scores"));
		o.put("commentGood", b.getIntValue("commentGood"));
		o.put("imageUrl", b.get("imageUrl"));
		o.put("beautiTag", b.get("beautiTag"));
		o.put("parlorName", parlor.get("name"));
		return o;
	}
}
