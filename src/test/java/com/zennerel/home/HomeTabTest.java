/*
 * Checks the home tab, which is fragment tag "0" in HomeActivity. The tab lists cities and the
 * services of the chosen city. Choosing another city stores it, broadcasts the change and reloads
 * the list. A recreated activity must keep a single service list per tab.
 */
package com.zennerel.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.zennerel.home.view.SpCityView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * 首页 tab：服务城市选择(SpCityView) + 服务项目(ProjectFragment，/Services/slist 按城市)；
 * 选城市：存入偏好 accInfo.city，发广播 com.zennerel.android.city.change，首页按新城市重新加载项目
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends HomeTest {

	@Test
	public void homeTabShowsCitiesAndTheCityServices() throws Exception {
		HomeActivity home = startHome();
		View page = home.getSupportFragmentManager().findFragmentByTag("0").getView();
		// Cities and services load separately, so the test waits for one text from each.
		waitFor(() -> texts(page).containsAll(List.of("杭州", "舒缓养护套餐")));
		// 没选过城市：按默认城市宁波，门店提供的单项和套餐
		assertEquals(List.of("当前定位城市：广州", "选择服务城市", "宁波", "杭州", "更多城市在筹备中"),
				texts(page).subList(0, 5));
		// Every single service and every package of the default city must appear.
		List<String> shown = texts(page);
		for (String service : List.of("深层清洁", "补水面膜", "肩颈舒缓", "眼部护理", "焕颜补水套餐", "舒缓养护套餐"))
			assertTrue(service, shown.contains(service));
		assertTrue(shown.containsAll(List.of("热门项目", "所有项目", "￥128.00", "60分钟")));
	}

	@Test
	public void choosingACityReloadsItsServices() throws Exception {
		HomeActivity home = startHome();
		View page = home.getSupportFragmentManager().findFragmentByTag("0").getView();
		waitFor(() -> texts(page).containsAll(List.of("杭州", "补水面膜")));

		// lv is the picker's city list. Its row order, 宁波 then 杭州, was asserted in the first test.
		ListView cities = find(page, SpCityView.class).lv;
		// Position 1 is the second row.
		cities.performItemClick(cities.getChildAt(1), 1, 1); // 杭州
		assertEquals("杭州", home.getSharedPreferences("accInfo", 0).getString("city", null));
		// This is the first broadcast the application has sent since the test started.
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.zennerel.android.city.change", sent.getAction());
		assertEquals("杭州", sent.getStringExtra("city"));
		// 杭州只有西湖店：深层清洁、肩颈舒缓
		waitFor(() -> !texts(page).contains("补水面膜"));
		List<String> shown = texts(page);
		assertTrue(shown.containsAll(List.of("深层清洁", "肩颈舒缓")));
		assertFalse(shown.contains("焕颜补水套餐"));
	}

	@Test
	public void aRecreatedHomeTabKeepsOneServiceList() throws Exception {
		startHome();
		// recreate rebuilds HomeActivity the way a rotation does. The child count per tab stays 1
		// only if the restored ProjectFragment is reused.
		HomeActivity home = controller.recreate().get(); // 如旋转屏幕：系统恢复首页 tab 和它的服务项目
		for (Fragment tab : home.getSupportFragmentManager().getFragments())
			assertEquals(1, tab.getChildFragmentManager().getFragments().size());
	}
}
