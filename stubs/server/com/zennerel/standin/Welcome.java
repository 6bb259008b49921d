package com.zennerel.standin;

import com.alibaba.fastjson.JSONObject;

/** 替身后台(代替 App 的服务端): Welcome 控制器 — 开屏页地址、底部菜单配置、设备登记 */
class Welcome extends Controller {

	Welcome(Store store) {
		super(store);
	}

	@Override
	Object handle(String action, Req r) {
		switch (action) {
		case "index": { // 开屏页: 品牌配置的 H5 地址; 没配置则 1003
			String url = store.config.getString("splashUrl");
			if (url == null || url.isEmpty()) return resp("1003", "没有开屏页");
			JSONObject o = resp("1000", "成功");
			o.put("url", url);
			return o;
		}
		case "getindexmenu": { // 底部菜单文字、图标、颜色, activity "1" 时打开活动页 url
			JSONObject o = resp("1000", "成功");
			o.putAll(store.config.getJSONObject("menu"));
			return o;
		}
		case "install": // 登录后的设备信息, 密码不存
			return Appupload.record(store, r, "Welcome/install");
		default:
			return null;
		}
	}
}
