package com.zennerel.standin;

/** 替身后台(代替 App 的服务端): Comments 控制器 — 评论 */
class Comments extends Controller {

	Comments(Store store) {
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
