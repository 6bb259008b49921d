package com.zennerel.standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 替身后台(代替 App 的服务端): Wallet 控制器 — 钱包余额、充值(微信回调后入账)、支付密码、兑换码、账单 */
class Wallet extends Controller {

	private int nextRecharge = 1;

	Wallet(Store store) {
		super(store);
	}

	@Override
	Object handle(String action, Req r) {
		JSONObject u = store.user(r.num("uid", 0));
		if (u == null) return resp("1001", "用户不存在");
		int uid = u.getIntValue("uid");
		switch (action) {
		case "balance": {
			JSONObject o = resp("1000", "成功");
			o.put("balance", money(u.get("balance")));
			o.put("existPayPsw", "".equals(u.getString("payPsw")) ? "n" : "y");
			return o;
		}
		case "recharge": { // 充值单: 微信支付回调(Wallet/pay)后才入账
			double amount;
			try {
				amount = Double.parseDouble(r.str("amount"));
			} catch (Exception e) {
				amount = 0;
			}
			if (amount <= 0) return resp("1003", "充值金额不正确");
			JSONObject b = bill(store, uid, money(amount), money(amount), "微信充值");
			b.put("rechargeNumber", "R" + System.currentTimeMillis() / 1000 + uid + nextRecharge++);
			b.put("pending", true);
			JSONObject o = resp("1000", "成功");
			o.put("rechargeNumber", b.get("rechargeNumber"));
			o.put("wxpayAddress", "http://api.example/index.php/Notify/wxorderpost");
			o.put("wxpayTime", b.getLongValue("payTime") + 1800);
			return o;
		}
		case "pay": // 微信充值回调(pay_code 9000 成功): 充值单入账, 重复通知不重复入账
			for (JSONObject b : store.bills) {
				if (b.getIntValue("uid") == uid && ("" + r.str("recharge_number")).equals(b.getString("rechargeNumber"))) {
					if (b.getBooleanValue("pending") && "9000".equals(r.str("pay_code"))) {
						b.remove("pending");
						b.put("payTime", System.currentTimeMillis() / 1000);
						credit(u, b.getDoubleValue("rechargeAmount"));
					}
					return b.containsKey("pending") ? resp("1002", "支付未成功") : resp("1000", "充值成功");
				}
			}
			return resp("1003", "充值单不存在");
		case "setpsw": // 验证过手机的短信验证码后设置支付密码
			if (!u.getString("mobile").equals(r.str("mobile")) || !store.codeMatches(r.str("mobile"), r.str("code"))) {
				return resp("2002", "验证码错误");
			}
			if (r.str("pay_psw") == null) return resp("1003", "支付密码为空");
			store.smsCodes.remove(r.str("mobile"));
			u.put("payPsw", r.str("pay_psw"));
			return resp("1000", "设置成功");
		case "exchange": { // 钱包充值卡: 未用过的兑换码入账
			JSONObject c = store.find(store.exchangeCodes, "code", r.str("code"));
			if (c == null || !"wallet".equals(c.getString("kind"))) return resp("2016", "兑换码不可用");
			if (c.getBooleanValue("used")) return resp("2017", "兑换码已被兑换");
			c.put("used", true);
			c.put("uid", uid);
			bill(store, uid, money(0), money(c.get("amount")), "兑换码充值");
			credit(u, c.getDoubleValue("amount"));
			return resp("1000", "兑换成功");
		}
		case "rechargerecord":
		case "consumerecord": {
			String kind = "rechargerecord".equals(action) ? "recharge" : "consume";
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject b : User.mine(store.bills, uid)) {
				if (kind.equals(b.getString("kind")) && !b.getBooleanValue("pending")) list.add(b);
			}
			return User.page(list, r, 10);
		}
		default:
			return null;
		}
	}

	/** 一条充值流水 */
	static JSONObject bill(Store store, int uid, String payAmount, String rechargeAmount, String title) {
		JSONObject b = new JSONObject(true);
		b.put("uid", uid);
		b.put("kind", "recharge");
		b.put("payTime", System.currentTimeMillis() / 1000);
		b.put("payAmount", payAmount);
		b.put("rechargeAmount", rechargeAmount);
		b.put("activityTitle", title);
		store.bills.add(b);
		return b;
	}

	static void credit(JSONObject u, double amount) {
		u.put("balance", Double.parseDouble(money(u.getDoubleValue("balance") + amount)));
	}
}
