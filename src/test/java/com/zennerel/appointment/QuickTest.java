/*
 * Shared steps for the quick-booking tests. A seeded in-store member logs in with quick booking
 * switched on, then goes from the home screen's middle tab through the booking-mode chooser to the
 * quick form. Each picker is opened by clicking a row on the form. After the picker finishes, back
 * hands its result to the page that opened it, in the same order Android would. The config change
 * that chooser makes is undone after every test.
 */
package com.zennerel.appointment;

import static com.zennerel.rq.AccountTest.addUser;
import static com.zennerel.rq.AccountTest.click;
import static com.zennerel.rq.AccountTest.loggedIn;
import static com.zennerel.rq.AccountTest.next;
import static com.zennerel.rq.AccountTest.tap;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.appoion.AppoTest;
import com.zennerel.appointment.adapter.TimeBean;
import com.zennerel.home.HomeActivity;
import com.zennerel.home.QuickAppointmentActvity;
import com.zennerel.library.info.AccConstant;

import org.junit.After;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * 速约测试共用：品牌开着速约时，店内会员从首页中间的"预约"进预约方式页，点"快速预约"进速约表单；
 * 用表单自己的 Intent 打开美容院、美容师、时间三个选择页，点选后把结果交回表单，提交
 */
public abstract class QuickTest extends AppoTest {

	/**
	 * chooser switches bookingType to "1". This puts it back to "2" so later tests sharing the
	 * store see online booking again.
	 */
	@After
	public void onlineBookingAgain() {
		synchronized (store) {
			store.config.put("bookingType", "2");
		}
	}

	/** 测试自己的用户的手机号 */
	protected static String mobile(int uid) {
		// For example, uid 31001 gives "13700031001". Each test uses its own uid, so the users
		// never collide.
		return "137000" + uid;
	}

	/** 新的店内会员(state "1")已登录，品牌开着速约，从首页中间的"预约"打开预约方式页 */
	protected QuickAppointmentActvity chooser(int uid) throws Exception {
		synchronized (store) {
			// The user and the config are written together under the store lock, before the app
			// makes any request.
			addUser(uid, mobile(uid), "123456").put("state", "1");
			store.config.put("bookingType", "1");
		}
		loggedIn(uid, mobile(uid), "123456");
		AccConstant.USERID = uid; // 应用启动时 MddApplication 从偏好读出的登录
		HomeActivity home = startHome();
		// Tab 2 is the middle tab of the home screen. With bookingType "1", it opens the
		// booking-mode chooser.
		tab(home, 2).performClick();
		return next(home, QuickAppointmentActvity.class);
	}

	/** 预约方式页点"快速预约"，打开速约表单 */
	protected QuickApponintmentFormActivity quickForm(int uid) throws Exception {
		QuickAppointmentActvity chooser = chooser(uid);
		click(chooser, R.id.tv_appointmet_quick);
		return next(chooser, QuickApponintmentFormActivity.class);
	}

	/** 美容院行 → 选美容院页：点这家店 */
	protected static QuickBeautySalonActivty pickSalon(Activity form, String name) {
		click(form, R.id.line_beautyparlor);
		QuickBeautySalonActivty picker = next(form, QuickBeautySalonActivty.class);
		// The salon list comes from the server, so the test waits until the name is on screen
		// before tapping it.
		waitFor(() -> texts(picker.getWindow().getDecorView()).contains(name));
		tap(picker, name);
		back(form, picker);
		return picker;
	}

	/** 美容师行 → 选美容师页：点这位，在它打开的时间页里选两个时间段；返回所选的第一个时间段 */
	protected static TimeBean.TimeItemBean pickBeautician(Activity form, String name) {
		click(form, R.id.line_beautician);
		QuickBeauticianActivity picker = next(form, QuickBeauticianActivity.class);
		waitFor(() -> texts(picker.getWindow().getDecorView()).contains(name));
		tap(picker, name);
		TimeViewActivity time = next(picker, TimeViewActivity.class);
		// The time page is opened by the beautician picker, not by the form. Its result must
		// therefore reach the beautician picker first, and only then can the picker's own result
		// go to the form.
		TimeBean.TimeItemBean first = pickTwo(time);
		back(picker, time);
		back(form, picker);
		return first;
	}

	/** 时间页：点"明天"，选最早的两个连着的空时间段，点"确定"；返回其中的第一个 */
	protected static TimeBean.TimeItemBean pickTwo(Activity page) {
		// Date tabs have ids starting at 1000 for today, so 1001 is tomorrow.
		click(page, 1001);
		GridView grid = find(page.getWindow().getDecorView(), GridView.class);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		// The loop stops one short of the end, so i + 1 is always valid. It takes the earliest
		// pair of neighbouring free slots. For example, statuses reserve, yes, yes give positions
		// 1 and 2.
		for (int i = 0; i + 1 < grid.getCount(); i++) {
			TimeBean.TimeItemBean a = slot(grid, i), b = slot(grid, i + 1);
			if ("yes".equals(a.status) && "yes".equals(b.status)) {
				cell(grid, i).performClick();
				cell(grid, i + 1).performClick();
				tap(page, "确定");
				return a;
			}
		}
		// Reached when no two neighbouring slots are both "yes", which includes a grid with fewer
		// than two items.
		throw new AssertionError("no two free slots");
	}

	protected static TimeBean.TimeItemBean slot(GridView grid, int i) {
		return (TimeBean.TimeItemBean) grid.getItemAtPosition(i);
	}

	/** 时间格子(适配器为它设了点击) */
	protected static View cell(GridView grid, int i) {
		// Passing null as convertView makes the adapter build a new cell. Its tv_time child
		// carries the click listener the adapter set, so clicking it selects that position even
		// though it is not the view on screen.
		return grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_time);
	}

	/** 提交，在确认框里点"确认"，等表单打开成功页 */
	protected static QuickAppiontmentSuccess submit(QuickApponintmentFormActivity form) {
		click(form, R.id.tv_submit);
		// Submitting shows a confirmation dialog. Its positive button sends the order, and the
		// form then starts the success page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return next(form, QuickAppiontmentSuccess.class);
	}
}
