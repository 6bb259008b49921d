/*
 * Shared base for order tests, built on the quick-booking test base. Before each test it registers
 * a fresh user; its helpers then walk the UI from the Mine page to the order lists, order and
 * quick-order details, the review form and the photo picker. Payment and finished service are not
 * done through the UI: move edits the order JSON in the shared store under its lock, setting state
 * and appending a state-history entry. Tab and row lookups search fragment managers and adapter
 * data and throw AssertionError when nothing matches, so a screen that is missing fails the test
 * at that point.
 */
package com.zennerel.order.activity;

import static com.zennerel.rq.AccountTest.addUser;
import static com.zennerel.rq.AccountTest.click;
import static com.zennerel.rq.AccountTest.mine;
import static com.zennerel.rq.AccountTest.next;
import static com.zennerel.rq.AccountTest.start;
import static com.zennerel.rq.AccountTest.tap;
import static com.zennerel.rq.AccountTest.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennerel.android.jlfnb.R;
import com.zennerel.android.pictrue.PicItemView;
import com.zennerel.android.pictrue.PicListActivity;
import com.zennerel.appointment.QuickAppiontmentSuccess;
import com.zennerel.appointment.QuickApponintmentFormActivity;
import com.zennerel.appointment.QuickTest;
import com.zennerel.home.HomeActivity;
import com.zennerel.library.view.FullGridView;
import com.zennerel.library.view.HeaderGridView;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * 订单测试共用：每个测试一个新用户，用预约表单下单；从"我的"→"我的订单"打开订单列表、订单详情；
 * 速约用速约表单约下；付款(另一处的功能)与服务时间过去由测试在服务器上改订单的状态
 */
public abstract class OrderTest extends QuickTest {
	/**
	 * Static, so uids keep rising across every test run in the same JVM, starting at 21200, and no
	 * two tests share a user.
	 */
	private static int nextUid = 21200;

	@Before
	public void newUser() {
		// For example, uid 21200 gives mobile 13900021200 and password pass21200.
		uid = nextUid++;
		mobile = "139000" + uid;
		password = "pass" + uid;
		addUser(uid, mobile, password);
	}

	/** "我的" → "我的订单"：订单列表的在线预约页，等"全部"的第一页到了(测试已下了单) */
	protected BaseOrderListActivity orders() {
		HomeActivity home = mine(uid, mobile, password);
		tap(home, "我的订单");
		BaseOrderListActivity list = next(home, BaseOrderListActivity.class);
		// result becomes non-null once the first page of the all-orders tab has answered; callers
		// book their orders before calling this, or the list would load empty.
		waitFor(() -> tab(list, AllOrderFragment.class).result != null);
		return list;
	}

	/** 在线预约页的一个子页(全部、待付款、待服务、待评价、退款) */
	protected static <T extends OrderBaseFragment> T tab(BaseOrderListActivity list, Class<T> type) {
		// The sub-tabs are child fragments of the O1_OrderListActivity page fragment, not of the
		// activity itself.
		return child(list, O1_OrderListActivity.class, type);
	}

	/** 订单列表某一页(page 类的片段)里 type 类的子页 */
	private static <T extends Fragment> T child(FragmentActivity list, Class<? extends Fragment> page, Class<T> type) {
		// Searches only two levels: the activity's fragments, then the child fragments of the
		// first page of the given class that holds a match.
		for (Fragment p : list.getSupportFragmentManager().getFragments())
			if (page.isInstance(p))
				for (Fragment f : p.getChildFragmentManager().getFragments())
					if (type.isInstance(f))
						return type.cast(f);
		throw new AssertionError("no " + type);
	}

	/** 子页列表里这张订单的一行 */
	protected static View row(OrderBaseFragment tab, int orderId) {
		// Ids are compared as strings so that the numeric type in the map does not matter. The
		// adapter builds a new row with no view to reuse, so the returned view is detached from
		// the list on screen.
		for (int i = 0; i < tab.datas.size(); i++)
			if (("" + orderId).equals("" + tab.datas.get(i).get("id")))
				return tab.oAdapter.getView(i, null, tab.listView);
		throw new AssertionError("no row for " + orderId);
	}

	/** 订单列表里点这张订单，打开订单详情，等它显示出来 */
	protected O1_OrderDtlActivity detail(int orderId) {
		BaseOrderListActivity list = orders();
		AllOrderFragment all = tab(list, AllOrderFragment.class);
		for (int i = 0; i < all.datas.size(); i++)
			if (("" + orderId).equals("" + all.datas.get(i).get("id")))
				all.listView.performItemClick(null, i + 1, i + 1); // 表头占第 0 行
		O1_OrderDtlActivity detail = next(list, O1_OrderDtlActivity.class);
		// The status line only matches once it has text after the colon, i.e. once the detail data
		// has arrived.
		waitFor(() -> texts(detail.getWindow().getDecorView()).stream().anyMatch(t -> t.matches("订单状态：.+")));
		return detail;
	}

	/** 已完成的订单：订单列表"待评价"里它那行的"去评论" → 评价页 */
	protected O2_OrderCommentActivity reviewForm(int orderId) {
		BaseOrderListActivity list = orders();
		WaitEvaOrderFragment nocom = tab(list, WaitEvaOrderFragment.class);
		// The wait must come first, because row throws when the order is not yet in datas.
		waitFor(() -> !nocom.datas.isEmpty());
		press(row(nocom, orderId), "去评论");
		return next(list, O2_OrderCommentActivity.class);
	}

	/** 评价页点加图片的格子 → 选图页，等相册扫完 */
	protected static PicListActivity gallery(Activity form) {
		((AdapterView<?>) find(form.getWindow().getDecorView(), FullGridView.class)).performItemClick(null, 0, 0);
		// The picker is started by hand from the intent the form asked a result for, since the
		// test runner records that intent instead of opening the activity.
		PicListActivity pick = start(PicListActivity.class, shadowOf(form).getNextStartedActivityForResult().intent);
		HeaderGridView grid = find(pick.getWindow().getDecorView(), HeaderGridView.class);
		waitFor(() -> grid.getAdapter().getCount() > 4); // 表头一行 3 格 + 拍照格 + 照片
		return pick;
	}

	/** 选图页勾选(或取消)第 n 张照片(从 1 数) */
	protected static void check(PicListActivity pick, int n) {
		// Adapter position 3 + n skips the three header cells (positions 0 to 2) and the camera
		// cell (position 3), so photo 1 is at position 4.
		HeaderGridView grid = find(pick.getWindow().getDecorView(), HeaderGridView.class);
		((PicItemView) grid.getAdapter().getView(3 + n, null, grid)).getCheckBox().performClick();
	}

	/** 付款(由付款页完成)：订单已用 payType 付清，待服务 */
	protected static void paid(int orderId, String payType) {
		// Moves the order to state "1" with a paid step, then records how it was paid on the same
		// object.
		move(orderId, "1", "已支付").put("payType", payType);
	}

	/** 预约时间过去，服务做完：已完成 */
	protected static void served(int orderId) {
		move(orderId, "4", "已完成");
	}

	/** 速约(另一处的功能)：从首页用速约表单约下这家店这位美容师明天最早的两个时间段，返回成功页 */
	protected QuickAppiontmentSuccess quick(String parlor, String beautician) throws Exception {
		QuickApponintmentFormActivity form = quickForm(uid);
		type(form, 0, "吴女士");
		if (form.findViewById(R.id.line_beautyparlor).isEnabled()) // 约过的用户回上次的店
			pickSalon(form, parlor);
		pickBeautician(form, beautician);
		QuickAppiontmentSuccess success = submit(form);
		shadowOf(success).getNextStartedActivity(); // 成功页打开的红包网页
		return success;
	}

	/** 刚约下的订单 */
	protected static JSONObject latest() {
		synchronized (store) {
			// Throws IndexOutOfBoundsException when the store holds no orders; anything added to
			// the end of orders later would be returned instead.
			return store.orders.get(store.orders.size() - 1);
		}
	}

	/** 速约的服务时间过去：已完成，门店记下做了的项目(补水面膜一次) */
	protected static void servedQuick(int orderId) {
		served(orderId);
		synchronized (store) {
			// Gives the finished quick order one done service, so its detail and review screens
			// have an item to list.
			order(orderId).getJSONArray("services").add(JSONObject.parseObject("{serviceId:1002,serviceName:'补水面膜',serviceTime:30,serviceNum:1}"));
		}
	}

	/** 成功页的"查看订单" → 订单列表的速约页，等页签的数目到了 */
	protected static BaseOrderList1Activity quickOrders(QuickAppiontmentSuccess success) {
		click(success, R.id.btn_state);
		BaseOrderList1Activity list = next(success, BaseOrderList1Activity.class);
		// The tab labels only carry counts once the list data has come back, so this prefix marks
		// the point where the page is ready.
		waitFor(() -> texts(list.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("待服务（")));
		return list;
	}

	/** 速约页的一个页签(待服务、待评价、已取消) */
	protected static <T extends Fragment> T quickTab(BaseOrderList1Activity list, Class<T> type) {
		return child(list, QuickReservationOrderActivity.class, type);
	}

	/** 页签列表的第一行(等它到了) */
	protected static View firstRow(Fragment tab) {
		ListView rows = find(tab.getView(), ListView.class);
		// The adapter can still be null before the first load, hence both checks.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		return rows.getAdapter().getView(0, null, rows);
	}

	/** 点页签列表的第一行，打开速约详情，等它显示出来 */
	protected static QuickOrderDetails quickDetail(BaseOrderList1Activity list, Fragment tab) {
		firstRow(tab).performClick();
		QuickOrderDetails detail = next(list, QuickOrderDetails.class);
		waitFor(() -> texts(detail.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("预约状态：")));
		return detail;
	}

	/**
	 * Sets state and appends a stateList entry whose actionTime is in Unix seconds and whose
	 * isExecute is yes. It returns the same object so callers can add fields, and it works under
	 * the store lock that the other helpers use.
	 */
	private static JSONObject move(int orderId, String state, String step) {
		synchronized (store) {
			JSONObject o = order(orderId);
			o.put("state", state);
			o.getJSONArray("stateList").add(JSONObject.parseObject("{stateName:'" + step + "',actionTime:" + System.currentTimeMillis() / 1000 + ",isExecute:'yes'}"));
			return o;
		}
	}

	/** 点这段文字所在的视图(按钮可能被隐藏，如同它的监听器被调用) */
	protected static void press(View root, String text) {
		View v = text(root, text);
		if (v == null)
			throw new AssertionError("no view shows " + text);
		v.performClick();
	}

	/**
	 * Depth-first search for the first TextView whose trimmed text equals the given text exactly;
	 * it ignores visibility, which is why press can reach hidden buttons.
	 */
	private static View text(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = text(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** 确认框：显示这句话，点"确定" */
	protected static void confirm(String message) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The message must match exactly; on a mismatch the failure shows the actual message.
		if (!message.equals(shadowOf(dialog).getMessage().toString()))
			throw new AssertionError(shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}
}
