package com.zennerel.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** 替身后台(代替 App 的服务端): Services 控制器 — 服务与套餐列表和详情、品牌的预约方式 */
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
		case "getquickreservation": { // 速约前: 店内会员才能速约(2028), 已有待服务的速约不能再约(2029); 约过的用户回上次的店(setBp "0")
			JSONObject u = store.user(r.num("uid", 0)), last = null;
			if (u == null) return resp("1003", "请先登录");
			if (!"1".equals(u.getString("state"))) return resp("2028", "很抱歉！快速预约功能暂时只提供店内会员使用！");
			for (JSONObject order : store.orders) {
				if (order.getIntValue("uid") != u.getIntValue("uid")) continue;
				if ("3".equals(order.getString("type")) && Corders.in("confirm", order.getString("state")))
					return resp("2029", "您已有待服务的速约, 请服务完成后再约");
				last = store.find(store.parlors, "bpId", order.get("bpId"));
			}
			JSONObject q = resp("1000", "成功");
			q.put("setBp", last == null ? "1" : "0");
			q.put("bp_id", last == null ? "" : last.get("bpId"));
			q.put("bpName", last == null ? "" : last.get("name"));
			q.put("address", last == null ? "" : last.get("address"));
			return q;
		}
		case "sbplist": // 门店的服务和套餐
			return list(store.find(store.parlors, "bpId", r.num("bp_id", 0)), null);
		case "sblist": { // 美容师能做的服务, 和所在门店里全部项目都归他做的套餐
			JSONObject b = store.find(store.beauticians, "id", r.num("beautician_id", 0));
			return list(b == null ? null : store.find(store.parlors, "bpId", b.get("bpId")), b);
		}
		case "sdetail": // 单项服务详情
			return detail(r, false);
		case "pdetail": // 套餐详情
			return detail(r, true);
		default:
			return null;
		}
	}

	/** 门店 parlor 的项目(btc 不为空时只要他能做的), 一页全给 */
	private JSONObject list(JSONObject parlor, JSONObject btc) {
		JSONArray list = new JSONArray();
		if (parlor != null) {
			for (Object id : parlor.getJSONArray("serviceIds")) {
				JSONObject s = store.find(store.services, "id", id);
				if (btc == null || can(btc, s)) list.add(item(s));
			}
		}
		JSONObject o = list.isEmpty() ? resp("1003", "暂无项目") : resp("1000", "成功");
		o.put("pageNum", 100);
		o.put("list", list);
		return o;
	}

	private boolean can(JSONObject btc, JSONObject s) {
		JSONArray ids = btc.getJSONArray("serviceIds");
		if (!"Y".equals(s.getString("isPackage"))) return ids.contains(s.get("id"));
		for (Object i : s.getJSONArray("items")) {
			if (!ids.contains(((JSONObject) i).get("serviceId"))) return false;
		}
		return true;
	}

	private JSONObject detail(Req r, boolean pack) {
		JSONObject s = store.find(store.services, "id", r.num("service_id", 0));
		if (s == null || pack != "Y".equals(s.getString("isPackage"))) return resp("2009", "该服务项目已不存在");
		JSONObject it = item(s), o = resp("1000", "成功");
		o.put("serviceTime", it.get("useTime"));
		o.put("serviceName", s.get("serviceName"));
		o.put("price", it.get("price"));
		o.put("originalPrice", it.get("originalPrice"));
		o.put("serviceTotal", s.get("purchasesTotal"));
		o.put("effect", s.get("desc"));
		o.put("commentTotal", store.commentsOf("serviceId", s.get("id")).size());
		o.put("isPackage", it.get("isPackage"));
		o.put("imageUrl", s.get("imageUrl"));
		o.put("isCollect", store.collection(r.num("uid", 0), "3", s.get("id")) == null ? "0" : "1");
		for (String k : new String[] { "serviceDesc", "steplist", "peopleUse", "note", "productlist", "useDes" }) {
			if (s.containsKey(k)) o.put(k, s.get(k));
		}
		if (pack) o.put("servicelist", it.get("list"));
		return o;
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
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (Object s : store.services) {
			if (offered.contains("" + ((JSONObject) s).get("id"))) all.add(item((JSONObject) s));
		}
		JSONObject o = page(all, r, 10);
		o.put("city", r.str("city"));
		o.put("serviceType", store.config.get("serviceType"));
		o.put("serviceTime", store.config.get("serviceTime"));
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
				e.put("price", money(svc.get("price")));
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
