/*
 * Submits an online form with each required piece missing in turn and checks each prompt. It then
 * shows that a slot taken by another order in the meantime is refused and that the form's time is
 * cleared. A second test submits while logged out: closing the login page returns to a usable
 * form, and logging in completes the booking for the seed user.
 */
package com.zennerel.appoion;

import static com.zennerel.rq.AccountTest.click;
import static com.zennerel.rq.AccountTest.next;
import static com.zennerel.rq.AccountTest.open;
import static com.zennerel.rq.AccountTest.tap;
import static com.zennerel.rq.AccountTest.type;
import static com.zennerel.rq.AccountTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zennerel.library.base.MddApplication;
import com.zennerel.rq.AccountTest;
import com.zennerel.rq.activity.RQ1_LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 预约表单的检查和服务器的拒绝：姓名、电话、服务、美容院、美容师、时间逐项提示；时间被别人先约了答 2006；未登录先登录 */
@RunWith(RobolectricTestRunner.class)
public class BookingChecksTest extends AppoTest {

	@Test
	public void eachMissingPieceIsAskedForAndATakenSlotIsRefused() throws Exception {
		A1_AppoByOrdinActivity form = openForm();
		// An empty name must be rejected before any other check.
		type(form, 0, "");
		type(form, 1, "13800000001");
		tap(form, "确定");
		waitForToast("请输入联系1~7字长的姓名");
		type(form, 0, "欧阳娜娜的小姐姐"); // 8 个字：输入框只收 6 个
		// The first EditText on the form is the name field.
		assertEquals("欧阳娜娜的小", ((EditText) find(form.getWindow().getDecorView(), EditText.class)).getText().toString());
		// A seven-digit number fails the phone check.
		type(form, 1, "1380000");
		tap(form, "确定");
		waitForToast("请输入正确联系电话");
		type(form, 1, "13800000001");
		tap(form, "确定");
		waitForToast("请选择服务项目");
		chooseServices(form, "补水面膜");
		tap(form, "确定");
		waitForToast("请选择服务美容院");
		chooseParlor(form, "悦颜美容鄞州店");
		tap(form, "确定");
		waitForToast("请选择服务美容师");
		String slot = chooseBeautician(form, "王老师");

		// 提交之前，别人约走了王老师的这个时间
		long taken = order(book("补水面膜", "悦颜美容鄞州店", "王老师")).getLongValue("reserveTime");
		// Shows that the form's slot and the other order's start are the same time.
		assertEquals(slot, new SimpleDateFormat("HH:mm").format(new Date(taken * 1000)));
		tap(form, "确定");
		// The server refuses the clash, and the form clears its chosen time.
		waitForToast("该时间已被预约, 请重新选择时间");
		// Row 1002 is the time row. It is back to its placeholder text.
		assertEquals("请选择服务时间", text(form, 1002));
		tap(form, "确定");
		// With the time cleared, the local check now catches the missing time before any request.
		waitForToast("请选择预约时间");
	}

	@Test
	public void loggedOutSubmitAsksForLoginThenBooks() throws Exception {
		MddApplication.flag = false; // 门店页的"预约"：未登录也能进表单
		MddApplication.appoiCondition = null; // 刚启动的应用里还没有门店页留下的选择
		A1_AppoByOrdinActivity form = open(A1_AppoByOrdinActivity.class);
		type(form, 0, "王女士");
		type(form, 1, "13800000001");
		chooseServices(form, "深层清洁");
		chooseParlor(form, "悦颜美容海曙店");
		chooseBeautician(form, "陈老师");
		tap(form, "确定");

		// A logged-out submit opens the login page instead of sending the order.
		RQ1_LoginActivity login = next(form, RQ1_LoginActivity.class);
		login.finish(); // 先不登录，回到表单：还能再点"确定"
		back(form, login);
		// Only an enabled button can be tapped again after returning from login.
		assertTrue(AccountTest.find(form, "确定").isEnabled());
		tap(form, "确定");
		login = next(form, RQ1_LoginActivity.class);
		type(login, 0, "13800000001");
		type(login, 1, "123456");
		click(login, 4001);
		// The finished login page's result goes back to the form, which then sends the order.
		back(form, login);
		// The order belongs to 10001, the account just logged in.
		assertEquals(10001, order(orderId(form)).getIntValue("uid"));
	}
}
