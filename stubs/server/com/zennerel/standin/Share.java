package com.zennerel.standin;

/** 替身后台(代替 App 的服务端): Share 控制器 — 分享内容 */
class Share extends Controller {

	Share(Store store) {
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
