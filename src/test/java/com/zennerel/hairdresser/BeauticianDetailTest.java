/*
 * Opens the beautician detail screen with the intent that beautician() builds, and waits until the
 * later sections have loaded. It checks the header, the profile, the services and the comments,
 * then taps a service, the parlor row and a comment and checks the intent each one starts.
 * beautician(int) is public and static, so other tests can open the same screen.
 */
package com.zennerel.hairdresser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zennerel.hairdresser.view.SubParItemView;
import com.zennerel.library.entity.AppoiCondition;
import com.zennerel.order.activity.O3_OrderCommentDtlActivity;
import com.zennerel.pack.OneTimeActivity;
import com.zennerel.parlor.P1_NParlorDtlActivity;
import com.zennerel.rq.AccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * 美容师详情(进店逛逛的 JS 打开)：头部评分、标签、所属门店(→ 门店详情)，服务项目(→ 服务详情)、
 * 个人资料(介绍、证书、工作经历)、顾客评价(→ 评价详情)
 */
@RunWith(RobolectricTestRunner.class)
public class BeauticianDetailTest extends AccountTest {

	@Test
	public void beauticianPageShowsProfileServicesAndComments() {
		H2_HrterDtlActivity h2 = show(H2_HrterDtlActivity.class, beautician(101));
		View screen = h2.getWindow().getDecorView();
		// Waits for one text each from the profile, the comments and the services, since these
		// sections are still empty when the screen first draws.
		waitFor(() -> texts(screen).contains("工作经历") && texts(screen).contains("谢谢, 欢迎再来")
				&& texts(screen).contains("深层清洁"));
		assertTrue(texts(screen).containsAll(List.of("李老师", "接单128次", "巧手", "耐心",
				"悦颜美容鄞州店", "从业8年, 擅长面部护理。", "认证证书", "2012.03 - 2016.05", "高级美容师",
				"套餐划算, 补水效果不错")));

		tap(h2, "深层清洁");
		// A service tap starts OneTimeActivity with an AppoiCondition that carries the service,
		// the beautician and the parlor (beautyId).
		Intent service = shadowOf(h2).getNextStartedActivity();
		assertEquals(OneTimeActivity.class.getName(), service.getComponent().getClassName());
		AppoiCondition appo = (AppoiCondition) service.getSerializableExtra("appo");
		assertEquals(1001, appo.getServiceId());
		assertEquals(101, appo.getBeauticianId());
		assertEquals(1, appo.getBeautyId());

		// The parlor row gets a raw down/up touch pair instead of tap().
		View parlorRow = find(screen, SubParItemView.class);
		parlorRow.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		parlorRow.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		Intent parlor = shadowOf(h2).getNextStartedActivity();
		assertEquals(P1_NParlorDtlActivity.class.getName(), parlor.getComponent().getClassName());
		assertEquals(1, parlor.getIntExtra("beautyId", -1));

		tap(h2, "套餐划算, 补水效果不错");
		Intent comment = shadowOf(h2).getNextStartedActivity();
		assertEquals(O3_OrderCommentDtlActivity.class.getName(), comment.getComponent().getClassName());
		// Tapping the comment's text opens that comment's detail, with id 2.
		assertEquals(2, comment.getIntExtra("commentId", -1));
	}

	private static MotionEvent touch(int action) {
		// Down time and event time are the same moment. The touch point (20, 20) lies inside the
		// view, and the meta state is 0.
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 20, 20, 0);
	}

	/** 进店逛逛的 JS 打开美容师的 Intent */
	public static Intent beautician(int id) {
		return new Intent(RuntimeEnvironment.getApplication(), H2_HrterDtlActivity.class).putExtra("beautician_id", id);
	}
}
