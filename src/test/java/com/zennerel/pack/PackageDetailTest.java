/*
 * Walks from a beautician's detail screen to one of their packages and on to the booking form,
 * checking the shown text at each stop. The package screen is launched from the exact Intent the
 * beautician screen started. The reviews tab and the booking button are then used on that same
 * package screen. The form must be opened with type 1 and show the package with its remaining
 * count.
 */
package com.zennerel.pack;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.GridView;

import com.zennerel.appoion.A1_AppoByOrdinActivity;
import com.zennerel.hairdresser.BeauticianDetailTest;
import com.zennerel.hairdresser.H2_HrterDtlActivity;
import com.zennerel.rq.AccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 美容师的服务项目 → 套餐详情：包含的项目和次数，顾客评论；"马上预约" → 在线预约表单(type 1) */
@RunWith(RobolectricTestRunner.class)
public class PackageDetailTest extends AccountTest {

	@Test
	public void packageDetailShowsItsServicesAndBooksIt() {
		H2_HrterDtlActivity h2 = show(H2_HrterDtlActivity.class, BeauticianDetailTest.beautician(101));
		GridView services = find(h2.getWindow().getDecorView(), GridView.class);
		waitFor(() -> services.getCount() == 8); // 表头两格 + 四个服务 + 两个套餐
		// Position 7 is the last of the 8 cells, so the grid scrolls to the second package before
		// its name is looked for.
		services.setSelection(7);
		waitFor(() -> texts(services).contains("焕颜补水套餐"));
		tap(h2, "焕颜补水套餐");
		// next waits until the beautician screen has started a BasePackActivity, then launches it
		// with that same Intent, so the package id comes from the app and not from the test.
		BasePackActivity pack = next(h2, BasePackActivity.class);
		View screen = pack.getWindow().getDecorView();
		waitFor(() -> texts(screen).contains("补水面膜"));
		// The price and duration strings must match character for character, spacing included,
		// because texts compares whole shown strings.
		assertTrue(texts(screen).containsAll(List.of("￥ 888.00", "焕颜补水套餐(90分钟)", "清洁与补水组合, 一年内有效。",
				"深层清洁", "单价：￥128.00           60分钟", "单价：￥98.00           30分钟", "x5")));

		find(pack, "顾客评论").performClick(); // 切换卡是单选按钮
		waitFor(() -> texts(screen).contains("套餐划算, 补水效果不错"));

		tap(pack, "马上预约");
		A1_AppoByOrdinActivity form = next(pack, A1_AppoByOrdinActivity.class);
		// getIntExtra falls back to 0, so this fails both for a wrong type and for a missing
		// extra.
		assertEquals(1, form.getIntent().getIntExtra("type", 0));
		assertTrue(texts(form.getWindow().getDecorView()).containsAll(List.of("焕颜补水套餐", "可用5次", "悦颜美容鄞州店", "李老师")));
	}
}
