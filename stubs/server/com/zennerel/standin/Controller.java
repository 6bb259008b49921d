package com.zennerel.standin;

import com.alibaba.fastjson.JSONObject;

import java.util.Locale;
import java.util.Map;

/** 替身后台(代替 App 的服务端): 控制器基类, 每个后台控制器一个子类, 按小写动作名分派 */
abstract class Controller {

	final Store store;

	Controller(Store store) {
		this.store = store;
	}

	/** 返回 JSONObject(JSON 应答)或 String(HTML 页); 不认识的动作返回 null */
	abstract Object handle(String action, Req r);

	/** 应答信封 {"respCode":"…","respContent":"…"} */
	static JSONObject resp(String code, String content) {
		JSONObject o = new JSONObject(true);
		o.put("respCode", code);
		o.put("respContent", content);
		return o;
	}

	/** 价格、余额: 两位小数 */
	static String money(Object v) {
		return String.format(Locale.ROOT, "%.2f", v == null ? 0d : Double.parseDouble("" + v));
	}

	/** 城市名比较时去掉"市"(App 的做法) */
	static String city(String c) {
		return c == null ? null : c.replace("市", "");
	}

	/** 一次请求的参数: "" 和字面 "null" 当作没有 */
	static final class Req {

		final Map<String, String> p;

		Req(Map<String, String> p) {
			this.p = p;
		}

		String str(String k) {
			String v = p.get(k);
			return v == null || v.isEmpty() || "null".equals(v) ? null : v;
		}

		int num(String k, int def) {
			try {
				return Integer.parseInt(str(k).trim());
			} catch (Exception e) {
				return def;
			}
		}
	}
}
