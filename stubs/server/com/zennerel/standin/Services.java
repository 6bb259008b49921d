package com.zennerel.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Set;

/** 替身后台(代替 App 的服务端): Services 控制器 — 服务与套餐列表、品牌的预约方式 */
class Services extends Controller {

	Services(Store store) {
		super(store);
	}

	@Override
	Object handle(String action, Req r) {
		switch (action) {
		case "slist": // 城市里有门店提供的服务和套餐, 分页(pages 从 0 起, nums 每页条数)
			return slist(r);
		case "checkbrand": // 已登录: 品牌的预约方式 "1" 速约可选 / "2" 只在线预约
			if (store.user(r.num("uid", 0)) == null) return resp("1003", "请先登录");
			JSONObject o = resp("1000", "成功");
			o.put("type", store.config.getString("bookingType"));
			return o;
		default:
			return null;
		}
	}

	private JSONObject slist(Req r) {
		String city = city(r.str("city"));
		Set<String> offered = new HashSet<String>();
		for (Object p : store.parlors) {
			JSONObject parlor = (JSONObject) p;
			if (city == null || city.equals(city(parlor.getString("city")))) {
				for (Object id : parlor.getJSONArray("serviceIds")) offered.add("" + id);
			}
		}
		JSONArray all = new JSONArray();
		for (Object s : store.services) {
			if (offered.contains("" + ((JSONObject) s).get("id"))) all.add(item((JSONObject) s));
		}
		int nums = r.num("nums", 10), from = r.num("pages", 0) * nums;
		JSONArray page = new JSONArray();
		for (int i = from; i < all.size() && i < from + nums; i++) page.add(all.get(i));
		JSONObject o = page.isEmpty() ? resp("1003", "没有更多数据") : resp("1000", "成功");
		o.put("pageNum", nums);
		o.put("city", r.str("city"));
		o.put("serviceType", store.config.get("serviceType"));
		o.put("serviceTime", store.config.get("serviceTime"));
		o.put("list", page);
		return o;
	}

	/** 列表项; 套餐的 list 是包含的服务及次数, 单项服务的 list 为空(App 会往里加自己) */
	JSONObject item(JSONObject s) {
		boolean pack = "Y".equals(s.getString("isPackage"));
		JSONArray list = new JSONArray();
		int useTime = pack ? 0 : s.getIntValue("useTime");
		if (pack) {
			for (Object i : s.getJSONArray("items")) {
				JSONObject it = (JSONObject) i, svc = store.find(store.services, "id", it.get("serviceId"));
				JSONObject e = new JSONObject(true);
				e.put("serviceId", svc.get("id"));
				e.put("serviceName", svc.get("serviceName"));
				e.put("imageUrl", svc.get("imageUrl"));
				e.put("serviceTime", svc.get("useTime"));
				e.put("serviceTotal", it.get("serviceTotal"));
				list.add(e);
				useTime += svc.getIntValue("useTime");
			}
		}
		JSONObject o = new JSONObject(true);
		o.put("id", s.get("id"));
		o.put("serviceName", s.get("serviceName"));
		o.put("imageUrl", s.get("imageUrl"));
		o.put("price", money(s.get("price")));
		o.put("originalPrice", money(s.get("originalPrice")));
		o.put("useTime", useTime);
		o.put("usefulTime", useTime);
		o.put("purchasesTotal", s.get("purchasesTotal"));
		o.put("commentTotal", s.get("commentTotal"));
		o.put("isPackage", pack ? "Y" : "N");
		o.put("tag", s.get("tag"));
		o.put("desc", s.get("desc"));
		o.put("serviceTotal", 1);
		o.put("list", list);
		return o;
	}
}
