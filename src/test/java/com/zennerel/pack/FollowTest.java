/*
 * Follows and unfollows salon, beautician, service and package detail pages by clicking the heart
 * in each page's detail bar. Each click must show the matching toast, and a follow must be stored
 * under that user's collection with the right type and id. Reopening the service page shows it as
 * already followed, so one more click unfollows it and the store entry disappears.
 */
package com.zennerel.pack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zennerel.hairdresser.BeauticianDetailTest;
import com.zennerel.hairdresser.H2_HrterDtlActivity;
import com.zennerel.parlor.P1_NParlorDtlActivity;
import com.zennerel.parlor.ParlorDetailTest;
import com.zennerel.rq.AccountTest;
import com.zennerel.view.DtlBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 关注 / 取消关注：门店、美容师、服务、套餐详情右上角的心形；关注记在服务器上，再打开详情时显示已关注
 */
@RunWith(RobolectricTestRunner.class)
public class FollowTest extends AccountTest {

	@Test
	public void followAndUnfollowOnTheFourDetailPages() {
		addUser(20801, "13800020801", "123456"); // 测试自己的用户：关注留在服务器上
		loggedIn(20801, "13800020801", "123456");
		// Each call passes the collection type code the store files that page under; service and
		// package both use "3", keyed by their own serviceId.
		follow(show(P1_NParlorDtlActivity.class, ParlorDetailTest.parlor(3)), "2", 3, "悦颜美容西湖店");
		follow(show(H2_HrterDtlActivity.class, BeauticianDetailTest.beautician(104)), "1", 104, "赵老师");
		Intent service = new Intent(RuntimeEnvironment.getApplication(), OneTimeActivity.class).putExtra("serviceId", 1003);
		follow(show(OneTimeActivity.class, service), "3", 1003, "肩颈舒缓(90分钟)");
		Intent pack = new Intent(RuntimeEnvironment.getApplication(), BasePackActivity.class).putExtra("serviceId", 2002);
		follow(show(BasePackActivity.class, pack), "3", 2002, "舒缓养护套餐(120分钟)");

		// 服务器记得关注：再打开服务详情，心形是已关注，点一下就是取消
		OneTimeActivity again = show(OneTimeActivity.class, service);
		waitFor(() -> texts(again.getWindow().getDecorView()).contains("肩颈舒缓(90分钟)"));
		heart(again, "成功取消关注");
		// Unfollowing removes the stored entry rather than flagging it.
		assertNull(store.collection(20801, "3", 1003));
	}

	/** 页面显示 title 后点心形：关注成功并记在服务器上 */
	private static void follow(Activity a, String type, int id, String title) {
		// Waiting for the title makes sure the detail has loaded before the heart is clicked.
		waitFor(() -> texts(a.getWindow().getDecorView()).contains(title));
		heart(a, "关注成功");
		assertNotNull(store.collection(20801, type, id));
	}

	private static void heart(Activity a, String toast) {
		// Clearing old toasts first keeps an earlier follow toast from satisfying the wait for
		// this one.
		ShadowToast.reset();
		// The heart is taken as the third child of the detail bar, so changing the bar's child
		// order breaks this lookup.
		View heart = ((ViewGroup) find(a.getWindow().getDecorView(), DtlBarView.class)).getChildAt(2);
		// checkedPerformClick fails if the heart is not visible or not enabled, so a hidden heart
		// cannot pass.
		shadowOf(heart).checkedPerformClick();
		waitForToast(toast);
	}
}
