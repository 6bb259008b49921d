package com.zennerel.standin;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 替身后台(代替 App 的服务端): Red 控制器 — 红包 */
class Red extends Controller {

	Red(Store store) {
		super(store);
	}

	@Override
	Object handle(String action, Req r) {
		switch (action) {
		case "changeredstate": { // 分享成功: 用户的红包记为已分享, 金额入钱包
			JSONObject u = store.user(r.num("uid", 0));
			for (JSONObject red : store.reds) {
				if (u != null && red.getIntValue("uid") == u.getIntValue("uid") && ("" + red.get("id")).equals(r.str("id"))
						&& "0".equals(red.getString("state"))) {
					red.put("state", "1");
					Wallet.bill(store, u.getIntValue("uid"), money(0), money(red.get("money")), "分享红包");
					Wallet.credit(u, red.getDoubleValue("money"));
					return resp("1000", "分享成功");
				}
			}
			return resp("1003", "红包不存在或已领取");
		}
		default:
			return null;
		}
	}

	/** 品牌开着红包时给用户的一个红包(分享后入钱包) */
	static JSONObject give(Store store, Object uid) {
		JSONObject red = new JSONObject(true);
		red.put("id", maxId(store.reds, "id", 0) + 1);
		red.put("uid", uid);
		red.put("money", store.config.get("redMoney"));
		red.put("state", "0");
		store.reds.add(red);
		return red;
	}

	/** 按 uid 由 store 生成的 H5 页: 分享有礼(red)、分享收入(share)、优惠券(coupon); 别的页 null */
	static String h5(Store store, String name, int uid) {
		StringBuilder b = new StringBuilder("<ul>");
		double sum = 0;
		if ("coupon".equals(name)) {
			long now = System.currentTimeMillis() / 1000;
			for (JSONObject c : User.mine(store.coupons, uid)) {
				b.append("<li>").append(c.get("title")).append(" ￥").append(money(c.get("money"))).append(" 有效期至 ")
						.append(new SimpleDateFormat("yyyy-MM-dd").format(new Date(c.getLongValue("expiresTime") * 1000)))
						.append("1".equals(c.getString("state")) ? " 已使用" : c.getLongValue("expiresTime") < now ? " 已过期" : " 未使用")
						.append("</li>");
			}
			return html("我的优惠券", b.append("</ul>"));
		}
		if (!"red".equals(name) && !"share".equals(name)) return null;
		for (JSONObject red : User.mine(store.reds, uid)) {
			if ("share".equals(name) && !"1".equals(red.getString("state"))) continue;
			sum += red.getDoubleValue("money");
			b.append("<li>红包 ￥").append(money(red.get("money")));
			if ("share".equals(name)) {
				b.append(" 已入钱包");
				red.put("shown", true); // 分享收入页列出过: "我的"页分享收入的红点灭
			} else if ("0".equals(red.getString("state"))) { // 分享后由 App 调 Red/changeRedState 入账
				JSONObject js = new JSONObject(true);
				js.put("respCode", "2");
				js.put("id", "" + red.get("id"));
				js.putAll(store.config.getJSONObject("redShare"));
				b.append(" <a onclick=\"JavaInterface.onJavaInterface('").append(js.toJSONString().replace("\"", "&quot;"))
						.append("')\">分享领取</a>");
			} else {
				b.append(" 已领取");
			}
			b.append("</li>");
		}
		b.append("</ul>");
		if ("share".equals(name)) return html("分享收入", b.append("<p>共 ￥").append(money(sum)).append("</p>"));
		return html("分享有礼", b.append("<a onclick=\"JavaInterface.onJavaInterface('{&quot;respCode&quot;:&quot;4&quot;}')\">返回首页</a>"
				+ "<script>function bt(c){}</script>"));
	}

	private static String html(String title, CharSequence body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
				+ body + "</body></html>";
	}
}
