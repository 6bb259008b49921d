/*
 * Checks that choosing another parlor from the booking form's picker replaces the form's parlor
 * with the chosen one. The form is built by serviceForm; its picker Intent is kept and later given
 * back through backToForm. In between, the second parlor's detail screen is opened as the picker
 * would and its bottom button must start the form again. backToForm also asserts the form's
 * manifest launch mode, and both helpers are public for use by other tests.
 */
package com.zennerel.parlor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.zennerel.appoion.A1_AppoByOrdinActivity;
import com.zennerel.appoion.A2_AppoionAddrActivity;
import com.zennerel.pack.OneTimeActivity;
import com.zennerel.rq.AccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * 预约表单 → 选门店 → 门店详情(底部"预约美容院")：回到表单，门店已换成这一家
 */
@RunWith(RobolectricTestRunner.class)
public class BookParlorTest extends AccountTest {

	@Test
	public void bookAtThisParlorFillsTheFormWithIt() throws Exception {
		A1_AppoByOrdinActivity form = serviceForm();
		tap(form, "悦颜美容鄞州店");
		// The picker Intent is kept because receiveResult later needs the Intent of the original
		// request.
		Intent picker = shadowOf(form).getNextStartedActivity();
		assertEquals(A2_AppoionAddrActivity.class.getName(), picker.getComponent().getClassName());

		// 选门店页的"详情"按钮这样打开门店
		P1_NParlorDtlActivity p1 = show(P1_NParlorDtlActivity.class,
				ParlorDetailTest.parlor(2).putExtra("isShowBottom", true));
		// The bottom booking button only carries this parlor once its details have loaded.
		waitFor(() -> texts(p1.getWindow().getDecorView()).contains("悦颜美容海曙店"));
		tap(p1, "预约美容院");
		// Only the Intent is checked; the form already running receives the parlor instead of a
		// new copy being launched.
		assertEquals(A1_AppoByOrdinActivity.class.getName(),
				shadowOf(p1).getNextStartedActivity().getComponent().getClassName());
		// After this the form must show the second parlor's name and address, not the first one it
		// was opened with.
		backToForm(form, picker);
		assertTrue(texts(form.getWindow().getDecorView()).containsAll(List.of("悦颜美容海曙店", "宁波市海曙区中山西路8号")));
	}

	/** 门店详情 → 服务项目 → 单项服务详情"马上预约"打开的表单(已选服务和门店) */
	public static A1_AppoByOrdinActivity serviceForm() {
		// This path taps the service row without switching to the services tab first; it relies on
		// the row being findable on the opening page.
		P1_NParlorDtlActivity p1 = show(P1_NParlorDtlActivity.class, ParlorDetailTest.parlor(1));
		waitFor(() -> texts(p1.getWindow().getDecorView()).contains("深层清洁"));
		tap(p1, "深层清洁");
		OneTimeActivity service = next(p1, OneTimeActivity.class);
		// Waiting for the booking count makes sure the service data has loaded before the booking
		// button is pressed.
		waitFor(() -> texts(service.getWindow().getDecorView()).contains("35人预约"));
		tap(service, "马上预约");
		return next(service, A1_AppoByOrdinActivity.class);
	}

	/** 表单是 singleTask：系统把它带回前台，关掉它上面的选择页(选择页的结果：取消) */
	public static void backToForm(A1_AppoByOrdinActivity form, Intent picker) throws Exception {
		// Reads the form's launch mode from the manifest, so the test breaks if the manifest stops
		// declaring it singleTask.
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), A1_AppoByOrdinActivity.class), 0);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
		// receiveResult matches the picker Intent to its request, so the form gets the cancelled
		// result under the request code it used, with no data.
		shadowOf(form).receiveResult(picker, Activity.RESULT_CANCELED, null);
	}
}
