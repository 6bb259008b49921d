package com.zennerel.standin;

/** 替身后台(代替 App 的服务端): Beautician 控制器 — 美容师 */
class Beautician extends Controller {

	Beautician(Store store) {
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
