package com.zennerel.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennerel.AppTest;
import com.zennerel.home.view.TabsView;

import org.robolectric.android.controller.ActivityController;

/**
 * 首页各测试共用：从启动页进入首页，用应用自己发出的 Intent 启动 HomeActivity
 */
abstract class HomeTest extends AppTest {
	protected ActivityController<HomeActivity> controller;

	/** 从启动页进入首页，等首页底部菜单建好 */
	protected HomeActivity startHome() throws Exception {
		controller = launch();
		HomeActivity home = controller.get();
		waitFor(() -> bar(home).getChildCount() == 5);
		return home;
	}

	/** 底部菜单的五个位置(中间的"预约"是另加的大图) */
	protected static ViewGroup bar(HomeActivity home) {
		return (ViewGroup) tabs(home).getChildAt(0);
	}

	/** 第 i 个菜单：0 首页，1 进店逛逛，2 预约，3 VIP商城，4 我的 */
	protected static View tab(HomeActivity home, int i) {
		return i == 2 ? tabs(home).getChildAt(1) : bar(home).getChildAt(i);
	}

	/** 菜单的文字 */
	protected static TextView label(HomeActivity home, int i) {
		return (TextView) ((ViewGroup) tab(home, i)).getChildAt(1);
	}

	private static TabsView tabs(HomeActivity home) {
		return find(home.getWindow().getDecorView(), TabsView.class);
	}
}
