package com.zennerel.standin;

/** 替身后台(代替 App 的服务端): Beautyparlor 控制器 — 门店 */
class Beautyparlor extends Controller {

	Beautyparlor(Store store) {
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
