package com.zennerel.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 替身后台(代替 App 的服务端): Corders 控制器 — 订单 */
class Corders extends Controller {

	/** 待支付订单的付款期限(秒) */
	static final int PAY_SECONDS = 600;

	Corders(Store store) {
		super(store);
	}

	@Override
	Object handle(String action, Req r) {
		switch (action) {
		case "odetail": { // 订单详情: 本人的、未删除的订单
			JSONObject o = store.find(store.orders, "orderId", r.str("order_id"));
			if (o == null || o.getIntValue("uid") != r.num("uid", 0) || o.getBooleanValue("deleted"))
				return resp("1003", "订单不存在");
			return detail(store, o);
		}
		case "olist": // 订单列表: type 3 速约的(普通订单 type 1 的列表另写)
			return "3".equals(r.str("type")) ? quickList(r) : null;
		case "sodetail": { // 速约订单详情: 本人的、未删除的速约
			JSONObject o = store.find(store.orders, "orderId", r.str("order_id"));
			if (o == null || !"3".equals(o.getString("type")) || o.getIntValue("uid") != r.num("uid", 0) || o.getBooleanValue("deleted"))
				return resp("1003", "订单不存在");
			return quickDetail(o);
		}
		default:
			return null;
		}
	}

	/** 待支付的订单过了付款期限: 支付超时(5); 速约(type 3)不付款, 它的 "2" 是待服务 */
	static void expire(JSONObject o, long now) {
		if ("2".equals(o.getString("state")) && !"3".equals(o.getString("type")) && now >= o.getLongValue("payDeadline")) {
			o.put("state", "5");
			o.getJSONArray("stateList").add(step("支付超时", o.getLongValue("payDeadline")));
		}
	}

	/** 速约订单属于哪个列表: confirm 待服务, finish 已完成, cancel 已取消 */
	static boolean in(String ordertype, String state) {
		switch (ordertype == null ? "" : ordertype) {
		case "confirm":
			return ",1,2,9,10,".contains("," + state + ",");
		case "finish":
			return "4".equals(state);
		case "cancel":
			return "0".equals(state);
		default:
			return false;
		}
	}

	/** 用户的速约订单, 新的在前, 分页(num 或 nums 条); 都带三个页签的数目, 有速约时第一页即使空也答 1000 */
	private JSONObject quickList(Req r) {
		List<JSONObject> all = new ArrayList<JSONObject>();
		int confirm = 0, finish = 0, cancel = 0;
		for (JSONObject o : store.orders) {
			if (o.getIntValue("uid") != r.num("uid", 0) || !"3".equals(o.getString("type")) || o.getBooleanValue("deleted")) continue;
			String state = o.getString("state");
			confirm += in("confirm", state) ? 1 : 0;
			finish += in("finish", state) ? 1 : 0;
			cancel += in("cancel", state) ? 1 : 0;
			if (!in(r.str("ordertype"), state)) continue;
			JSONObject btc = store.find(store.beauticians, "id", o.get("beauticianId"));
			JSONObject e = new JSONObject(true);
			e.put("id", o.get("orderId"));
			e.put("beauticianId", o.get("beauticianId"));
			e.put("reserveTime", o.get("reserveTime"));
			e.put("reserveTimeEnd", o.get("reserveTimeEnd"));
			e.put("beautiName", btc.get("beautiName"));
			e.put("imageUrl", btc.get("imageUrl"));
			e.put("serviceAddress", o.get("address"));
			e.put("orderStatus", state);
			e.put("isComment", o.get("isComment"));
			all.add(0, e);
		}
		JSONObject res = page(all, r, r.num("num", 20));
		if (r.num("pages", 0) == 0 && confirm + finish + cancel > 0) res.put("respCode", "1000"); // 页签的数目只在 1000 时读
		res.put("confirmTotal", confirm);
		res.put("finishTotal", finish);
		res.put("cancelTotal", cancel);
		return res;
	}

	/** Corders/sodetail 的应答体; 速约回到这家店(setBp "0": 再次预约时门店不能改) */
	private JSONObject quickDetail(JSONObject o) {
		JSONObject parlor = store.find(store.parlors, "bpId", o.get("bpId"));
		JSONObject btc = store.find(store.beauticians, "id", o.get("beauticianId"));
		JSONObject d = resp("1000", "成功");
		d.put("orderId", o.get("orderId"));
		d.put("orderNumber", o.get("orderNumber"));
		d.put("nickname", o.get("nickname"));
		d.put("mobile", o.get("mobile"));
		d.put("orderAddress", o.get("address"));
		d.put("beauticianId", btc.get("id"));
		d.put("beauticianName", btc.get("beautiName"));
		d.put("beauticianImage", btc.get("imageUrl"));
		d.put("beauticianMobile", btc.get("mobile"));
		d.put("bpId", parlor.get("bpId"));
		d.put("bpName", parlor.get("name"));
		d.put("setBp", "0");
		d.put("scores", Beautician.item(store, btc, parlor).get("scores"));
		d.put("reserveTime", o.get("reserveTime"));
		d.put("reserveTimeEnd", o.get("reserveTimeEnd"));
		d.put("serviceLength", (o.getLongValue("reserveTimeEnd") - o.getLongValue("reserveTime")) / 60);
		d.put("changeState", 0);
		d.put("state", o.getString("state"));
		d.put("isComment", o.get("isComment"));
		d.put("stateList", o.get("stateList"));
		d.put("serviceList", o.get("services"));
		return d;
	}

	/** 订单跟踪的一步 */
	static JSONObject step(String name, long time) {
		JSONObject s = new JSONObject(true);
		s.put("stateName", name);
		s.put("actionTime", time);
		s.put("isExecute", "yes");
		return s;
	}

	/**
	 * Corders/odetail 的应答体(Reserve/opost 成功时也答它): 由 Store.orders 里的一条订单和种子数据算出;
	 * 订单上的 couponList、payType、paidAmount、isComment、isRefund、stateList 由付款、订单的接口改写
	 */
	static JSONObject detail(Store store, JSONObject o) {
		long now = System.currentTimeMillis() / 1000;
		expire(o, now);
		String type = o.getString("type"), state = o.getString("state");
		JSONObject parlor = store.find(store.parlors, "bpId", o.get("bpId"));
		JSONObject btc = store.find(store.beauticians, "id", o.get("beauticianId"));
		JSONArray services = o.getJSONArray("services");
		JSONObject first = services.getJSONObject(0);
		JSONObject d = resp("1000", "成功");
		d.put("orderId", o.get("orderId"));
		d.put("orderNumber", o.get("orderNumber"));
		d.put("state", state);
		d.put("isPackage", "2".equals(type) ? "1" : "0");
		d.put("type", type);
		d.put("remainTime", "2".equals(state) ? o.getLongValue("payDeadline") - now : 0);
		d.put("orderTime", o.get("orderTime"));
		d.put("reserveTime", o.get("reserveTime"));
		d.put("oldReserveTime", "0");
		d.put("nickname", o.get("nickname"));
		d.put("mobile", o.get("mobile"));
		d.put("serviceAddress", o.get("address"));
		d.put("address", o.get("address"));
		d.put("bpId", o.get("bpId"));
		d.put("bpName", parlor.get("name"));
		d.put("beauticianId", btc.get("id"));
		d.put("beauticianName", btc.get("beautiName"));
		d.put("beauticianImage", btc.get("imageUrl"));
		d.put("beauticianMobile", btc.get("mobile"));
		// 一项服务: 它的 id; 多项: id 字符串的列表(再次预约时按 type 读)
		JSONArray ids = o.getJSONArray("serviceIds");
		d.put("serviceId", ids.size() == 1 ? ids.getInteger(0) : ids);
		d.put("serviceUrl", first.get("serviceCover"));
		JSONArray list = new JSONArray(), dcdx = new JSONArray();
		StringBuilder names = new StringBuilder();
		int minutes = 0;
		for (Object s : services) {
			JSONObject e = (JSONObject) ((JSONObject) s).clone();
			names.append(names.length() > 0 ? "+" : "").append(e.get("serviceName"));
			minutes += e.getIntValue("serviceTime");
			if ("4".equals(type) || "5".equals(type)) { // 多项、用套餐卡: 每项都列出
				e.put("imageUrl", e.get("serviceCover"));
				dcdx.add(e);
			}
			list.add(e);
		}
		if ("2".equals(type)) {
			JSONObject pack = new JSONObject(true);
			pack.put("packageName", store.find(store.services, "id", o.get("packageId")).get("serviceName"));
			pack.put("price", o.get("price"));
			pack.put("list", list);
			pack.put("dcdxList", new JSONArray());
			JSONArray packs = new JSONArray();
			packs.add(pack);
			d.put("serviceList", packs);
		} else {
			JSONObject sl = new JSONObject(true);
			sl.put("serviceName", names.toString());
			sl.put("price", o.get("price"));
			sl.put("serviceTime", minutes);
			sl.put("serviceCover", first.get("serviceCover"));
			sl.put("list", new JSONArray(list.subList(0, 1)));
			sl.put("dcdxList", dcdx);
			d.put("serviceList", sl);
		}
		d.put("couponList", o.getJSONArray("couponList"));
		d.put("coupon", "5".equals(type) ? 2 : 1); // 2: 不能用优惠券
		int usable = 0;
		for (JSONObject c : store.coupons) {
			if (usable(c, o, now)) usable++;
		}
		d.put("couponNum", usable);
		d.put("paidAmount", o.get("paidAmount"));
		d.put("payType", o.get("payType"));
		JSONArray pays = new JSONArray();
		String[] payNames = { "微信支付", "支付宝支付", "钱包余额支付" };
		int[] ways = { 1, 2, 4 };
		int chosen = o.getIntValue("payWay") > 0 ? o.getIntValue("payWay") : 1; // 付过的订单: 付款的方式, 否则微信
		for (int i = 0; i < ways.length; i++) {
			JSONObject p = new JSONObject(true);
			p.put("pay_way", ways[i]);
			p.put("payName", payNames[i]);
			p.put("payState", ways[i] == chosen ? 1 : 0);
			pays.add(p);
		}
		d.put("payMethod", pays);
		d.put("isComment", o.get("isComment"));
		d.put("isRefund", o.get("isRefund"));
		d.put("stateList", o.get("stateList"));
		// 付款后得的红包: 红包页(打开它、分享它都用这一页)
		JSONObject red = o.get("redId") == null ? null : store.find(store.reds, "id", o.get("redId"));
		d.put("openRed", red == null ? "0" : store.config.getString("openRed"));
		d.put("redUrl", red == null ? "" : redPage(store, o));
		d.put("shareUrl", red == null ? "" : redPage(store, o));
		d.put("money", red == null ? "0" : "" + red.get("money"));
		return d;
	}

	/** 订单主人的红包页 */
	static String redPage(Store store, JSONObject o) {
		return store.config.getString("redUrl") + "?appcode=" + store.config.get("appcode") + "&uid=" + o.get("uid");
	}

	/** 优惠券 c 可用于订单 o: 订单主人的、未用、未过期、订单价够门槛 */
	static boolean usable(JSONObject c, JSONObject o, long now) {
		return c.getIntValue("uid") == o.getIntValue("uid") && "0".equals(c.getString("state")) && c.getLongValue("expiresTime") > now
				&& c.getDoubleValue("reduce_max") <= o.getDoubleValue("price");
	}

	/** 订单的项目名: 套餐名, 或各项服务名用 + 连起来 */
	static String name(Store store, JSONObject o) {
		if ("2".equals(o.getString("type"))) return store.find(store.services, "id", o.get("packageId")).getString("serviceName");
		StringBuilder names = new StringBuilder();
		for (Object s : o.getJSONArray("services")) {
			names.append(names.length() > 0 ? "+" : "").append(((JSONObject) s).get("serviceName"));
		}
		return names.toString();
	}
}
