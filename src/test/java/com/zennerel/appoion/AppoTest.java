/*
 * Shared steps for the online-booking tests. The seed user logs in and opens the form from the
 * home screen's middle tab. Each picker is opened by clicking a form row, and back delivers its
 * result to the page that opened it. Submitting waits for the next started activity, whose result
 * JSON holds the orderId. order then looks that id up in the shared server store under its lock.
 */
package com.zennerel.appoion;

import static com.zennerel.rq.AccountTest.click;
import static com.zennerel.rq.AccountTest.loggedIn;
import static com.zennerel.rq.AccountTest.next;
import static com.zennerel.rq.AccountTest.tap;
import static com.zennerel.rq.AccountTest.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennerel.android.jlfnb.R;
import com.zennerel.appoion.view.AppoiCosItemView;
import com.zennerel.appoion.view.AppoiParlorItemView;
import com.zennerel.home.HomeActivity;
import com.zennerel.home.HomeTest;
import com.zennerel.library.appo.view.AppoTimeView;
import com.zennerel.library.info.AccConstant;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * 预约测试共用：从首页中间的"预约"打开表单，用表单自己的 Intent 打开各个选择页，在选择页里点选，把结果交回表单
 */
public abstract class AppoTest extends HomeTest {

	/** 下单的用户：默认种子用户 10001 */
	protected int uid = 10001;
	/**
	 * The seed account's credentials. openForm and fillAndSubmit use these values.
	 */
	protected String mobile = "13800000001", password = "123456";

	/** 用户已登录，从首页中间的"预约"打开在线预约表单 */
	protected A1_AppoByOrdinActivity openForm() throws Exception {
		loggedIn(uid, mobile, password);
		AccConstant.USERID = uid; // 应用启动时 MddApplication 从偏好读出的登录
		HomeActivity home = startHome();
		// Tab 2 is the middle tab of the home screen. With the default config, it opens the online
		// form.
		tab(home, 2).performClick();
		return next(home, A1_AppoByOrdinActivity.class);
	}

	/** 从首页开始预约一项服务(联系人王女士)：返回新订单的 id */
	protected int book(String service, String parlor, String beautician) throws Exception {
		// Goes through the whole path from the home screen, so each call adds a new order to the
		// store.
		return orderId(submit(service, parlor, beautician));
	}

	/** 从首页打开表单，填好(联系人王女士)并提交：返回表单 */
	protected A1_AppoByOrdinActivity submit(String service, String parlor, String beautician) throws Exception {
		A1_AppoByOrdinActivity form = openForm();
		chooseServices(form, service);
		fillAndSubmit(form, parlor, beautician);
		return form;
	}

	/** 项目已选好的表单：联系人王女士、门店、美容师(明天第一个空的时间段)，"确定" */
	protected static void fillAndSubmit(Activity form, String parlor, String beautician) {
		// Field 0 is the contact name and field 1 the phone.
		type(form, 0, "王女士");
		type(form, 1, "13800000001");
		chooseParlor(form, parlor);
		chooseBeautician(form, beautician);
		tap(form, "确定");
	}

	/** 表单提交成功后打开的 R1 所带订单(Reserve/opost 的应答)的 id */
	protected static int orderId(Activity form) {
		// Submitting waits for the server reply, so the test polls until the form has started its
		// next activity.
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		// This takes the activity off the queue, and its "result" extra is the server reply as
		// JSON.
		String result = shadowOf(form).getNextStartedActivity().getStringExtra("result");
		return JSONObject.parseObject(result).getIntValue("orderId");
	}

	/** 服务器存着的这张订单 */
	protected static JSONObject order(int orderId) {
		// Returns the first stored order with this id. If none matches, it throws an
		// AssertionError.
		synchronized (store) {
			for (JSONObject o : store.orders)
				if (o.getIntValue("orderId") == orderId)
					return o;
		}
		throw new AssertionError("no order " + orderId);
	}

	/** 选择页结束后，像系统那样把它的结果交回打开它的页面 */
	protected static void back(Activity from, Activity picker) {
		// The picker finishes asynchronously. receiveResult matches by the picker's own Intent and
		// calls the opener's onActivityResult with the picker's result code and data.
		waitFor(picker::isFinishing);
		shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** 服务行(1000) → 多选页：点这几项，确定 */
	protected static MoreChooseAppoiActivity chooseServices(Activity form, String... names) {
		// View 1000 is the services row of the form.
		click(form, 1000);
		MoreChooseAppoiActivity picker = next(form, MoreChooseAppoiActivity.class);
		GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
		// The adapter is set only once the services arrive from the server.
		waitFor(() -> grid.getAdapter() != null);
		for (String name : names)
			for (int i = 0; i < grid.getCount(); i++)
				if (name.equals(((MoreChooseAppoiBean.ListBean) grid.getItemAtPosition(i)).serviceName))
					grid.performItemClick(null, i, i);
		click(picker, R.id.tv_submint);
		back(form, picker);
		return picker;
	}

	/** 美容院行(1003) → 选美容院页：点这家店的"预约" */
	protected static A2_AppoionAddrActivity chooseParlor(Activity form, String name) {
		click(form, 1003);
		A2_AppoionAddrActivity picker = next(form, A2_AppoionAddrActivity.class);
		waitFor(() -> texts(picker.getWindow().getDecorView()).contains(name));
		// The parlor item is found by its text. Then its child with id 1001, the booking button,
		// is found without matching the item itself.
		inside(item(picker.getWindow().getDecorView(), AppoiParlorItemView.class, name), 1001).performClick();
		back(form, picker);
		return picker;
	}

	/** 美容师行(1001) → 选美容师页：点这位的"预约"，在弹出的时间里选明天第一个空的时间段；返回所选的时间段 */
	protected static String chooseBeautician(Activity form, String name) {
		click(form, 1001);
		A2_AppoiCosActivity picker = next(form, A2_AppoiCosActivity.class);
		waitFor(() -> texts(picker.getWindow().getDecorView()).contains(name));
		inside(item(picker.getWindow().getDecorView(), AppoiCosItemView.class, name), 1001).performClick();
		// The beautician's booking button opens the time chooser in a PopupWindow, so the chooser
		// is read from the latest popup.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		String slot = pickTomorrow(find(popup, AppoTimeView.class));
		// Choosing a slot makes the picker finish, so its result can go back to the form.
		back(form, picker);
		return slot;
	}

	/** 时间选择：点"明天"，等时间段到了，点第一个空的(status "yes")；返回 "HH:mm" */
	protected static String pickTomorrow(AppoTimeView view) {
		// Date tabs are built after the view loads, and id 1001 is tomorrow.
		waitFor(() -> view.findViewById(1001) != null);
		view.findViewById(1001).performClick();
		GridView grid = find(view, GridView.class);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each slot item is a map with a "status" and a "times" entry. Free slots have status
			// "yes".
			Map<?, ?> slot = (Map<?, ?>) grid.getAdapter().getItem(i);
			if ("yes".equals(slot.get("status"))) {
				grid.performItemClick(null, i, i);
				// Concatenating with "" turns the value into a String, for example "10:00".
				return "" + slot.get("times");
			}
		}
		throw new AssertionError("no free slot");
	}

	/** 视图树中显示这段文字的第一个该类型的视图 */
	protected static <T extends View> T item(View root, Class<T> type, String text) {
		// Searches depth-first, checking the root before its children. A view of the right type
		// that contains the text anywhere inside it is returned before any of its descendants. It
		// returns null if nothing matches.
		if (type.isInstance(root) && texts(root).contains(text))
			return type.cast(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = item(((ViewGroup) root).getChildAt(i), type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** 列表项里这个 id 的视图(列表项自己也可能用着同一个 id) */
	protected static View inside(View item, int id) {
		// Searches the children rather than the item, because item.findViewById would return the
		// item itself when it shares the id. The item must be a non-null ViewGroup, and null is
		// returned when no child has the id.
		for (int i = 0; i < ((ViewGroup) item).getChildCount(); i++) {
			View found = ((ViewGroup) item).getChildAt(i).findViewById(id);
			if (found != null)
				return found;
		}
		return null;
	}

	/** 表单上这一行显示的文字 */
	protected static String text(Activity form, int id) {
		// The view with this id must be a TextView.
		return ((TextView) form.findViewById(id)).getText().toString();
	}
}
