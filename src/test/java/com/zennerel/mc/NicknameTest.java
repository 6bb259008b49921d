/*
 * Changes a new user's nickname through M2_MotifyNameActivity, which the mine page opens for
 * result. The new name must land in both the account preferences and the store. The test then
 * feeds the result back to home, and the page must show the name.
 */
package com.zennerel.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zennerel.home.HomeActivity;
import com.zennerel.rq.AccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** 点昵称改名：服务器和偏好都记下新昵称，"我的"页显示它 */
@RunWith(RobolectricTestRunner.class)
public class NicknameTest extends AccountTest {

	@Test
	public void newNicknameIsSavedAndShown() {
		addUser(21062, "13900021062", "pass1062");
		HomeActivity home = mine(21062, "13900021062", "pass1062");
		// 优惠券(0) is used as the sign that the mine page has finished showing this user's data
		// before the name is tapped.
		waitFor(() -> texts(home.getWindow().getDecorView()).contains("优惠券(0)"));
		tap(home, "点击编辑名称");
		IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
		M2_MotifyNameActivity name = start(M2_MotifyNameActivity.class, asked.intent);
		type(name, 0, "小芳");
		tap(name, "确定");
		waitForToast("设置成功");
		assertTrue(name.isFinishing());
		assertEquals("小芳", accInfo().getString("userName", null));
		synchronized (store) {
			assertEquals("小芳", store.user(21062).getString("nickname"));
		}
		// Robolectric does not pass results between activities by itself, so the name screen's
		// result intent is handed to home by hand with RESULT_OK.
		shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(name).getResultIntent());
		assertTrue(texts(home.getWindow().getDecorView()).contains("小芳"));
	}
}
