/*
 * Checks that the home screen loads the city list from the server and shows its names. The test
 * saves a login as the login page would and confirms that the saved login survives. It then saves
 * a password the server does not accept and checks that the stored login and the static user id
 * are cleared.
 */
package com.zennerel.home;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.zennerel.library.info.AccConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 服务城市(/City/clist)交给首页；服务器不认保存的登录(1005)时清掉它
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceCitiesTest extends HomeTest {

	@Test
	public void citiesReachTheHomeTabAndARefusedLoginIsCleared() throws Exception {
		SharedPreferences acc = RuntimeEnvironment.getApplication().getSharedPreferences("accInfo", 0);
		String psw;
		// The server's copy of the password is read under the store lock.
		synchronized (store) {
			psw = store.userByMobile("13800000001").getString("psw");
		}
		login(acc, psw);
		HomeActivity home = startHome();
		// getCitys stays null until the city list answer arrives.
		waitFor(() -> home.getCitys() != null);
		List<Object> names = new ArrayList<Object>();
		for (Map<String, Object> c : home.getCitys())
			names.add(c.get("city"));
		// The names must match the server's list in the same order.
		assertEquals(names(), names);
		waitFor(() -> texts(home.getWindow().getDecorView()).containsAll(List.of("宁波", "杭州")));
		assertEquals(10001, acc.getInt("userId", 0));
		assertEquals("https", store.schemes.get("city/clist?psw")); // 保存的密码不走明文

		// 密码在别处改过：保存的旧密码被拒，登录状态清掉
		login(acc, "e10adc3949ba59abbe56e057f20f0000");
		startHome();
		// A default of -1 tells a missing key apart from a userId reset to 0.
		waitFor(() -> acc.getInt("userId", -1) == 0);
		assertEquals(0, AccConstant.USERID);
		assertEquals("", acc.getString("phone", null));
	}

	/** 登录页保存的登录信息 */
	private static void login(SharedPreferences acc, String psw) {
		// Writes the preferences a login leaves behind and sets the static USERID as well, which
		// the test later checks is reset to 0.
		acc.edit().putInt("userId", 10001).putString("phone", "13800000001").putString("pwd", psw).commit();
		AccConstant.USERID = 10001;
	}

	private static List<Object> names() {
		List<Object> out = new ArrayList<Object>();
		synchronized (store) {
			for (Object c : store.cities)
				out.add(((Map<?, ?>) c).get("city"));
		}
		return out;
	}
}
