package com.zennerel.standin;

/** 替身后台(代替 App 的服务端): Red 控制器 — 红包 */
class Red extends Controller {

	Red(Store store) {
		super(store);
	}

	@Override
	Object handle(String action, Req r) {
		switch (action) {
		default:
			return null;
		}
	}
}
