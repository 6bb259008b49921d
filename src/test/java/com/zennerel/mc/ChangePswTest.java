/*
 * Opens the change-password screen from settings and types the old password, the new one and the
 * repeat. With a wrong old password, the screen stays open and the server's stored MD5 is
 * unchanged. With the right one, a toast appears, the screen closes, and both the server and
 * accInfo's pwd hold the MD5 of the new password.
 */
package com.zennerel.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zennerel.rq.AccountTest;
import com.zennerel.utils.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 设置 → 修改密码：原密码不对时不改，对时改掉并记下新密码 */
@RunWith(RobolectricTestRunner.class)
public class ChangePswTest extends AccountTest {

	@Test
	public void changesPasswordOnlyWithTheRightOldOne() {
		addUser(20016, "13900000016", "oldpass1");
		loggedIn(20016, "13900000016", "oldpass1");
		M1_SetActivity settings = open(M1_SetActivity.class);
		tap(settings, "修改密码");
		M3_MotifiPswActivity change = next(settings, M3_MotifiPswActivity.class);

		// Fields 0, 1 and 2 are the old password, the new one and its repeat.
		type(change, 0, "wrongpw1");
		type(change, 1, "newpass1");
		type(change, 2, "newpass1");
		tap(change, "确定");
		View ok = find(change, "确定");
		// The button becomes enabled again once the reply has been handled, which tells the test
		// the refusal has arrived.
		waitFor(ok::isEnabled); // 应答到了
		assertFalse(change.isFinishing());
		assertEquals(MD5Utils.getMD5Code("oldpass1"), psw("13900000016"));

		// Only the old-password field is retyped; the new and repeat fields keep their values.
		type(change, 0, "oldpass1");
		tap(change, "确定");
		waitForToast("密码修改成功");
		assertTrue(change.isFinishing());
		assertEquals(MD5Utils.getMD5Code("newpass1"), psw("13900000016"));
		assertEquals(MD5Utils.getMD5Code("newpass1"), accInfo().getString("pwd", null));
	}
}
