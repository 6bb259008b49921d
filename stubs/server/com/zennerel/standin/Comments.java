package com.zennerel.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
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
		case "cdetail": { // 一条评论: comment_id > 0 按评论, 否则按订单(order_id)
			JSONObject c = r.num("comment_id", -1) > 0 ? store.find(store.comments, "id", r.num("comment_id", -1))
					: r.str("order_id") == null ? null : store.find(store.comments, "orderId", r.str("order_id"));
			if (c == null) return resp("1003", "暂无评论");
			JSONObject u = store.user(c.getIntValue("uid")), s = store.find(store.services, "id", c.get("serviceId"));
			JSONObject btc = store.find(store.beauticians, "id", c.get("beauticianId"));
			JSONObject e = new JSONObject(true);
			e.put("serviceImage", s.get("imageUrl"));
			e.put("serviceName", c.get("serviceName"));
			e.put("serviceTime", s.get("useTime"));
			e.put("bpName", store.find(store.parlors, "bpId", c.get("bpId")).get("name"));
			e.put("beauticianName", btc.get("beautiName"));
			e.put("userImgUrl", u.get("imgUrl"));
			e.put("mobile", u.get("mobile"));
			for (String k : new String[] { "avgScore", "content", "createTime", "photoList", "replylist" }) e.put(k, c.get(k));
			JSONObject o = resp("1000", "成功");
			o.put("comments", e);
			return o;
		}
		case "cpost": // 评论一张已完成的订单(multipart, 图片 up_img_com_1…n 已存下, 参数里是地址); 每单只评一次
		case "qcpost": // 同上, 评论速约(门店在服务完成时记下做了的项目)
			return cpost(r, "qcpost".equals(action));
		default:
			return null;
		}
	}

	private JSONObject clist(Req r) {
		String param = r.str("beautician_id") != null ? "beautician_id" : r.str("bp_id") != null ? "bp_id" : "service_id";
		String key = param.equals("beautician_id") ? "beauticianId" : param.equals("bp_id") ? "bpId" : "serviceId";
		List<JSONObject> all = store.commentsOf(key, r.str(param));
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : all) {
			JSONObject u = store.user(c.getIntValue("uid"));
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
			list.add(e);
		}
		return page(list, r, 15);
	}

	private JSONObject cpost(Req r, boolean quick) {
		JSONObject o = store.find(store.orders, "orderId", r.str("order_id"));
		if (o == null || o.getIntValue("uid") != r.num("uid", 0) || o.getBooleanValue("deleted") || quick != "3".equals(o.getString("type")))
			return resp("1003", "订单不存在");
		if ("1".equals(o.getString("isComment"))) return resp("2021", "该订单已评论");
		if (!"4".equals(o.getString("state"))) return resp("8003", "服务完成后才能评论");
		String content = r.str("content");
		int score = r.num("avg_score", 0);
		if (content == null || content.length() < 3 || content.length() > 200 || score < 1 || score > 5)
			return resp("8003", "请输入3~200字的评论");
		JSONObject c = new JSONObject(true);
		c.put("id", maxId(store.comments, "id", 0) + 1);
		c.put("orderId", o.get("orderId"));
		c.put("uid", o.get("uid"));
		c.put("bpId", o.get("bpId"));
		c.put("beauticianId", o.get("beauticianId"));
		c.put("serviceId", o.getJSONArray("services").getJSONObject(0).get("serviceId"));
		c.put("serviceName", Corders.names(store, o));
		c.put("avgScore", score * 20);
		for (String k : new String[] { "professional", "punctuality", "communication" }) {
			try {
				c.put(k, Double.parseDouble(r.str(k)));
			} catch (Exception e) {
				return resp("8003", "请评分");
			}
		}
		c.put("content", content);
		c.put("createTime", System.currentTimeMillis() / 1000);
		JSONArray photos = new JSONArray();
		for (int i = 1; r.str("up_img_com_" + i) != null; i++) photos.add(r.str("up_img_com_" + i));
		c.put("photoList", photos);
		c.put("replylist", new JSONArray());
		store.comments.add(c);
		o.put("isComment", "1");
		return resp("1000", "评论成功");
	}

	/** 评论里某项分数的平均值, 一位小数; 没有评论时为 none */
	static double avg(List<JSONObject> cs, String field, double none) {
		if (cs.isEmpty()) return none;
		double sum = 0;
		for (JSONObject c : cs) sum += c.getDoubleValue(field);
		return Math.round(sum / cs.size() * 10) / 10d;
	}
}
