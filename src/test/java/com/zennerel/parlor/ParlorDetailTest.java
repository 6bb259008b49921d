/*
 * Checks the parlor detail screen's header, its four tabs and where the service and beautician
 * rows lead. A fixed phone location is set before opening so the distance is shown, and the After
 * hook clears it for later tests. The rows' Intents are only inspected, not launched. parlor
 * builds the Intent that other tests reuse to open any parlor by id.
 */
package com.zennerel.parlor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zennerel.hairdresser.H2_HrterDtlActivity;
import com.zennerel.library.entity.AppoiCondition;
import com.zennerel.pack.OneTimeActivity;
import com.zennerel.rq.AccountTest;
import com.zennerel.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * 门店详情(进店逛逛的 JS 打开)：头部(名称、地址、离手机的距离)，四个页：介绍、美容师(→ 美容师详情)、
 * 服务项目(→ 服务详情)、评价
 */
@RunWith(RobolectricTestRunner.class)
public class ParlorDetailTest extends AccountTest {

	@After
	public void noLocation() {
		// The location fields are static, so without this reset later tests would see a distance
		// in headers they do not expect.
		Utils.lat = Utils.lng = 0;
	}

	@Test
	public void parlorPageShowsHeaderAndItsFourTabs() {
		// With this position the header must show the distance as 367.0m.
		Utils.lat = 29.8200; // 手机定位：鄞州店以北约 370 米
		Utils.lng = 121.5470;
		P1_NParlorDtlActivity p1 = show(P1_NParlorDtlActivity.class, parlor(1));
		View screen = p1.getWindow().getDecorView();
		// The intro, beautician and service tabs fill in from separate answers, so all three texts
		// are awaited before any assertion.
		waitFor(() -> texts(screen).contains("谢谢, 欢迎再来") && texts(screen).contains("王老师")
				&& texts(screen).contains("深层清洁"));
		List<String> shown = texts(screen);
		assertTrue(shown.containsAll(List.of("悦颜美容鄞州店", "宁波市鄞州区天童南路1号", "367.0m", "美容院资质",
				"李老师手法很好, 皮肤干净多了", "套餐划算, 补水效果不错")));
		// startsWith is used because the intro goes on after its first sentence.
		assertTrue(shown.stream().anyMatch(t -> t.startsWith("门店面积300平米, 美容师2名。")));

		tap(p1, "服务项目");
		tap(p1, "深层清洁");
		// getNextStartedActivity only reads the Intent; the service screen is not launched here.
		Intent service = shadowOf(p1).getNextStartedActivity();
		assertEquals(OneTimeActivity.class.getName(), service.getComponent().getClassName());
		// The service screen gets its service id and parlor name packed in one serialized
		// condition object under appo.
		AppoiCondition appo = (AppoiCondition) service.getSerializableExtra("appo");
		assertEquals(1001, appo.getServiceId());
		assertEquals("悦颜美容鄞州店", appo.getBeautyName());

		tap(p1, "美容师");
		tap(p1, "王老师");
		Intent btc = shadowOf(p1).getNextStartedActivity();
		assertEquals(H2_HrterDtlActivity.class.getName(), btc.getComponent().getClassName());
		// The -1 fallback makes a missing beautician id fail rather than match.
		assertEquals(102, btc.getIntExtra("beautician_id", -1));
	}

	/** 进店逛逛的 JS 打开门店的 Intent */
	public static Intent parlor(int beautyId) {
		// Only beautyId is set; any other extra, such as isShowBottom, is added by the caller.
		return new Intent(RuntimeEnvironment.getApplication(), P1_NParlorDtlActivity.class).putExtra("beautyId", beautyId);
	}
}
