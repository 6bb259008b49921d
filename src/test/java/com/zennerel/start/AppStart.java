/*
 * Starts the app through AppTest's launch and waits on the home screen until the bottom menu and
 * at least one price have appeared. It then prints every text shown on the home screen to standard
 * output. The test asserts nothing beyond that wait; it is used as a way to run the app.
 */
package com.zennerel.start;

import com.zennerel.AppTest;
import com.zennerel.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 启动命令(README)：在宿主 Robolectric 中运行应用，连同替身服务器。
 * 启动页 MainActivity 加载服务器给的页面，页面开始加载后由页面的 JS(JavaInterface)跳过，
 * 然后进入 HomeActivity，打印首页界面上显示的文字。
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		// get blocks until launch hands back the home screen.
		HomeActivity home = launch().get();
		// 等底部菜单(/Welcome/getIndexMenu)和服务项目(/Services/slist)都显示出来
		waitFor(() -> texts(home.getWindow().getDecorView()).contains("我的")
				&& texts(home.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("￥")));
		// The header line marks where the screen's texts begin in the output.
		System.out.println("== " + home.getClass().getSimpleName());
		for (String text : texts(home.getWindow().getDecorView()))
			System.out.println(text);
	}
}
