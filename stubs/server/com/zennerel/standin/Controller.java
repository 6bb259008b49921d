package com.zennerel.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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

	/**
	 * service_id 参数(JSON 数组 ["12","15"] 或单个 id)所指的服务、套餐; 用户套餐卡的 pserviceId 指卡里那项服务;
	 * 不认识的 id 为 null
	 */
	List<JSONObject> services(String ids) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		Object v;
		try {
			v = JSON.parse(ids);
		} catch (Exception e) {
			return out;
		}
		for (Object id : v instanceof JSONArray ? (JSONArray) v : v == null ? Collections.emptyList() : Collections.singletonList(v)) {
			JSONObject s = store.find(store.services, "id", id);
			for (JSONObject p : store.userPackages) {
				for (Object row : p.getJSONArray("rows")) {
					if (s == null && ("" + id).equals(((JSONObject) row).getString("pserviceId")))
						s = store.find(store.services, "id", ((JSONObject) row).get("serviceId"));
				}
			}
			out.add(s);
		}
		return out;
	}

	/** 门店、美容师(serviceIds)是否做这项服务; 套餐: 列着套餐, 或做套餐里的每一项 */
	boolean offers(JSONObject who, JSONObject s) {
		JSONArray ids = who.getJSONArray("serviceIds");
		if (s == null || ids.contains(s.get("id"))) return s != null;
		if (!"Y".equals(s.getString("isPackage"))) return false;
		for (Object i : s.getJSONArray("items")) {
			if (!ids.contains(((JSONObject) i).get("serviceId"))) return false;
		}
		return true;
	}

	/** 服务时长(分钟); 套餐为各项之和 */
	int minutes(JSONObject s) {
		if (!"Y".equals(s.getString("isPackage"))) return s.getIntValue("useTime");
		int m = 0;
		for (Object i : s.getJSONArray("items")) {
			m += store.find(store.services, "id", ((JSONObject) i).get("serviceId")).getIntValue("useTime");
		}
		return m;
	}

	/** 记录里 key 的最大值, 至少 floor: 新记录取它加一 */
	static int maxId(List<JSONObject> all, String key, int floor) {
		for (JSONObject o : all) floor = Math.max(floor, o.getIntValue(key));
		return floor;
	}

	/** 列表的一页(pages 从 0 起, nums 每页条数): 1000 + list, 空页 1003; 都带 pageNum */
	static JSONObject page(List<JSONObject> all, Req r, int nums) {
		nums = r.num("nums", nums);
		int from = r.num("pages", 0) * nums;
		JSONArray list = new JSONArray();
		for (int i = from; i < all.size() && i < from + nums; i++) list.add(all.get(i));
		JSONObject o = list.isEmpty() ? resp("1003", "没有更多数据") : resp("1000", "成功");
		o.put("pageNum", nums);
		o.put("list", list);
		return o;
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
