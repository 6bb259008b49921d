/*
 * Walks registration from the login page through the phone and password pages. It then checks the
 * stored user, the SMS code, the saved account info and that all three pages finish.
 */
package com.zennerel.rq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.zennerel.rq.activity.RQ1_LoginActivity;
import com.zennerel.rq.activity.RQ2_RegisterActivity;
import com.zennerel.rq.activity.RQ2_RegisterPswActivity;
import com.zennerel.utils.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 注册：登录页"注册" → 手机号和短信验证码 → 设密码，注册即登录，关闭广播关掉整个流程 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTest {

	@Test
	public void registersAndLogsIn() {
		RQ1_LoginActivity login = open(RQ1_LoginActivity.class);
		tap(login, "注册");
		RQ2_RegisterActivity phone = next(login, RQ2_RegisterActivity.class);
		type(phone, 0, "13900000012");
		String code = getCode(phone, "13900000012");
		type(phone, 1, code);
		click(phone, 4001);

		RQ2_RegisterPswActivity psw = next(phone, RQ2_RegisterPswActivity.class);
		// Only completing registration removes the stored code, as checked further down.
		assertEquals(code, store.smsCode("13900000012")); // 核对验证码不用掉它
		type(psw, 0, "abc123");
		type(psw, 1, "abc123");
		click(psw, 4001);
		waitForToast("恭喜!您成功注册悦享");

		JSONObject user = store.userByMobile("13900000012");
		assertEquals(MD5Utils.getMD5Code("abc123"), user.getString("psw"));
		// Recorded as https only if the request carrying psw came through the TLS tunnel.
		assertEquals("https", store.schemes.get("reg/regfrom?psw")); // 密码不走明文
		assertEquals("宁波", user.getString("city"));
		assertNull(store.smsCode("13900000012"));
		assertEquals((int) user.getInteger("uid"), accInfo().getInt("userId", 0));
		assertEquals("13900000012", accInfo().getString("phone", null));
		waitFor(() -> psw.isFinishing() && phone.isFinishing() && login.isFinishing());
	}
}
