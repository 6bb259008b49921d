package com.zennerel.standin;

import com.alibaba.fastjson.JSONObject;

/** 替身后台(代替 App 的服务端): Appupload 控制器 — 首次运行登记设备、检查更新 */
class Appupload extends Controller {

	Appupload(Store store) {
		super(store);
	}

	@Override
	Object handle(String action, Req r) {
		switch (action) {
		case "downloadrecord":
			return record(store, r, "Appupload/downloadrecord");
		case "index": { // 与配置的最新 versionCode 比较
			JSONObject v = store.config.getJSONObject("version");
			if (r.num("version_code", 0) >= v.getIntValue("versionCode")) return resp("8001", "已是最新版本");
			JSONObject o = resp("8000", "发现新版本");
			o.put("versionName", v.get("versionName"));
			o.put("appUrl", v.get("appUrl"));
			return o;
		}
		default:
			return null;
		}
	}

	/** 存一条设备记录: 收到的参数(密码除外)加来源和时间 */
	static JSONObject record(Store store, Req r, String source) {
		JSONObject d = new JSONObject(true);
		for (String k : r.p.keySet()) {
			if (!"psw".equals(k) && r.str(k) != null) d.put(k, r.str(k));
		}
		d.put("source", source);
		d.put("time", System.currentTimeMillis() / 1000);
		store.devices.add(d);
		return resp("1000", "成功");
	}
}
