/*
 * Books two orders and sets the older one's payment deadline in the past, then drives the
 * all-orders tab. A row click must open the order detail, and the pay button must open the
 * result-by-order screen. On the expired row, the rebook button must reach the booking form with
 * the same service and salon, and the delete action is fired through the row's onLeft listener and
 * the confirm dialog. After the delete, the order stays in the store with its deleted flag set.
 */
package com.zennerel.order.activity;

import static com.zennerel.rq.AccountTest.next;
import static com.zennerel.rq.AccountTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zennerel.android.result.R1_ResultByOrderActivity;
import com.zennerel.appoion.A1_AppoByOrdinActivity;
import com.zennerel.order.view.ComOrderListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * 订单列表的行：点行 → 订单详情，"去支付" → R1；支付超时的行上"再次预约"(取订单详情 → 在线预约表单)和删除("是否删除该订单？")，
 * 这两个按钮被列表项隐藏着，点的是它们的监听器
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRowTest extends OrderTest {

	@Test
	public void rowOpensTheDetailAndItsButtonsPayRebookAndDelete() throws Exception {
		int late = book("补水面膜", "悦颜美容鄞州店", "王老师");
		synchronized (store) {
			// A deadline of 0 is already past, so the row renders in the payment-timeout state
			// checked further down.
			order(late).put("payDeadline", 0); // 付款期限已过
		}
		int unpaid = book("补水面膜", "悦颜美容鄞州店", "王老师");
		BaseOrderListActivity list = orders();
		AllOrderFragment all = tab(list, AllOrderFragment.class);

		// Position 1 is the unpaid order: position 0 is the list header, and the order booked last
		// comes first.
		all.listView.performItemClick(null, 1, 1);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(O1_OrderDtlActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(unpaid, detail.getIntExtra("orderId", 0));

		press(row(all, unpaid), "去支付");
		Intent pay = shadowOf(list).getNextStartedActivity();
		assertEquals(R1_ResultByOrderActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(unpaid, pay.getIntExtra("orderId", 0));

		assertTrue(texts(row(all, late)).contains("支付超时"));
		press(row(all, late), "再次预约");
		A1_AppoByOrdinActivity form = next(list, A1_AppoByOrdinActivity.class);
		assertTrue(texts(form.getWindow().getDecorView()).containsAll(List.of("补水面膜", "悦颜美容鄞州店")));

		((ComOrderListItem) row(all, late)).onResPonseListener.onLeft(null, 0);
		confirm("是否删除该订单？");
		waitForToast("订单删除成功");
		// Only the unpaid order is still loaded; the deleted one is not removed from the store,
		// only flagged.
		assertEquals(1, all.datas.size());
		assertTrue(order(late).getBooleanValue("deleted"));
	}
}
