/*
 * Covers the parlor detail screen's less common paths: no qualifications, no reviews, following
 * twice and following while logged out. Each test opens a parlor from its own Intent and acts on a
 * single element. The follow tests click the third child of the detail bar through heart. The
 * follow-twice test logs in a user of its own so the store's follow record belongs only to this
 * test.
 */
package com.zennerel.parlor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.zennerel.rq.AccountTest;
import com.zennerel.rq.activity.RQ1_LoginActivity;
import com.zennerel.view.DtlBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 门店详情的分支：没有资质、没有评价(1003)、已关注再关注(2005)、未登录点关注 */
@RunWith(RobolectricTestRunner.class)
public class DetailBranchesTest extends AccountTest {

	@Test
	public void parlorWithoutQualifications() {
		P1_NParlorDtlActivity p1 = show(P1_NParlorDtlActivity.class, ParlorDetailTest.parlor(2));
		tap(p1, "美容院资质");
		// The qualifications screen is still started; only then does the empty toast appear.
		next(p1, ShopAptitudeActivity.class);
		waitForToast("美容院资质为空");
	}

	@Test
	public void parlorWithoutComments() {
		P1_NParlorDtlActivity p1 = show(P1_NParlorDtlActivity.class, ParlorDetailTest.parlor(3));
		waitFor(() -> texts(p1.getWindow().getDecorView()).contains("赵老师"));
		tap(p1, "评价");
		// No wait is needed because the placeholder is shown as soon as the reviews tab is
		// selected.
		assertTrue(texts(p1.getWindow().getDecorView()).contains("暂时没有数据!"));
	}

	@Test
	public void followWhenAlreadyFollowed() {
		// A separate user keeps the follow record apart from the seed users other tests read.
		addUser(20802, "13800020802", "123456");
		loggedIn(20802, "13800020802", "123456");
		P1_NParlorDtlActivity p1 = show(P1_NParlorDtlActivity.class, ParlorDetailTest.parlor(2));
		heart(p1);
		waitForToast("关注成功");
		// 门店详情不读关注状态：再打开时心形是空的，点了服务器答 2005
		P1_NParlorDtlActivity again = show(P1_NParlorDtlActivity.class, ParlorDetailTest.parlor(2));
		heart(again);
		waitForToast("已关注");
		// The first follow must still be stored after the second one is refused.
		assertNotNull(store.collection(20802, "2", 2));
	}

	@Test
	public void followWhileLoggedOutGoesToLogin() {
		P1_NParlorDtlActivity p1 = show(P1_NParlorDtlActivity.class, ParlorDetailTest.parlor(1));
		heart(p1);
		// With no saved userId the follow click must start the login screen instead of calling the
		// server.
		next(p1, RQ1_LoginActivity.class);
	}

	private static void heart(P1_NParlorDtlActivity p1) {
		// The heart is the third child of the detail bar; the share icon is the second.
		View heart = ((ViewGroup) find(p1.getWindow().getDecorView(), DtlBarView.class)).getChildAt(2);
		shadowOf(heart).checkedPerformClick();
	}
}
