package com.zennerel.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** 替身后台(代替 App 的服务端): Beautyparlor 控制器 — 门店 */
class Beautyparlor extends Controller {

	Beautyparlor(Store store) {
		super(store);
	}

	@Override
	Object handle(String action, Req r) {
		JSONObject p = store.find(store.parlors, "bpId", r.num("bp_id", 0));
		switch (action) {
		case "bbase": { // 门店详情: 图集(第一张是封面)、评分 0-5、位置、电话、介绍
			if (p == null) return resp("1003", "门店不存在");
			JSONArray images = new JSONArray();
			images.add(p.get("image"));
			if (p.containsKey("gallery")) images.addAll(p.getJSONArray("gallery"));
			JSONObject o = resp("1000", "成功");
			o.put("imageUrl", images);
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
		default:
			return null;
		}
	}
}
