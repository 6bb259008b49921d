package com.zennerel.standin;

/** 替身后台(代替 App 的服务端): Wallet 控制器 — 钱包 */
class Wallet extends Controller {

	Wallet(Store store) {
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
