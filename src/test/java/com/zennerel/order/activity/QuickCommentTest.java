/*
 * Books a quick order, marks it served with one service, and reviews it from the finished tab with
 * a rating, text and one photo. It then checks the store: the last comment's order and average
 * score, the bytes saved for the uploaded photo, and the order's isComment flag. Last, it opens
 * the comment detail screen from the intent the form launched and checks the text and the service
 * line it shows.
 */
package com.zennerel.order.activity;

import static com.zennerel.rq.AccountTest.next;
import static com.zennerel.rq.AccountTest.start;
import static com.zennerel.rq.AccountTest.tap;
import static com.zennerel.rq.AccountTest.type;
import static com.zennerel.rq.AccountTest.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zennerel.android.pictrue.PicListActivity;
import com.zennerel.appointment.QuickAppiontmentSuccess;
import com.zennerel.home.AvatarTest.Gallery;
import com.zennerel.order.OrderFinishFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 评价已完成的速约：订单列表"待评价"里它那行的"去评论"，评分、文字、一张图片，multipart 提交(/Comments/qcpost) → 评论详情 */
@RunWith(RobolectricTestRunner.class)
public class QuickCommentTest extends OrderTest {

	@Test
	public void reviewOfAQuickOrderIsStoredAndShown() throws Exception {
		// The photo set up here is the one whose bytes must later equal the stored upload.
		Gallery.with("DCIM/q.png");
		QuickAppiontmentSuccess success = quick("悦颜美容海曙店", "陈老师");
		int id = latest().getIntValue("orderId");
		servedQuick(id);
		BaseOrderList1Activity list = quickOrders(success);
		// The finished tab's count reads 1 only because servedQuick moved this order to finished
		// before the list was opened.
		tap(list, "待评价（1）");
		OrderFinishFragment finish = quickTab(list, OrderFinishFragment.class);
		press(firstRow(finish), "去评论");
		QuickOrderCommentActivity form = next(list, QuickOrderCommentActivity.class);
		CommentTest.rate(form, 2003, 4);
		type(form, 0, "到店很方便, 老师手法好");
		PicListActivity pick = gallery(form);
		check(pick, 1);
		// The done label counts the picks out of five, so it reads 1/5 after one photo is ticked.
		tap(pick, "完成(1/5)");
		back(form, pick);
		tap(form, "提交评论");
		waitForToast("评论提交成功");

		Intent shown = shadowOf(form).getNextStartedActivity();
		assertEquals(O3_OrderCommentDtlActivity.class.getName(), shown.getComponent().getClassName());
		synchronized (store) {
			JSONObject comment = store.comments.get(store.comments.size() - 1);
			assertEquals(id, comment.getIntValue("orderId"));
			assertEquals(80, comment.getIntValue("avgScore"));
			// The stored URL is cut from /static/ onward, because the uploads map is keyed by that
			// path, not by the full URL.
			String url = comment.getJSONArray("photoList").getString(0);
			assertArrayEquals(Gallery.BYTES, store.uploads.get(url.substring(url.indexOf("/static/"))));
			assertEquals("1", order(id).getString("isComment"));
		}
		// The detail screen has to be started by hand from the recorded intent; the form only
		// records it.
		View screen = start(O3_OrderCommentDtlActivity.class, shown).getWindow().getDecorView();
		waitFor(() -> texts(screen).contains("到店很方便, 老师手法好"));
		assertTrue(texts(screen).toString(), texts(screen).containsAll(List.of("项    目: 补水面膜(30分钟)", "美容师: 陈老师")));
	}
}
