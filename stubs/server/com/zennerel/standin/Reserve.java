package com.zennerel.standin;

/** 替身后台(代替 App 的服务端): Reserve 控制器 — 预约、付款 */
class Reserve extends Controller {

	Reserve(Store store) {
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
