/*
 * Books an order, marks it served and fills in the review form. The review gets an overall rating,
 * stars on each small rating bar, some text and two photos picked from a stubbed gallery. The test
 * checks the stored comment, the uploaded bytes and the order's isComment flag. It then adds a
 * reply with a photo and checks the detail page, including that fetching the comment again reuses
 * its views without adding photos twice.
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

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennerel.android.pictrue.PicListActivity;
import com.zennerel.home.AvatarTest.Gallery;
import com.zennerel.view.MyRatingBarSmall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 评价已完成的订单：综合评分、三项小评分、3~200 字、相册里选的图片，multipart 提交 → "评论提交成功" → 评论详情(按订单) */
@RunWith(RobolectricTestRunner.class)
public class CommentTest extends OrderTest {

	@Test
	public void reviewWithPhotosIsStoredAndShown() throws Exception {
		// The gallery stub holds two images, both made of Gallery.BYTES.
		Gallery.with("DCIM/a.png", "DCIM/b.png");
		int id = book("补水面膜", "悦颜美容海曙店", "陈老师");
		// Marking the order served makes it ready for review.
		served(id);
		O2_OrderCommentActivity form = reviewForm(id);
		rate(form, 2004, 4);
		type(form, 0, "美容师很专业, 皮肤水润多了");
		PicListActivity pick = gallery(form);
		// Picks the images at positions 1 and 2.
		check(pick, 1);
		check(pick, 2);
		// The label counts picked images against the limit of 5.
		tap(pick, "完成(2/5)");
		back(form, pick);
		tap(form, "提交评论");
		waitForToast("评论提交成功");

		Intent shown = shadowOf(form).getNextStartedActivity();
		assertEquals(O3_OrderCommentDtlActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals("" + id, shown.getStringExtra("orderId"));
		JSONObject comment;
		synchronized (store) {
			comment = store.comments.get(store.comments.size() - 1);
			assertEquals(id, comment.getIntValue("orderId"));
			assertEquals(100, comment.getIntValue("avgScore"));
			assertEquals(4.0, comment.getDoubleValue("professional"), 0);
			assertEquals(2, comment.getJSONArray("photoList").size());
			for (Object url : comment.getJSONArray("photoList"))
				assertArrayEquals(Gallery.BYTES, store.uploads.get(("" + url).substring(("" + url).indexOf("/static/"))));
			assertEquals("1", order(id).getString("isComment"));
		}

		// The reply reuses the first photo, so the page shows 2 comment photos and 1 reply photo,
		// 3 in all.
		synchronized (store) { // 美容师带一张图回复
			comment.getJSONArray("replylist").add(JSON.parseObject("{beauticianName:'陈老师',createTime:1464796800,content:'谢谢',photoList:['"
					+ comment.getJSONArray("photoList").get(0) + "']}"));
		}
		O3_OrderCommentDtlActivity page = start(O3_OrderCommentDtlActivity.class, shown);
		View screen = page.getWindow().getDecorView();
		waitFor(() -> texts(screen).contains("美容师很专业, 皮肤水润多了"));
		// The mobile is masked as its first three chars, four stars, and the rest from index 8.
		// For example, "13800000001" shows as "138****001".
		assertTrue(texts(screen).toString(), texts(screen).containsAll(List.of("项    目: 补水面膜(30分钟)", "美容院: 悦颜美容海曙店", "美容师: 陈老师", mobile.substring(0, 3) + "****" + mobile.substring(8))));
		assertEquals(3, photos(screen));
		// 再取一次评论(内容改过)：同一些视图换上新的内容，图片不叠加
		synchronized (store) {
			comment.put("content", "美容师很专业, 第二天也很水润");
		}
		page.getCommentDtlInfo();
		waitFor(() -> texts(screen).contains("美容师很专业, 第二天也很水润"));
		// After the second fetch the count is still 3.
		assertEquals(3, photos(screen));
		page.barView.iv.performClick(); // 返回：回到订单列表
		// The back arrow leads to the order list screen.
		next(page, BaseOrderListActivity.class);
	}

	/** 点综合评分(2000 很差 … 2004 强烈推荐)，三项小评分都给 stars 星 */
	static void rate(Activity form, int overall, int stars) {
		form.findViewById(overall).performClick();
		rateAll(form.getWindow().getDecorView(), stars);
	}

	/**
	 * Walks the whole view tree and sets every small rating bar to the same number of stars.
	 */
	private static void rateAll(View v, int stars) {
		if (v instanceof MyRatingBarSmall)
			((MyRatingBarSmall) v).setRating(stars);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				rateAll(((ViewGroup) v).getChildAt(i), stars);
	}

	/** 评论和回复里的图片(id 2000 起) */
	private static int photos(View v) {
		// Counts an ImageView only when its id is in the range 2000 to 2099, then adds the counts
		// from any children.
		int n = v instanceof ImageView && v.getId() >= 2000 && v.getId() < 2100 ? 1 : 0;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			n += photos(((ViewGroup) v).getChildAt(i));
		return n;
	}
}
