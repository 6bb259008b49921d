/*
 * Covers detail-page branches against the in-process server: no qualifications, no comments,
 * following from a page opened before the follow, and following while logged out. The heart is
 * found in the detail bar, and follow state is checked both on screen and in the store.
 */
package com.zennerel.parlor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennerel.library.R;
import com.zennerel.rq.AccountTest;
import com.zennerel.rq.activity.RQ1_LoginActivity;
import com.zennerel.view.DtlBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 门店详情的分支：没有资质、没有评价(1003)、读回关注状态与已关注再关注(2005)、未登录点关注 */
@RunWith(RobolectricTestRunner.class)
public class DetailBranchesTest extends AccountTest {

	@Test
	public void parlorWithoutQualifications() {
		P1_NParlorDtlActivity p1 = show(P1_NParlorDtlActivity.class, ParlorDetailTest.parlor(2));
		tap(p1, "美容院资质");
		next(p1, ShopAptitudeActivity.class);
		// The toast carries the message the server sends with code 1003 when the parlor's honours
		// list is missing or empty.
		waitForToast("美容院资质为空");
	}

	@Test
	public void parlorWithoutComments() {
		P1_NParlorDtlActivity p1 = show(P1_NParlorDtlActivity.class, ParlorDetailTest.parlor(3));
		waitFor(() -> texts(p1.getWindow().getDecorView()).contains("赵老师"));
		tap(p1, "评价");
		assertTrue(texts(p1.getWindow().getDecorView()).contains("暂时没有数据!"));
	}

	@Test
	public void followStateIsReadBackAndAStalePageGets2005() {
		addUser(20802, "13800020802", "123456");
		loggedIn(20802, "13800020802", "123456");
		P1_NParlorDtlActivity p1 = show(P1_NParlorDtlActivity.class, ParlorDetailTest.parlor(2));
		P1_NParlorDtlActivity stale = show(P1_NParlorDtlActivity.class, ParlorDetailTest.parlor(2));
		waitFor(() -> texts(stale.getWindow().getDecorView()).contains("悦颜美容海曙店"));
		heart(p1);
		waitForToast("关注成功");
		// 关注之前打开的页面心形是空的，点了服务器答 2005
		heart(stale);
		waitForToast("已关注");
		assertNotNull(store.collection(20802, "2", 2));
		// 再打开时读回已关注：心形是实心的，点了取消关注
		P1_NParlorDtlActivity again = show(P1_NParlorDtlActivity.class, ParlorDetailTest.parlor(2));
		// Polls until the heart's left drawable is the followed icon, which shows the page read
		// isCollect back from the server.
		waitFor(() -> shadowOf(((TextView) heartOf(again)).getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.icon_dtl_collented_white);
		heart(again);
		waitForToast("成功取消关注");
		assertNull(store.collection(20802, "2", 2));
	}

	@Test
	public void followWhileLoggedOutGoesToLogin() {
		P1_NParlorDtlActivity p1 = show(P1_NParlorDtlActivity.class, ParlorDetailTest.parlor(1));
		heart(p1);
		next(p1, RQ1_LoginActivity.class);
	}

	private static void heart(P1_NParlorDtlActivity p1) {
		// checkedPerformClick throws if the view is disabled or not shown, so a hidden heart fails
		// the test rather than being clicked.
		shadowOf(heartOf(p1)).checkedPerformClick();
	}

	private static View heartOf(P1_NParlorDtlActivity p1) {
		// The heart is the third child of the detail bar; reordering that bar's children breaks
		// every test here.
		return ((ViewGroup) find(p1.getWindow().getDecorView(), DtlBarView.class)).getChildAt(2);
	}
}
