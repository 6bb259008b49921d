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
		case "olist": // 订单列表: type 3 速约的, 其余是在线订单
			return "3".equals(r.str("type")) ? quickList(r) : olist(r);
		case "sodetail": // 速约订单详情: 本人的、未删除的速约
		case "canceloaction": { // 取消速约: 预约开始前、待服务的速约 → 已取消(时间段随之空出)
			JSONObject o = store.find(store.orders, "orderId", r.str("order_id"));
			if (o == null || !"3".equals(o.getString("type")) || o.getIntValue("uid") != r.num("uid", 0) || o.getBooleanValue("deleted"))
				return resp("1003", "订单不存在");
			if ("sodetail".equals(action)) return quickDetail(o);
			long now = System.currentTimeMillis() / 1000;
			if (!in("confirm", o.getString("state")) || now >= o.getLongValue("reserveTime")) return resp("8003", "该预约不能取消");
			o.put("state", "0");
			o.getJSONArray("stateList").add(step("已取消", now));
			return resp("1000", "取消预约成功");
		}
		case "odetail":
		case "oaction":
		case "refund":
		case "packagerefundpost":
		case "refundform":
		case "refunddetail":
			return online(action, r);
		default:
			return null;
		}
	}

	/** 本人的一张在线订单: 详情, 取消、删除, 退款 */
	private JSONObject online(String action, Req r) {
		JSONObject o = store.find(store.orders, "orderId", r.str("order_id")); // 本人的、未删除的订单
		if (o == null || o.getIntValue("uid") != r.num("uid", 0) || o.getBooleanValue("deleted")) return resp("1003", "订单不存在");
		long now = System.currentTimeMillis() / 1000;
		expire(o, now);
		String state = o.getString("state"), payType = o.getString("payType");
		boolean bank = !"免支付".equals(payType) && !"套餐支付".equals(payType) && !"钱包余额支付".equals(payType);
		switch (action) {
		case "odetail":
			return detail(store, o);
		case "oaction": // cancel: 待支付 → 已取消(时间段随之空出); del: 已取消、已完成、支付超时、已退款的订单不再显示
			if ("cancel".equals(r.str("action"))) {
				if (!"2".equals(state)) return resp("8003", "该订单不能取消");
				o.put("state", "0");
				o.getJSONArray("stateList").add(step("已取消", now));
				return resp("1000", "订单已取消");
			}
			if (!"del".equals(r.str("action")) || !",0,4,5,8,".contains("," + state + ",")) return resp("8003", "该订单不能删除");
			o.put("deleted", true);
			return resp("1000", "订单已删除");
		case "refund": // 退款预览: 待服务、未到预约时间的订单
		case "packagerefundpost": // 不退到银行卡: 免支付的取消; 套餐卡、钱包付的退款(次数回到卡里, 钱回到钱包)
		case "refundform": // 微信、支付宝付的: 填银行卡申请退款, 退款中(7)
			if (!"1".equals(state)) return resp("8003", "该订单不能退款");
			if (now >= o.getLongValue("reserveTime")) return resp("1004", "已过预约时间, 不能退款");
			if ("refund".equals(action)) return preview(o, now);
			if ("packagerefundpost".equals(action) == bank) return resp("8003", bank ? "请填写退款的银行卡" : "该订单的款项不退到银行卡");
			if ("refundform".equals(action)) {
				if (r.str("cardname") == null || r.str("bankname") == null || !("" + r.str("cardnum")).matches("\\d{16,}"))
					return resp("8003", "请填写正确的银行卡信息");
				refund(o, "7", now, r.str("cardname"), r.str("cardnum"), r.str("bankname"));
				return resp("1000", "申请成功");
			}
			if ("免支付".equals(payType)) {
				o.put("state", "0");
				o.getJSONArray("stateList").add(step("已取消", now));
				return resp("1000", "订单已取消");
			}
			refund(o, "8", now, "", "", "");
			if ("套餐支付".equals(payType)) {
				for (Object c : o.getJSONArray("cards")) {
					JSONObject card = store.find(store.userPackages, "upackageId", ((JSONObject) c).get("upackageId"));
					JSONObject row = store.find(card.getJSONArray("rows"), "serviceId", ((JSONObject) c).get("serviceId"));
					row.put("serviceRemain", row.getIntValue("serviceRemain") + 1);
				}
				for (JSONObject u : store.packageRecords) {
					if (u.get("orderNum").equals(o.get("orderNumber"))) u.put("state", "8"); // 使用记录: 已退回
				}
			} else {
				String amount = o.getJSONObject("refund").getString("refundAmount");
				Wallet.credit(store.user(o.getIntValue("uid")), Double.parseDouble(amount));
				Wallet.bill(store, o.getIntValue("uid"), money(0), amount, "订单退款");
			}
			return resp("1000", "申请成功");
		default: { // refunddetail
			if (o.get("refund") == null) return resp("1003", "没有退款");
			JSONObject d = resp("1000", "成功");
			d.put("serviceName", names(store, o));
			d.put("orderNum", o.get("orderNumber"));
			d.put("paidAmount", o.get("paidAmount"));
			d.put("reserveTime", o.get("reserveTime"));
			d.putAll(o.getJSONObject("refund")); // cardNum "": 退回钱包
			return d;
		}
		}
	}

	/** 在线订单(type 1、2、4、5)列表: ordertype all 全部 / nopay 待付款 / noserv 待服务 / nocom 待评价 / refund 退款, 新的在前, 每页 15 条 */
	private JSONObject olist(Req r) {
		long now = System.currentTimeMillis() / 1000;
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject o : User.mine(store.orders, r.num("uid", 0))) {
			expire(o, now);
			String s = "," + o.getString("state") + ",", type = o.getString("type");
			boolean in;
			switch ("" + r.str("ordertype")) {
			case "all":
				in = true;
				break;
			case "nopay":
				in = s.equals(",2,");
				break;
			case "noserv":
				in = ",1,3,9,10,".contains(s);
				break;
			case "nocom":
				in = s.equals(",4,") && "0".equals(o.getString("isComment"));
				break;
			case "refund":
				in = ",7,8,".contains(s);
				break;
			default:
				in = false;
			}
			if (!in || "3".equals(type) || o.getBooleanValue("deleted")) continue;
			JSONObject btc = store.find(store.beauticians, "id", o.get("beauticianId"));
			JSONObject e = new JSONObject(true);
			e.put("id", o.get("orderId"));
			e.put("orderStatus", o.getIntValue("state"));
			e.put("isComment", o.get("isComment"));
			e.put("remainTime", s.equals(",2,") ? o.getLongValue("payDeadline") - now : 0);
			e.put("reserveTime", o.get("reserveTime"));
			e.put("serviceTime", (o.getLongValue("reserveTimeEnd") - o.getLongValue("reserveTime")) / 60);
			e.put("price", o.get("paidAmount"));
			e.put("serviceAddress", o.get("address"));
			e.put("serviceName", names(store, o));
			e.put("imageUrl", btc.get("imageUrl"));
			e.put("beautiName", btc.get("beautiName"));
			e.put("isPackage", "2".equals(type) || "5".equals(type) ? "Y" : "N");
			e.put("type", type);
			e.put("serviceId", o.get("serviceIds"));
			e.put("bpId", o.get("bpId"));
			e.put("bpName", store.find(store.parlors, "bpId", o.get("bpId")).get("name"));
			e.put("serviceUrl", o.getJSONArray("services").getJSONObject(0).get("serviceCover"));
			e.put("mobile", o.get("mobile"));
			e.put("userName", o.get("nickname"));
			list.add(e);
		}
		return page(list, r, 15);
	}

	/** 订单的项目名: 买套餐的为套餐名, 否则各项服务以 + 相连 */
	static String names(Store store, JSONObject o) {
		if ("2".equals(o.getString("type"))) return store.find(store.services, "id", o.get("packageId")).getString("serviceName");
		StringBuilder names = new StringBuilder();
		for (Object s : o.getJSONArray("services")) {
			names.append(names.length() > 0 ? "+" : "").append(((JSONObject) s).get("serviceName"));
		}
		return names.toString();
	}

	/** 可退金额: 预约时间前 3 小时内退款扣 20% 违约金 */
	static String refundable(JSONObject o, long now) {
		return money(o.getDoubleValue("paidAmount") * (o.getLongValue("reserveTime") - now < 3 * 3600 ? 0.8 : 1));
	}

	/** Corders/refund: 退款申请页显示的订单与退款金额; payMethodType 1 微信 2 支付宝 3 套餐 4 钱包 */
	private JSONObject preview(JSONObject o, long now) {
		String payType = o.getString("payType");
		JSONObject d = resp("1000", "成功");
		d.put("orderNum", o.get("orderNumber"));
		d.put("serviceName", names(store, o));
		d.put("serviceTime", (o.getLongValue("reserveTimeEnd") - o.getLongValue("reserveTime")) / 60);
		d.put("paidAmount", o.get("paidAmount"));
		d.put("payMethodType", payType.contains("微信") ? "1" : payType.contains("支付宝") ? "2" : payType.contains("套餐") ? "3" : "4");
		d.put("refuncAmount", refundable(o, now)); // O2_SimpRefundActivity 读的拼写
		d.put("refundAmount", refundable(o, now));
		return d;
	}

	/** 记下退款 refund {refundTime, refundAmount, cardHolder, cardNum, bankName}(cardNum "" 为退回钱包), 订单转为 7 退款中 / 8 已退款 */
	private static void refund(JSONObject o, String state, long now, String holder, String card, String bank) {
		JSONObject f = new JSONObject(true);
		f.put("refundTime", now);
		f.put("refundAmount", refundable(o, now));
		f.put("cardHolder", holder);
		f.put("cardNum", card);
		f.put("bankName", bank);
		o.put("refund", f);
		o.put("state", state);
		o.getJSONArray("stateList").add(step("7".equals(state) ? "申请退款" : "已退款", now));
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
		for (JSONObject o : User.mine(store.orders, r.num("uid", 0))) {
			if (!"3".equals(o.getString("type")) || o.getBooleanValue("deleted")) continue;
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
			all.add(e);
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
	 * 订单上的 couponList、payType、paidAmount、isComment、stateList 由付款、订单的接口改写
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
		d.put("isRefund", "1".equals(state) && now < o.getLongValue("reserveTime") ? "1" : "0"); // 待服务、未到预约时间: 可取消(退款)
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
}
