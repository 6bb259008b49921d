package com.zennerel.standin;

import com.alibaba.fastjson.JSONArray;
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
		JSONObject b = store.find(store.beauticians, "id", r.num("beautician_id", 0));
		switch (action) {
		case "bbase": { // 美容师头部: 评分、接单数、是否已关注、所属门店
			if (b == null) return resp("2008", "美容师不存在");
			JSONObject p = store.find(store.parlors, "bpId", b.get("bpId"));
			List<JSONObject> cs = store.commentsOf("beauticianId", b.get("id"));
			JSONObject o = resp("1000", "成功");
			o.put("isCollect", store.collection(r.num("uid", 0), "1", b.get("id")) == null ? "0" : "1");
			o.put("beautiName", b.get("beautiName"));
			o.put("imageUrl", b.get("imageUrl"));
			o.put("bpScores", Comments.avg(store.commentsOf("bpId", p.get("bpId")), "avgScore", 100) / 20);
			o.put("professionalScore", Comments.avg(cs, "professional", 5));
			o.put("punctualityScore", Comments.avg(cs, "punctuality", 5));
			o.put("communicationScore", Comments.avg(cs, "communication", 5));
			o.put("scroes", Comments.avg(cs, "avgScore", 100));
			o.put("serviceTotal", b.get("serviceTotal"));
			o.put("bpId", p.get("bpId"));
			o.put("parlorAddress", p.get("address"));
			o.put("parlorName", p.get("name"));
			o.put("parlorImage", p.get("image"));
			o.put("parlorLatitude", p.get("latitude"));
			o.put("parlorLongitude", p.get("longitude"));
			o.put("telphone", p.get("telphone"));
			o.put("beautiTag", b.get("beautiTag"));
			return o;
		}
		case "bprofile": { // 美容师介绍、证书、工作经历
			if (b == null) return resp("2008", "美容师不存在");
			JSONObject o = resp("1000", "成功");
			o.put("beauticianDesc", b.getString("profile"));
			o.put("certificateList", b.containsKey("certificates") ? b.get("certificates") : new JSONArray());
			o.put("workList", b.containsKey("works") ? b.get("works") : new JSONArray());
			return o;
		}
		case "noserverblist": // 门店详情的美容师页、速约选美容师: 门店的全部美容师
		case "quickserverblist": {
			JSONObject parlor = store.find(store.parlors, "bpId", r.str("bp_id"));
			JSONArray list = new JSONArray();
			for (Object e : store.beauticians) {
				JSONObject btc = (JSONObject) e;
				if (parlor != null && btc.get("bpId").equals(parlor.get("bpId"))) list.add(item(store, btc, parlor));
			}
			JSONObject o = list.isEmpty() ? resp("1003", "暂无美容师") : resp("1000", "成功");
			o.put("pageNum", r.num("nums", 100));
			o.put("list", list);
			return o;
		}
		case "blist": { // 预约时选美容师: 门店里做全部 service_id 的美容师, 分页
			JSONObject parlor = store.find(store.parlors, "bpId", r.str("bp_id"));
			List<JSONObject> wanted = services(r.str("service_id")), all = new ArrayList<JSONObject>();
			for (Object e : store.beauticians) {
				JSONObject btc = (JSONObject) e;
				boolean ok = parlor != null && btc.get("bpId").equals(parlor.get("bpId"));
				for (JSONObject s : wanted) {
					ok &= offers(btc, s);
				}
				if (ok) all.add(item(store, btc, parlor));
			}
			return page(all, r, 16);
		}
		default:
			return null;
		}
	}

	/** 列表项; serviceCount 是这位美容师的预约数, scores 0-100、commentGood 好评率(评论 80 分以上)都出自评论 */
	static JSONObject item(Store store, JSONObject b, JSONObject parlor) {
		int orders = 0, good = 0;
		for (JSONObject o : store.orders) {
			if (o.get("beauticianId").equals(b.get("id"))) orders++;
		}
		List<JSONObject> cs = store.commentsOf("beauticianId", b.get("id"));
		for (JSONObject c : cs) {
			if (c.getIntValue("avgScore") >= 80) good++;
		}
		JSONObject o = new JSONObject(true);
		o.put("id", b.get("id"));
		o.put("bp_id", b.get("bpId"));
		o.put("beautiName", b.get("beautiName"));
		o.put("serviceCount", orders);
		o.put("scores", (int) Comments.avg(cs, "avgScore", 100));
		o.put("commentGood", cs.isEmpty() ? 100 : good * 100 / cs.size());
		o.put("commentTotal", cs.size());
		o.put("imageUrl", b.get("imageUrl"));
		o.put("beautiTag", b.get("beautiTag"));
		o.put("parlorName", parlor.get("name"));
		return o;
	}
}
