/*
 * Opens beautician 101's detail page, taps one customer review and follows it by comment id to the
 * comment detail screen. There the service, salon, beautician, the reviewer's masked phone, the
 * date and the beautician's reply must all be shown.
 */
package com.zennerel.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zennerel.hairdresser.BeauticianDetailTest;
import com.zennerel.hairdresser.H2_HrterDtlActivity;
import com.zennerel.rq.AccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 评论详情(按评论 id，从美容师的顾客评价打开)：项目、门店、美容师、顾客(手机号打码)、评分、内容和美容师的回复 */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailTest extends AccountTest {

	@Test
	public void commentWithItsReplyIsShown() {
		H2_HrterDtlActivity h2 = show(H2_HrterDtlActivity.class, BeauticianDetailTest.beautician(101));
		waitFor(() -> texts(h2.getWindow().getDecorView()).contains("李老师手法很好, 皮肤干净多了"));
		tap(h2, "李老师手法很好, 皮肤干净多了");
		Intent opened = shadowOf(h2).getNextStartedActivity();
		// The tapped review must be opened as comment 1; -1 is the fallback if the extra is
		// missing.
		assertEquals(1, opened.getIntExtra("commentId", -1));

		O3_OrderCommentDtlActivity page = start(O3_OrderCommentDtlActivity.class, opened);
		View screen = page.getWindow().getDecorView();
		// The reply is waited for first; once it is shown, the remaining fields are expected to be
		// present too.
		waitFor(() -> texts(screen).contains("谢谢, 欢迎再来"));
		// The phone is masked as its first three and last three digits with **** between them. The
		// texts list is passed as the failure message, so a miss shows what was rendered.
		assertTrue(texts(screen).toString(), texts(screen).containsAll(List.of("项    目: 深层清洁(60分钟)", "美容院: 悦颜美容鄞州店",
				"美容师: 李老师", "138****001", "李老师手法很好, 皮肤干净多了", "2016.06.02  00:00")));
		page.barView.iv.performClick(); // isFinish yes：只关掉自己
		assertTrue(page.isFinishing());
	}
}
