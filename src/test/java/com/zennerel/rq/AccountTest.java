/*
 * Shared helpers for the account and detail screen tests, built on AppTest and its store. Pages
 * are launched through start; show also locks the store and runs the main looper for a short fake
 * time, while next launches whatever a page just started with the app's own Intent. Input and
 * clicks go through visible views found by position, id or exact text. Prompts are awaited with
 * waitForToast, and saved login data is read from the accInfo preferences. freshInstall clears
 * static state before every test so countdowns and passwords from one test cannot reach the next.
 */
package com.zennerel.rq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennerel.AppTest;
import com.zennerel.home.HomeActivity;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.info.AccConstant;
import com.zennerel.utils.MD5Utils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 账号相关测试共用：打开应用启动的下一个页面，输入、点击，等提示，读偏好 accInfo 和替身服务器的存储
 */
public abstract class AccountTest extends AppTest {

	/** 新安装：验证码倒计时属于上一个进程 */
	@Before
	public void freshInstall() {
		// These are static fields, so without this reset a code countdown or password set by one
		// test would carry into the next.
		AccConstant.PWD = "";
		MddApplication.mRegsitphoneCache = "";
		MddApplication.mRegsitSendTime = 0;
		MddApplication.mForgotphoneCache = "";
		MddApplication.mForgotSendTime = 0;
	}

	/**
	 * setup runs the activity through create, start and resume and makes it visible, so its views
	 * exist on return.
	 */
	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** 像在手机上一样：页面先画出来(片段建好)，网络的应答后到。替身服务器在存储上串行，打开时先占住它 */
	public static <T extends Activity> T show(Class<T> cls, Intent intent) {
		synchronized (store) {
			T a = start(cls, intent);
			// Runs everything posted to the main looper within 100 ms of fake time before
			// returning the page.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return a;
		}
	}

	/** 像其他页面那样打开页面：new Intent(context, cls) */
	public static <T extends Activity> T open(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** 等 from 启动下一个页面，用应用自己的 Intent 打开它 */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		// peek leaves the Intent queued; the get below removes it, so a second next waits for a
		// fresh start.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails at once if the page started something other than the expected screen.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	/** 在页面的第 n 个输入框(从上往下，从 0 数)里输入 */
	public static void type(Activity a, int n, String text) {
		List<EditText> edits = new ArrayList<EditText>();
		collectEdits(a.getWindow().getDecorView(), edits);
		// Throws IndexOutOfBoundsException if the page has fewer than n + 1 visible boxes.
		edits.get(n).setText(text);
	}

	private static void collectEdits(View v, List<EditText> out) {
		// Only the box's own visibility is checked, so a visible box inside a hidden group still
		// takes an index.
		if (v instanceof EditText && v.getVisibility() == View.VISIBLE)
			out.add((EditText) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collectEdits(((ViewGroup) v).getChildAt(i), out);
	}

	/** 像手指一样点击代码设置了 id 的视图(必须可见、可用) */
	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// checkedPerformClick throws if the view is not shown or not enabled, unlike a plain
		// performClick.
		shadowOf(v).checkedPerformClick();
	}

	/** 点击显示这段文字的视图：列表行、或者自己/上层有点击监听的视图 */
	public static void tap(Activity a, String text) {
		View v = find(a, text);
		// Walks up from the text's view until something can take the click.
		for (View cur = v; cur != null; ) {
			ViewParent parent = cur.getParent();
			// The parent is checked before the view's own listener, so a row directly inside a
			// list gets an item click even if the row has a listener.
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int pos = list.getPositionForView(cur);
				// The row's position and item id are passed as a real tap would pass them, so the
				// list's item listener sees the right item.
				list.performItemClick(cur, pos, list.getItemIdAtPosition(pos));
				return;
			}
			if (cur.hasOnClickListeners()) {
				cur.performClick();
				return;
			}
			// Stops at the root, whose parent is not a View, and then fails below.
			cur = parent instanceof View ? (View) parent : null;
		}
		// Reached when neither a list row nor a click listener was found up to the root.
		throw new AssertionError("nothing to click at " + text);
	}

	/** 显示这段文字的视图 */
	public static TextView find(Activity a, String text) {
		// The first match in depth first order wins when several views show the same text.
		TextView v = find(a.getWindow().getDecorView(), text);
		if (v == null)
			throw new AssertionError("no view shows " + text);
		return v;
	}

	private static TextView find(View v, String text) {
		// A hidden view and everything under it are skipped.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		// The shown text is trimmed before an exact match, so surrounding spaces do not matter but
		// any other difference does.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim()))
			return (TextView) v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView found = find(g.getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** 等到这条提示出现 */
	public static void waitForToast(String text) {
		// Only the latest toast is compared, so a prompt replaced by a later one before the check
		// is missed.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static SharedPreferences accInfo() {
		// Mode 0 is private mode; the login screens write userId, phone and pwd to this file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("accInfo", 0);
	}

	/** 点"获取验证码"(4000)，等按钮进入倒计时，读服务器为这个号码发出的短信验证码 */
	public static String getCode(Activity a, String mobile) {
		// The view with id 4000 is the code button, and it is disabled once the countdown starts.
		click(a, 4000);
		View button = a.findViewById(4000);
		// The disabled button shows the request was accepted, so the store holds the code by the
		// time it is read.
		waitFor(() -> !button.isEnabled());
		return store.smsCode(mobile);
	}

	/** 已登录：上次登录留在偏好里的账号 */
	public static void loggedIn(int uid, String mobile, String password) {
		// The password is saved as its MD5 hash, the same form the login screen saves; commit
		// writes at once, before any page reads it.
		accInfo().edit().putInt("userId", uid).putString("phone", mobile)
				.putString("pwd", MD5Utils.getMD5Code(password)).commit();
	}

	/** 已登录的用户打开首页，点"我的"，等"我的"页出来 */
	public static HomeActivity mine(int uid, String mobile, String password) {
		// The account is saved before home is opened so the "mine" tab does not ask for login.
		loggedIn(uid, mobile, password);
		HomeActivity home = open(HomeActivity.class);
		waitFor(() -> texts(home.getWindow().getDecorView()).contains("我的"));
		tap(home, "我的");
		waitFor(() -> texts(home.getWindow().getDecorView()).contains("设置"));
		return home;
	}

	/** 在服务器上放一个用户(测试自己的数据，不动种子用户) */
	public static JSONObject addUser(int uid, String mobile, String password) {
		synchronized (store) {
			// The new record starts from seed user 10002 and overrides only uid, mobile and psw.
			JSONObject u = (JSONObject) store.user(10002).clone();
			u.put("uid", uid);
			u.put("mobile", mobile);
			u.put("psw", MD5Utils.getMD5Code(password));
			// The store's users map is keyed by uid, so reusing a uid replaces that user.
			store.users.put(uid, u);
			return u;
		}
	}

	/**
	 * Returns the stored MD5 hash, not the plain password.
	 */
	public static String psw(String mobile) {
		synchronized (store) {
			return store.userByMobile(mobile).getString("psw");
		}
	}
}
