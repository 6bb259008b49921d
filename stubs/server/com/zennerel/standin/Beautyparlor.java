/*
 * Answers parlor actions from the seeded store: bbase and bphonor look up the parlor by bp_id,
 * barticle by type, and blist and noserverblist filter by city and offered services before paging.
 * Any other action gives null, which the server answers with code 9999.
 */
package com.zennerel.standin;

import com.alibaba.fastjson.JSONArray;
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
		JSONObject p = store.find(store.parlors, "bpId", r.num("bp_id", 0));
		switch (action) {
		case "bbase": { // 门店详情: 图集(第一张是封面)、是否已关注、评分 0-5、位置、电话、介绍
			if (p == null) return resp("1003", "门店不存在");
			JSONArray images = new JSONArray();
			images.add(p.get("image"));
			if (p.containsKey("gallery")) images.addAll(p.getJSONArray("gallery"));
			JSONObject o = resp("1000", "成功");
			o.put("imageUrl", images);
			o.put("isCollect", store.collection(r.num("uid", 0), "2", p.get("bpId")) == null ? "0" : "1");
			o.put("name", p.get("name"));
			o.put("address", p.get("address"));
			o.put("telphone", p.get("telphone"));
			o.put("scores", Comments.avg(store.commentsOf("bpId", p.get("bpId")), "avgScore", 100) / 20);
			o.put("latitude", p.get("latitude"));
			o.put("longitude", p.get("longitude"));
			o.put("sizeAndStrength", p.getString("sizeAndStrength"));
			o.put("environment", p.getString("environment"));
			return o;
		}
		case "bphonor": { // 门店资质证书(图片地址)
			if (p == null || p.getJSONArray("honours") == null || p.getJSONArray("honours").isEmpty())
				return resp("1003", "美容院资质为空");
			JSONObject o = resp("1000", "成功");
			o.put("bpname", p.get("name"));
			o.put("telephone", p.get("telphone"));
			o.put("address", p.get("address"));
			o.put("honorlist", p.getJSONArray("honours"));
			return o;
		}
		case "barticle": { // 品牌文章: type 2 服务承诺, 3 关于我们
			JSONObject a = store.find(store.sysarticles, "type", r.num("type", 0));
			if (a == null) return resp("1003", "没有数据");
			JSONObject o = resp("1000", "成功");
			o.put("content", a.get("content"));
			return o;
		}
		case "noserverblist": // 速约选美容院: 城市里的门店(没有 service_id)
		case "blist": { // 城市里做全部 service_id 的门店, 分页
			List<JSONObject> wanted = services(r.str("service_id")), all = new ArrayList<JSONObject>();
			for (Object e : store.parlors) {
				JSONObject parlor = (JSONObject) e;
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

	/** 列表项; 评分是门店评论三项分数之和(App 除以条数和 3), scores 评论的平均分 0-100, serviceTotal 是门店的预约数 */
	private JSONObject item(JSONObject p) {
		int orders = 0;
		for (JSONObject o : store.orders) {
			if (o.get("bpId").equals(p.get("bpId"))) orders++;
		}
		JSONObject o = new JSONObject(true);
		for (String k : new String[] { "bpId", "name", "address", "province", "image", "latitude", "longitude" }) {
			o.put(k, p.get(k));
		}
		List<JSONObject> cs = store.commentsOf("bpId", p.get("bpId"));
		o.put("commentTotal", cs.size());
		for (String k : new String[] { "professional", "punctuality", "communication" }) {
			int sum = 0;
			for (JSONObject c : cs) sum += c.getIntValue(k);
			o.put(k + "Score", sum);
		}
		o.put("serviceTotal", orders);
		o.put("scores", (int) Comments.avg(cs, "avgScore", 100));
		return o;
	}
}
