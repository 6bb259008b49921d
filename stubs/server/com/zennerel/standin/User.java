package com.zennerel.standin;

import com.alibaba.fastjson.JSONObject;

/** 替身后台(代替 App 的服务端): User 控制器 — "我的"页数据、关注 */
class User extends Controller {

	User(Store store) {
		super(store);
	}

	@Override
	Object handle(String action, Req r) {
		if ("collection".equals(action) || "collectioncancle".equals(action)) return collect(action, r);
		if (!"ubase".equals(action)) return null;
		JSONObject u = store.user(r.num("uid", 0));
		if (u == null) return resp("1001", "用户不存在");
		int uid = u.getIntValue("uid");
		long now = System.currentTimeMillis() / 1000;
		int nopay = 0, coupons = 0, packs = 0;
		for (JSONObject o : store.orders) { // 待支付订单
			if (o.getIntValue("uid") == uid && "2".equals(o.getString("state")) && !o.getBooleanValue("deleted")) nopay++;
		}
		for (JSONObject c : store.coupons) { // 未用且未过期的优惠券
			if (c.getIntValue("uid") == uid && "0".equals(c.getString("state")) && c.getLongValue("expiresTime") > now) coupons++;
		}
		for (JSONObject p : store.userPackages) { // 还有剩余次数的套餐
			if (p.getIntValue("uid") != uid) continue;
			for (Object row : p.getJSONArray("rows")) {
				if (((JSONObject) row).getIntValue("serviceRemain") > 0) {
					packs++;
					break;
				}
			}
		}
		String q = "?appcode=" + r.str("appcode") + "&uid=" + uid;
		JSONObject o = resp("1000", "成功");
		o.put("nickname", u.get("nickname"));
		o.put("nopayOrder", "" + nopay);
		o.put("openRed", store.config.getString("openRed"));
		o.put("openShare", store.config.getString("openShare"));
		o.put("isRed", u.getString("isRed"));
		o.put("isShare", u.getString("isShare"));
		o.put("couponTotal", coupons);
		o.put("packageTotal", packs);
		o.put("state", u.getString("state"));
		o.put("memberTag", u.get("memberTag"));
		o.put("balance", money(u.get("balance")));
		o.put("url", store.config.getString("redUrl") + q);
		o.put("shareUrl", store.config.getString("shareUrl") + q);
		o.put("couponUrl", store.config.getString("couponUrl") + q);
		return o;
	}

	/** 关注 / 取消关注 type "1" 美容师, "2" 门店, "3" 服务或套餐; 已经如此时 2005 */
	private JSONObject collect(String action, Req r) {
		JSONObject u = store.user(r.num("uid", 0));
		if (u == null) return resp("1001", "请先登录");
		JSONObject f = store.collection(u.getIntValue("uid"), r.str("type"), r.num("target_id", 0));
		if ("collection".equals(action)) {
			if (f != null) return resp("2005", "已关注");
			f = new JSONObject(true);
			f.put("uid", u.get("uid"));
			f.put("type", r.str("type"));
			f.put("targetId", r.num("target_id", 0));
			store.collections.add(f);
			return resp("1000", "关注成功");
		}
		if (f == null) return resp("2005", "已取消关注");
		store.collections.remove(f);
		return resp("1000", "成功取消关注");
	}
}
