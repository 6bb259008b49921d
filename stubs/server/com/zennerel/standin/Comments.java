package com.zennerel.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** 替身后台(代替 App 的服务端): Comments 控制器 — 评论 */
class Comments extends Controller {

	Comments(Store store) {
		super(store);
	}

	@Override
	Object handle(String action, Req r) {
		switch (action) {
		case "clist": // 美容师(beautician_id)、门店(bp_id)或项目(service_id)的评论, 新的在前, 分页(pages 从 0 起)
			return clist(r);
		default:
			return null;
		}
	}

	private JSONObject clist(Req r) {
		String param = r.str("beautician_id") != null ? "beautician_id" : r.str("bp_id") != null ? "bp_id" : "service_id";
		String key = param.equals("beautician_id") ? "beauticianId" : param.equals("bp_id") ? "bpId" : "serviceId";
		List<JSONObject> all = store.commentsOf(key, r.str(param));
		int nums = r.num("nums", 15), from = r.num("pages", 0) * nums;
		JSONArray page = new JSONArray();
		for (int i = from; i < all.size() && i < from + nums; i++) {
			JSONObject c = all.get(i), u = store.user(c.getIntValue("uid"));
			JSONObject btc = store.find(store.beauticians, "id", c.get("beauticianId"));
			JSONObject e = new JSONObject(true);
			e.put("id", c.get("id"));
			e.put("headerimg", u.get("imgUrl"));
			e.put("mobile", u.get("mobile"));
			e.put("serviceName", c.get("serviceName"));
			e.put("isReply", c.getJSONArray("replylist").isEmpty() ? "0" : "1");
			e.put("beauticianImage", btc.get("imageUrl"));
			e.put("beauticianName", btc.get("beautiName"));
			e.put("createtime", c.get("createTime"));
			e.put("content", c.get("content"));
			e.put("avgScore", c.get("avgScore"));
			e.put("photolist", c.get("photoList"));
			e.put("replylist", c.get("replylist"));
			page.add(e);
		}
		JSONObject o = page.isEmpty() ? resp("1003", "暂无评论") : resp("1000", "成功");
		o.put("pageNum", nums);
		o.put("list", page);
		return o;
	}

	/** 评论里某项分数的平均值, 一位小数; 没有评论时为 none */
	static double avg(List<JSONObject> cs, String field, double none) {
		if (cs.isEmpty()) return none;
		double sum = 0;
		for (JSONObject c : cs) sum += c.getDoubleValue(field);
		return Math.round(sum / cs.size() * 10) / 10d;
	}
}
