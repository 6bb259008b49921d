package com.zennerel.standin;

/** 替身后台(代替 App 的服务端): Corders 控制器 — 订单 */
class Corders extends Controller {

	Corders(Store store) {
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
