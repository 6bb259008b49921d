package com.zennerel.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 替身后台(代替 App 的服务端): Reserve 控制器 — 预约、付款 */
class Reserve extends Controller {

	static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	/** 时间段长度(分钟)、可预约的天数 */
	static final int SLOT = 30, DAYS = 7;

	Reserve(Store store) {
		super(store);
	}

	@Override
	Object handle(String action, Req r) {
		switch (action) {
		case "booktime":
			return booktime(r);
		case "opost":
			return opost(r);
		case "checkservicechoice": { // 多选的项目: 都存在, 服务和套餐不混选, 套餐只一个, 总时长不超过品牌上限
			List<JSONObject> chosen = services(r.str("service_id"));
			int packs = 0, minutes = 0;
			for (JSONObject s : chosen) {
				if (s == null) return resp("2009", "服务项目不存在");
				packs += "Y".equals(s.getString("isPackage")) ? 1 : 0;
				minutes += minutes(s);
			}
			if (chosen.isEmpty()) return resp("8003", "请选择服务项目");
			if (packs > 0 && chosen.size() > 1) return resp("8003", packs > 1 ? "套餐只能预约一个" : "服务和套餐不可以同时预约");
			if (minutes > store.config.getIntValue("serviceTime"))
				return resp("8003", "超过多次预约时间" + store.config.getIntValue("serviceTime") + "分钟");
			return resp("1000", "成功");
		}
		default:
			return null;
		}
	}

	/** 美容师一天(select_time, 缺省今天)的 30 分钟时间段: 在工作时间内, 被本服务器的有效订单占着的为 "reserve" */
	private JSONObject booktime(Req r) {
		JSONObject btc = store.find(store.beauticians, "id", r.str("beautician_id"));
		if (btc == null || !("" + btc.get("bpId")).equals(r.str("bp_id"))) return resp("1003", "暂无可预约时间");
		LocalDate day = r.str("select_time") == null ? LocalDate.now(ZONE) : LocalDate.parse(r.str("select_time"));
		JSONArray hours = btc.getJSONArray("hours");
		long now = System.currentTimeMillis() / 1000;
		JSONArray list = new JSONArray();
		for (LocalTime t = LocalTime.parse(hours.getString(0)); t.isBefore(LocalTime.parse(hours.getString(1))); t = t.plusMinutes(SLOT)) {
			long start = day.atTime(t).atZone(ZONE).toEpochSecond();
			JSONObject slot = new JSONObject(true);
			slot.put("times", t.toString());
			slot.put("status", holder(btc, start, start + SLOT * 60, now) == null ? "yes" : "reserve");
			slot.put("time", start);
			list.add(slot);
		}
		JSONObject o = resp("1000", "成功");
		o.put("nowTime", now);
		o.put("day", DAYS);
		o.put("list", list);
		return o;
	}

	/** 在 [start, end) 里占着这位美容师的有效订单(待服务、待支付未超时、服务中、超时待服务、改签待服务) */
	private JSONObject holder(JSONObject btc, long start, long end, long now) {
		for (JSONObject o : store.orders) {
			Corders.expire(o, now);
			if (o.get("beauticianId").equals(btc.get("id")) && "1,2,3,9,10".contains(o.getString("state"))
					&& o.getLongValue("reserveTime") < end && start < o.getLongValue("reserveTimeEnd")) return o;
		}
		return null;
	}

	/**
	 * 下单: type 1 单项、4 多项(待支付, 付款期限 10 分钟); 2 买套餐并预约其中的项目(待支付, 价格为套餐价);
	 * 5 用自己的套餐卡(每张卡这项的剩余次数减一, 记一条使用记录, 直接待服务); 没有 type 按 1
	 */
	private JSONObject opost(Req r) {
		JSONObject user = store.user(r.num("uid", 0));
		if (user == null) return resp("2007", "请先登录");
		String name = r.str("nickname"), mobile = r.str("mobile"), type = r.str("type") == null ? "1" : r.str("type");
		if (name == null || name.length() > 7) return resp("8003", "请输入联系1~7字长的姓名");
		if (mobile == null || !mobile.matches("\\d{11}")) return resp("8003", "请输入正确联系电话");
		JSONObject parlor = store.find(store.parlors, "bpId", r.str("bp_id"));
		if (parlor == null) return resp("8003", "请选择服务美容院");
		if (r.str("beautician_id") == null) return resp("8003", "请选择服务美容师");
		JSONObject btc = store.find(store.beauticians, "id", r.str("beautician_id"));
		if (btc == null || !btc.get("bpId").equals(parlor.get("bpId"))) return resp("2008", "该美容师已不存在");

		// 这次要做的服务 {serviceId, serviceName, serviceCover, price, serviceTime(, serviceTotal)}
		JSONArray done = new JSONArray(), serviceIds = new JSONArray(), cards = new JSONArray();
		JSONObject pack = null;
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if ("5".equals(type)) { // upackage_service [{upackage_id, service_id}]: 卡和卡里的服务
			for (Object u : parse(r.str("upackage_service"))) {
				JSONObject use = (JSONObject) u, card = store.find(store.userPackages, "upackageId", use.get("upackage_id"));
				JSONObject row = card == null || card.getIntValue("uid") != user.getIntValue("uid") ? null
						: store.find(card.getJSONArray("rows"), "serviceId", use.get("service_id"));
				if (row == null) return resp("2009", "该服务项目已不存在");
				if (row.getIntValue("serviceRemain") < 1) return resp("2014", "套餐已用完");
				rows.add(row);
				JSONObject card1 = new JSONObject(true);
				card1.put("upackageId", card.get("upackageId"));
				card1.put("serviceId", row.get("serviceId"));
				cards.add(card1);
				done.add(service(store.find(store.services, "id", row.get("serviceId")), null));
			}
		} else {
			for (JSONObject s : services(r.str("service_id"))) {
				if (s == null) return resp("2009", "该服务项目已不存在");
				if ("Y".equals(s.getString("isPackage")) != "2".equals(type)) return resp("8003", "服务项目有误");
				if (!offers(parlor, s) || !offers(btc, s)) return resp("8003", "该美容师不做此项目");
				pack = "2".equals(type) ? s : null;
				if (pack == null) done.add(service(s, null));
			}
			if (pack != null) { // upackage_service [{package_id, service_id:[…]}]: 这次预约套餐里的哪几项
				for (Object u : parse(r.str("upackage_service"))) {
					if (!("" + ((JSONObject) u).get("package_id")).equals("" + pack.get("id"))) continue;
					for (Object id : ((JSONObject) u).getJSONArray("service_id")) {
						JSONObject item = store.find(pack.getJSONArray("items"), "serviceId", id);
						if (item == null) return resp("2009", "该服务项目已不存在");
						done.add(service(store.find(store.services, "id", id), item.get("serviceTotal")));
					}
					break;
				}
			}
		}
		if (done.isEmpty()) return resp("8003", "请选择服务项目");
		for (Object s : done) {
			serviceIds.add("" + ((JSONObject) s).get("serviceId"));
		}

		// 时间: 将来、在工作时间内、这段时长里美容师没被占
		if (r.str("reserve_time") == null) return resp("8003", "请选择预约时间");
		LocalDateTime at = LocalDateTime.parse(r.str("reserve_time"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
		int minutes = 0;
		double price = 0;
		for (Object s : done) {
			minutes += ((JSONObject) s).getIntValue("serviceTime");
			price += ((JSONObject) s).getDoubleValue("price");
		}
		long now = System.currentTimeMillis() / 1000, start = at.atZone(ZONE).toEpochSecond(), end = start + minutes * 60L;
		JSONArray hours = btc.getJSONArray("hours");
		if (start <= now || at.toLocalTime().isBefore(LocalTime.parse(hours.getString(0)))
				|| at.toLocalTime().plusMinutes(minutes).isAfter(LocalTime.parse(hours.getString(1))))
			return resp("2006", "该时间不在美容师的服务时间内, 请重新选择时间");
		if (holder(btc, start, end, now) != null) return resp("2006", "该时间已被预约, 请重新选择时间");

		int id = 500;
		for (JSONObject o : store.orders) {
			id = Math.max(id, o.getIntValue("orderId"));
		}
		JSONObject o = new JSONObject(true);
		o.put("orderId", ++id);
		o.put("orderNumber", DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(LocalDateTime.now(ZONE)) + id);
		o.put("uid", user.get("uid"));
		o.put("type", type);
		o.put("bpId", parlor.get("bpId"));
		o.put("beauticianId", btc.get("id"));
		o.put("nickname", name);
		o.put("mobile", mobile);
		o.put("address", r.str("address") == null ? parlor.get("address") : r.str("address"));
		o.put("location", r.str("location"));
		o.put("stype", r.str("stype"));
		o.put("reserveTime", start);
		o.put("reserveTimeEnd", end);
		o.put("serviceIds", pack == null ? serviceIds : JSON.parseArray("[\"" + pack.get("id") + "\"]"));
		o.put("services", done);
		o.put("packageId", pack == null ? null : pack.get("id"));
		o.put("cards", cards);
		o.put("price", money(pack == null ? price : pack.get("price")));
		o.put("orderTime", now);
		o.put("couponList", new JSONArray());
		o.put("isComment", "0");
		o.put("deleted", false);
		JSONArray steps = new JSONArray();
		steps.add(Corders.step("已下单", now));
		if ("5".equals(type)) { // 套餐卡: 不用付钱
			o.put("state", "1");
			o.put("paidAmount", money(0));
			o.put("payType", "套餐支付");
			o.put("payDeadline", 0);
			steps.add(Corders.step("已支付", now));
			Map<Object, JSONObject> records = new LinkedHashMap<Object, JSONObject>(); // 每张卡一条使用记录
			for (int i = 0; i < rows.size(); i++) {
				rows.get(i).put("serviceRemain", rows.get(i).getIntValue("serviceRemain") - 1);
				rows.get(i).put("updateTime", now);
				JSONObject card = store.find(store.userPackages, "upackageId", cards.getJSONObject(i).get("upackageId"));
				JSONObject record = records.get(card.get("upackageId"));
				if (record == null) {
					record = new JSONObject(true);
					record.put("uid", user.get("uid"));
					record.put("useTime", now);
					record.put("beautiName", btc.get("beautiName"));
					record.put("serviceTitle", "");
					record.put("packageName", card.get("packageName"));
					record.put("state", "1");
					record.put("orderNum", o.get("orderNumber"));
					records.put(card.get("upackageId"), record);
				}
				String title = record.getString("serviceTitle");
				record.put("serviceTitle", title.isEmpty() ? card.get("packageName") + "[" + rows.get(i).get("serviceName") + "]"
						: title.substring(0, title.length() - 1) + "," + rows.get(i).get("serviceName") + "]");
			}
			store.packageRecords.addAll(records.values());
		} else {
			o.put("state", "2");
			o.put("paidAmount", o.get("price"));
			o.put("payType", "");
			o.put("payDeadline", now + Corders.PAY_SECONDS);
		}
		o.put("stateList", steps);
		store.orders.add(o);
		return Corders.detail(store, o);
	}

	private static JSONArray parse(String json) {
		return json == null ? new JSONArray() : JSON.parseArray(json);
	}

	/** 订单上的一项服务; total: 套餐里这项的次数 */
	private static JSONObject service(JSONObject s, Object total) {
		JSONObject e = new JSONObject(true);
		e.put("serviceId", s.get("id"));
		e.put("serviceName", s.get("serviceName"));
		e.put("serviceCover", s.get("imageUrl"));
		e.put("price", money(s.get("price")));
		e.put("serviceTime", s.get("useTime"));
		if (total != null) e.put("serviceTotal", total);
		return e;
	}
}
