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
import java.util.Arrays;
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
		case "storereserve":
			return storereserve(r);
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
		case "couponlistnew": { // 这张订单可用的优惠券: 本人的、未用、未过期、订单价够门槛
			JSONObject o = order(r);
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject c : store.coupons) {
				if (o == null || !Corders.usable(c, o, System.currentTimeMillis() / 1000)) continue;
				JSONObject e = new JSONObject(true);
				e.put("id", c.get("id"));
				e.put("title", c.get("title"));
				e.put("expires_time", c.get("expiresTime"));
				e.put("reduce_max", "满" + c.get("reduce_max") + "元可用");
				e.put("money", c.get("money"));
				list.add(e);
			}
			return list.isEmpty() ? resp("2024", "没有可用优惠券") : page(list, r, 10);
		}
		case "getpriceamount": { // 用这张券后的价格: 只算, 不记
			JSONObject o = order(r), c = store.find(store.coupons, "id", r.str("id"));
			if (o == null || c == null || !Corders.usable(c, o, System.currentTimeMillis() / 1000)) return resp("2024", "该优惠券不可用");
			double price = o.getDoubleValue("price"), reduce = Math.min(price, c.getDoubleValue("money"));
			JSONObject p = resp("1000", "成功");
			p.put("reduceMoney", money(reduce));
			p.put("PriceAmount", money(price - reduce));
			return p;
		}
		case "osure":
			return osure(r);
		case "pay":
			return pay(r);
		default:
			return null;
		}
	}

	/** 参数 order_id 所指的本人(uid)的订单 */
	private JSONObject order(Req r) {
		JSONObject o = store.find(store.orders, "orderId", r.str("order_id"));
		return o == null || o.getIntValue("uid") != r.num("uid", 0) ? null : o;
	}

	/**
	 * 确认订单(点"立即支付"): 只有没过付款期限的待支付订单; 锁定所选优惠券(记为已用, 实付减去券额);
	 * 实付为 0 时订单当即付清(免支付)。应答付款要用的通知地址和期限
	 */
	private JSONObject osure(Req r) {
		JSONObject o = order(r);
		if (o == null) return resp("8003", "订单不存在");
		long now = System.currentTimeMillis() / 1000;
		Corders.expire(o, now);
		String state = o.getString("state");
		if ("5".equals(state)) return resp("8002", "订单支付超时，请重新预约");
		if ("0".equals(state)) return resp("8002", "订单已取消，请重新预约");
		if (!"2".equals(state)) return resp("2050", "订单已支付");
		if (o.getLongValue("reserveTime") <= now) return resp("2006", "预约时间已过，请重新选择时间");
		JSONObject c = store.find(store.coupons, "id", r.num("coupon_id", -1));
		if (c != null && o.getJSONArray("couponList").isEmpty()) { // 已锁过券的订单再确认(如微信未付后重付)不再换券
			if (c.getIntValue("uid") == o.getIntValue("uid") && c.getLongValue("expiresTime") <= now) return resp("2015", "优惠券已过期");
			if (!Corders.usable(c, o, now)) return resp("8003", "该优惠券不可用");
			c.put("state", "1");
			c.put("orderId", o.get("orderId"));
			JSONObject used = new JSONObject(true);
			used.put("title", c.get("title"));
			used.put("money", money(c.get("money")));
			o.getJSONArray("couponList").add(used);
			o.put("paidAmount", money(Math.max(0, o.getDoubleValue("price") - c.getDoubleValue("money"))));
		}
		if (o.getDoubleValue("paidAmount") == 0) paid(o, "免支付", 0, now);
		JSONObject p = resp("1000", "成功");
		p.put("paidAmount", o.get("paidAmount"));
		p.put("upayAddress", "http://api.example/index.php/Notify/orderpost");
		p.put("wxpayAddress", "http://api.example/index.php/Notify/wxorderpost");
		p.put("wxpayTime", o.getLongValue("payDeadline"));
		p.put("cityCode", store.config.get("appcode"));
		p.put("time_expire", Math.max(1, (o.getLongValue("payDeadline") - now) / 60) + "m");
		p.put("redUrl", Corders.redPage(store, o));
		p.put("openRed", store.config.get("openRed"));
		return p;
	}

	/**
	 * 付款: 钱包(pay_way 4: 要设过支付密码且相符、余额够, 扣款记消费)或微信(1)、支付宝(2)的成功通知(pay_code 9000);
	 * 支付宝的通知带订单号 order_number 而不是 order_id。已付的订单再通知答成功, 不重复扣款
	 */
	private JSONObject pay(Req r) {
		JSONObject u = store.user(r.num("uid", 0));
		JSONObject o = r.str("order_id") != null ? order(r) : store.find(store.orders, "orderNumber", r.str("order_number"));
		if (u == null || o == null || o.getIntValue("uid") != u.getIntValue("uid")) return resp("1003", "订单不存在");
		long now = System.currentTimeMillis() / 1000;
		Corders.expire(o, now);
		String state = o.getString("state");
		if ("5".equals(state)) return resp("2027", "订单支付超时");
		if ("0".equals(state)) return resp("2030", "订单已取消");
		if (!"2".equals(state)) return resp("1000", "订单已支付");
		int way = r.num("pay_way", 0);
		if (!"9000".equals(r.str("pay_code")) || way != 1 && way != 2 && way != 4) return resp("2030", "支付未成功");
		double amount = o.getDoubleValue("paidAmount");
		if (way == 4) {
			if ("".equals(u.getString("payPsw"))) return resp("2030", "您未设置支付密码");
			if (!u.getString("payPsw").equalsIgnoreCase(r.str("pay_psw"))) return resp("1002", "支付密码不正确");
			if (u.getDoubleValue("balance") < amount) return resp("2030", "余额不足");
			Wallet.credit(u, -amount);
			JSONObject b = new JSONObject(true);
			b.put("uid", u.get("uid"));
			b.put("kind", "consume");
			b.put("payTime", now);
			b.put("payAmount", money(amount));
			b.put("orderNum", o.get("orderNumber"));
			b.put("serviceName", Corders.names(store, o));
			store.bills.add(b);
		}
		paid(o, way == 4 ? "钱包余额支付" : way == 1 ? "微信支付" : "支付宝支付", way, now);
		return resp("1000", "支付成功");
	}

	/**
	 * 订单付清: 待服务, 记下付款方式和"已支付"; 买套餐的订单(type 2)建立用户套餐, 这次预约的项目各用掉一次;
	 * 品牌开着红包时给用户一个红包(分享后入钱包, 见 Red)
	 */
	private void paid(JSONObject o, String payType, int way, long now) {
		o.put("state", "1");
		o.put("payType", payType);
		o.put("payWay", way);
		o.getJSONArray("stateList").add(Corders.step("已支付", now));
		if ("2".equals(o.getString("type"))) {
			JSONObject pack = store.find(store.services, "id", o.get("packageId"));
			int pserviceId = 3000; // pserviceId 不与服务 id 重叠
			for (JSONObject p : store.userPackages) {
				for (Object row : p.getJSONArray("rows")) {
					pserviceId = Math.max(pserviceId, ((JSONObject) row).getIntValue("pserviceId"));
				}
			}
			JSONArray rows = new JSONArray();
			for (Object i : pack.getJSONArray("items")) {
				JSONObject item = (JSONObject) i, s = store.find(store.services, "id", item.get("serviceId"));
				boolean booked = store.find(o.getJSONArray("services"), "serviceId", s.get("id")) != null;
				JSONObject row = new JSONObject(true);
				row.put("pserviceId", ++pserviceId);
				row.put("serviceId", s.get("id"));
				row.put("serviceName", s.get("serviceName"));
				row.put("imageUrl", s.get("imageUrl"));
				row.put("serviceTime", s.get("useTime"));
				row.put("serviceTotal", item.get("serviceTotal"));
				row.put("serviceRemain", item.getIntValue("serviceTotal") - (booked ? 1 : 0));
				row.put("updateTime", booked ? now : 0);
				rows.add(row);
			}
			JSONObject up = new JSONObject(true);
			up.put("upackageId", maxId(store.userPackages, "upackageId", 100) + 1);
			up.put("uid", o.get("uid"));
			up.put("serviceId", pack.get("id"));
			up.put("packageName", pack.get("serviceName"));
			up.put("kind", "1");
			up.put("payDate", now);
			up.put("orderId", o.get("orderId"));
			up.put("rows", rows);
			store.userPackages.add(up);
		}
		if ("1".equals(store.config.getString("openRed"))) {
			o.put("redId", Red.give(store, o.get("uid")).get("id"));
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

	/** 预约时间要在将来、在美容师的工作时间内, 这段时间没被别的订单占着; 可以约时 null, 否则 2006 */
	private JSONObject refuse(JSONObject btc, LocalDateTime at, LocalDateTime until, long now) {
		JSONArray hours = btc.getJSONArray("hours");
		long start = at.atZone(ZONE).toEpochSecond(), end = until.atZone(ZONE).toEpochSecond();
		if (start <= now || at.toLocalTime().isBefore(LocalTime.parse(hours.getString(0)))
				|| until.toLocalTime().isAfter(LocalTime.parse(hours.getString(1))))
			return resp("2006", "该时间不在美容师的服务时间内, 请重新选择时间");
		if (holder(btc, start, end, now) != null) return resp("2006", "该时间已被预约, 请重新选择时间");
		return null;
	}

	/** 新订单: 编号、下单人、门店、美容师、联系人和地址 */
	private JSONObject order(JSONObject user, String type, JSONObject parlor, JSONObject btc, String name, String mobile, Req r) {
		int id = maxId(store.orders, "orderId", 500);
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
		return o;
	}

	/** 在 [start, end) 里占着这位美容师的有效订单(待服务、待支付未超时、服务中、超时待服务、改签待服务) */
	private JSONObject holder(JSONObject btc, long start, long end, long now) {
		for (JSONObject o : store.orders) {
			Corders.expire(o, now);
			if (o.get("beauticianId").equals(btc.get("id")) && Arrays.asList("1", "2", "3", "9", "10").contains(o.getString("state"))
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
		JSONObject refused = refuse(btc, at, at.plusMinutes(minutes), now);
		if (refused != null) return refused;

		JSONObject o = order(user, type, parlor, btc, name, mobile, r);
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

	/**
	 * 速约(到店, 不选服务、不付款): reserve_time 是连着的时间段 ["yyyy-MM-dd HH:mm", …], 订单 type "3", 待服务 "2",
	 * 从第一段开始到最后一段结束; 品牌开着红包(openRed "1")时送用户一个红包
	 */
	private JSONObject storereserve(Req r) {
		JSONObject user = store.user(r.num("uid", 0));
		if (user == null) return resp("2007", "请先登录");
		String name = r.str("nickname"), mobile = r.str("mobile");
		if (name == null || name.length() > 7) return resp("8003", "请输入联系1~7字长的姓名");
		if (mobile == null || !mobile.matches("\\d{11}")) return resp("8003", "请输入正确手机号码");
		JSONObject parlor = store.find(store.parlors, "bpId", r.str("bp_id"));
		if (parlor == null) return resp("8003", "请选择预约美容院");
		JSONObject btc = store.find(store.beauticians, "id", r.str("beautician_id"));
		if (btc == null || !btc.get("bpId").equals(parlor.get("bpId"))) return resp("2008", "该美容师已不存在");
		JSONArray slots = parse(r.str("reserve_time"));
		if (slots.isEmpty()) return resp("8003", "请选择预约时间");
		DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
		LocalDateTime at = LocalDateTime.parse(slots.getString(0), f), last = LocalDateTime.parse(slots.getString(slots.size() - 1), f);
		long now = System.currentTimeMillis() / 1000, start = at.atZone(ZONE).toEpochSecond(), end = last.atZone(ZONE).toEpochSecond() + SLOT * 60;
		JSONObject refused = refuse(btc, at, last.plusMinutes(SLOT), now);
		if (refused != null) return refused;

		JSONObject o = order(user, "3", parlor, btc, name, mobile, r);
		o.put("reserveTime", start);
		o.put("reserveTimeEnd", end);
		o.put("serviceIds", new JSONArray());
		o.put("services", new JSONArray());
		o.put("price", money(0));
		o.put("paidAmount", money(0));
		o.put("payType", "");
		o.put("payDeadline", 0);
		o.put("orderTime", now);
		o.put("couponList", new JSONArray());
		o.put("isComment", "0");
		o.put("isRefund", "0");
		o.put("deleted", false);
		o.put("state", "2");
		JSONArray steps = new JSONArray();
		steps.add(Corders.step("已下单", now));
		o.put("stateList", steps);
		store.orders.add(o);

		JSONObject d = resp("1000", "预约成功");
		d.put("orderNumber", o.get("orderNumber"));
		d.put("nickname", name);
		d.put("mobile", mobile);
		d.put("bpName", parlor.get("name"));
		d.put("address", o.get("address"));
		d.put("beauticianName", btc.get("beautiName"));
		d.put("beauticianMobile", btc.get("mobile"));
		d.put("beauticianImage", btc.get("imageUrl"));
		d.put("stateList", steps);
		d.put("reserveTime", start);
		d.put("reserveTimeEnd", end);
		d.put("serviceLength", (end - start) / 60);
		String openRed = store.config.getString("openRed");
		d.put("openRed", openRed);
		d.put("money", "0");
		d.put("redUrl", "");
		d.put("shareUrl", "");
		if ("1".equals(openRed)) {
			JSONObject red = Red.give(store, user.get("uid"));
			String q = "?appcode=" + r.str("appcode") + "&uid=" + user.get("uid") + "&id=" + red.get("id");
			d.put("money", "" + red.get("money"));
			d.put("redUrl", store.config.getString("redUrl") + q);
			d.put("shareUrl", store.config.getString("shareUrl") + q);
		}
		return d;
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
