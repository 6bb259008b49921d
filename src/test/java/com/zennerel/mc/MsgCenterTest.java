/*
 * Opens the message centre from the mine page of user 10001 and checks that the stored messages
 * appear in the expected order.
 */
package com.zennerel.mc;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zennerel.home.HomeActivity;
import com.zennerel.rq.AccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 消息中心：用户的消息，新的在前 */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterTest extends AccountTest {

	@Test
	public void listsTheUsersMessages() {
		HomeActivity home = mine(10001, "13800000001", "123456");
		tap(home, "消息中心");
		M1_MsgCenterActivity msgs = next(home, M1_MsgCenterActivity.class);
		View page = msgs.getWindow().getDecorView();
		// Waiting for one title lets the list finish loading before the snapshot of shown texts is
		// taken.
		waitFor(() -> texts(page).contains("会员升级"));
		List<String> shown = texts(page);
		assertTrue(shown.contains("恭喜您成为金卡会员, 享受专属折扣。"));
		// Order is judged by position in the list of shown texts, so 会员升级 must be rendered above
		// the welcome message.
		assertTrue(shown.indexOf("会员升级") < shown.indexOf("欢迎加入悦颜美容"));
	}
}
