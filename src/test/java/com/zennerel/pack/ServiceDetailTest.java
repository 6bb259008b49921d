/*
 * Opens a parlor, switches to its services tab and follows one service into its detail screen and
 * then its booking form. Each step waits for text that only arrives with the server's answer
 * before asserting. The review check also asserts that another item's review is absent, so reviews
 * must be filtered to this service. The form must be opened with type 2 and carry both the service
 * and the parlor.
 */
package com.zennerel.pack;

import static org.junit.Assert.*;

import android.view.View;

import com.zennerel.appoion.A1_AppoByOrdinActivity;
import com.zennerel.parlor.P1_NParlorDtlActivity;
import com.zennerel.parlor.ParlorDetailTest;
import com.zennerel.rq.AccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 门店的服务项目 → 单项服务详情：价格、时长、介绍、步骤、产品，顾客评论；"马上预约" → 在线预约表单(type 2) */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetailTest extends AccountTest {

	@Test
	public void serviceDetailShowsTheServiceAndBooksIt() {
		P1_NParlorDtlActivity p1 = show(P1_NParlorDtlActivity.class, ParlorDetailTest.parlor(1));
		waitFor(() -> texts(p1.getWindow().getDecorView()).contains("深层清洁"));
		// The service row is tapped only after switching tabs, so it is the row on the services
		// page that gets clicked.
		tap(p1, "服务项目");
		tap(p1, "深层清洁");
		OneTimeActivity service = next(p1, OneTimeActivity.class);
		View screen = service.getWindow().getDecorView();
		waitFor(() -> texts(screen).contains("洁面乳"));
		assertTrue(texts(screen).containsAll(List.of("￥ 128.00", "35人预约", "深层清洁(60分钟)", "温和清洁, 适合各类肤质。",
				"服务内容（共60分钟 2个步骤）", "卸妆", "毛孔粗大、油性肌肤", "到店出示订单即可")));

		find(service, "顾客评论").performClick(); // 切换卡是单选按钮
		waitFor(() -> texts(screen).contains("李老师手法很好, 皮肤干净多了"));
		// A review that belongs to the package must not leak into this single service's list.
		assertFalse(texts(screen).contains("套餐划算, 补水效果不错")); // 别的项目的评论

		tap(service, "马上预约");
		A1_AppoByOrdinActivity form = next(service, A1_AppoByOrdinActivity.class);
		// Type 2 here against type 1 from the package screen is how the form tells a single
		// service from a package.
		assertEquals(2, form.getIntent().getIntExtra("type", 0));
		assertTrue(texts(form.getWindow().getDecorView()).containsAll(List.of("深层清洁", "悦颜美容鄞州店")));
	}
}
