package com.zennerel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.home.HomeActivity;
import com.zennerel.home.MainActivity;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.info.AccConstant;
import com.zennerel.standin.StandInServer;
import com.zennerel.standin.Store;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * 测试共用：启动替身服务器(每个 JVM 一次)，等待 HttpUtils 线程的应答，读取界面上可见的文字
 */
public abstract class AppTest {
	/**
	 * Holds the server's data for all subclasses; tests change it to seed cases and read it
	 * afterwards to check what the app sent.
	 */
	protected static Store store;

	@BeforeClass
	public static void startServer() {
		store = StandInServer.start().store();
	}

	/** 每个测试都从未登录的新安装开始：应用的静态登录状态在同一个 JVM 里会保留 */
	@Before
	public void loggedOut() {
		AccConstant.USERID = 0;
		AccConstant.PHONE = "";
		AccConstant.USERNAME = null;
		AccConstant.USERNAMEIAMGEURL = null;
		MddApplication.intent = "";
		AccConstant.sp = null; // 静态缓存的偏好对象属于上一个测试的 Application
	}

	/** 推进主线程消息队列和时钟(与真实时间同步)，直到条件成立(最多 10 秒) */
	public static void waitFor(BooleanSupplier done) {
		// The deadline uses wall-clock time because the answers come from real threads, not from
		// the looper's simulated clock.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs the main-thread tasks due within the next 20 ms of simulated time and moves the
			// clock forward by that much.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// The condition is checked only after an idle pass, so tasks that are already posted
			// run even when the condition is true at entry.
			if (done.getAsBoolean())
				return;
			// Fails the test instead of hanging; the sleep below gives server and HTTP threads
			// time to post their replies.
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** 从启动页进入首页：启动页加载开屏页，页面开始后由页面的 JS 跳过，用启动页发出的 Intent 启动 HomeActivity */
	public static ActivityController<HomeActivity> launch() throws Exception {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView web = (WebView) splash.findViewById(R.id.web_view);
		ShadowWebView page = shadowOf(web);
		// The splash calls loadUrl later, not during setup, so the test waits until a URL has been
		// recorded.
		waitFor(() -> page.getLastLoadedUrl() != null);
		// Robolectric's WebView loads nothing, so the test fires the client's page-start callback
		// itself with the recorded URL.
		page.getWebViewClient().onPageStarted(web, page.getLastLoadedUrl(), null);
		// Sends the JSON "1" through the bridge, as the splash page's script would.
		callJs(web, "1");
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		// Builds HomeActivity from the exact intent the splash started, so every extra the splash
		// set reaches the home screen.
		return Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
	}

	/** 页面里的 JS 调用 JavaInterface.onJavaInterface(json)，如同 WebView 所做 */
	public static void callJs(WebView web, String json) throws Exception {
		Object js = shadowOf(web).getJavascriptInterface("JavaInterface");
		Method method = js.getClass().getMethod("onJavaInterface", String.class);
		// Needed when the bridge object's class is not public; invoking a public method through
		// such a class would otherwise throw IllegalAccessException.
		method.setAccessible(true);
		method.invoke(js, json);
	}

	/** 服务器给这个网址的页面(WebView 发送时把中文编码) */
	public static String html(String url) throws Exception {
		// toASCIIString percent-encodes the Chinese characters, as a WebView does, before the body
		// is read and decoded as UTF-8.
		try (InputStream in = new URL(new URI(url).toASCIIString()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** 视图树中第一个该类型的视图 */
	public static <T extends View> T find(View view, Class<T> type) {
		// Depth-first and pre-order: the view itself is tested before its children, and null comes
		// back when nothing matches.
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** 视图树中可见的文字 */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A view that is INVISIBLE or GONE is skipped together with its whole subtree, even when
		// some children are marked visible.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			// Text is trimmed, and blank labels are dropped, so the list holds only words a user
			// would see.
			String text = ((TextView) view).getText().toString().trim();
			if (text.length() > 0)
				out.add(text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				collect(group.getChildAt(i), out);
		}
	}
}
