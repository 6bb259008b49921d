/*
 * Drives the home screen's middle tab, index 2, through three answers to the brand check. When not
 * logged in it goes to login, and once login returns, to the online form. When logged in with
 * bookingType "2" it opens A1_AppoByOrdinActivity with an AppoiCondition and statu 1. With
 * bookingType "1" it opens QuickAppointmentActvity. Each form that opens is answered with
 * RESULT_CANCELED before the next click.
 */
package com.zennerel.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zennerel.appoion.A1_AppoByOrdinActivity;
import com.zennerel.library.entity.AppoiCondition;
import com.zennerel.library.info.AccConstant;
import com.zennerel.rq.activity.RQ1_LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 中间的"预约"：/Services/checkBrand 未登录(1003)先去登录，登录后到在线预约；
 * type "2" 在线预约表单，type "1" 预约方式选择
 */
@RunWith(RobolectricTestRunner.class)
public class BookButtonTest extends HomeTest {

	@Test
	public void bookButtonFollowsTheBrandBookingType() throws Exception {
		HomeActivity home = startHome();

		// 未登录：App 不带 uid，服务器答 1003 → 登录页；登录页返回后直接去在线预约
		Intent login = clickBook(home);
		assertEquals(RQ1_LoginActivity.class.getName(), login.getComponent().getClassName());
		// The static user id and the preference are both set here. Login then returns RESULT_OK
		// with isFinish false, and home should go straight on to the form.
		AccConstant.USERID = 10001; // 登录页保存的登录状态
		home.getSharedPreferences("accInfo", 0).edit().putInt("userId", 10001).commit();
		shadowOf(home).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("isFinish", false));
		Intent form = shadowOf(home).getNextStartedActivity();
		assertEquals(A1_AppoByOrdinActivity.class.getName(), form.getComponent().getClassName());
		assertEquals(1, form.getIntExtra("statu", 0));
		shadowOf(home).receiveResult(form, Activity.RESULT_CANCELED, null); // 预约页返回

		// 已登录，品牌只做在线预约(type "2")
		form = clickBook(home);
		assertEquals(A1_AppoByOrdinActivity.class.getName(), form.getComponent().getClassName());
		assertTrue(form.getSerializableExtra("appo") instanceof AppoiCondition);
		assertEquals(1, form.getIntExtra("statu", 0));
		shadowOf(home).receiveResult(form, Activity.RESULT_CANCELED, null);

		// 品牌开了速约(type "1")：预约方式选择
		synchronized (store) {
			// The finally block below puts "2" back even when the assertion fails, so later tests
			// that share the store get the usual config.
			store.config.put("bookingType", "1");
		}
		try {
			assertEquals(QuickAppointmentActvity.class.getName(), clickBook(home).getComponent().getClassName());
		} finally {
			synchronized (store) {
				store.config.put("bookingType", "2");
			}
		}
	}

	private static Intent clickBook(HomeActivity home) {
		// The tab waits for the brand check's reply, so this polls for the started activity. It
		// then removes that activity from the queue, so the next call only sees the newly started
		// one.
		tab(home, 2).performClick();
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		return shadowOf(home).getNextStartedActivity();
	}
}
