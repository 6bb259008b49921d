/*
 * Covers both branches of the address picker for a shoulder-and-neck booking in Ningbo, using a
 * fixed phone location. The salon list must show only matching Ningbo salons with their distance.
 * "View details" opens the salon page for salon 1. The home-visit tab then searches an address,
 * takes a house number and returns the place name and full address to the form.
 */
package com.zennerel.appoion;

import static com.zennerel.rq.AccountTest.accInfo;
import static com.zennerel.rq.AccountTest.click;
import static com.zennerel.rq.AccountTest.next;
import static com.zennerel.rq.AccountTest.tap;
import static com.zennerel.rq.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennerel.parlor.P1_NParlorDtlActivity;
import com.zennerel.utils.Utils;
import com.zennerel.view.EditImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 选美容院或上门地址：城市里做所选服务的美容院，带离手机的距离，"查看详情"去门店页；
 * "上门"里按小区或大厦名搜地址(百度 POI)，选中，确定：表单上是这个地址
 */
@RunWith(RobolectricTestRunner.class)
public class AddrTest extends AppoTest {

	@After
	public void noLocation() {
		// Utils.lat and Utils.lng are static, so the fixed location would leak into later tests
		// unless it is zeroed here.
		Utils.lat = 0;
		Utils.lng = 0;
	}

	@Test
	public void pickParlorWithDistanceOrSearchAnAddress() throws Exception {
		A1_AppoByOrdinActivity form = openForm();
		// The city is written before the picker opens because the salon list is filtered by the
		// city in the account preferences.
		accInfo().edit().putString("city", "宁波").commit(); // 首页选的城市
		chooseServices(form, "肩颈舒缓");
		Utils.lat = 29.8200; // 百度定位给出的手机位置
		Utils.lng = 121.5470;
		// View 1003 is the salon-or-address row of the form.
		click(form, 1003);
		A2_AppoionAddrActivity picker = next(form, A2_AppoionAddrActivity.class);
		View screen = picker.getWindow().getDecorView();
		waitFor(() -> texts(screen).contains("悦颜美容鄞州店"));
		assertFalse(texts(screen).contains("悦颜美容海曙店")); // 不做肩颈舒缓
		assertFalse(texts(screen).contains("悦颜美容西湖店")); // 杭州
		// The distance is computed from the fixed coordinates above and shown in metres with one
		// decimal.
		assertTrue(texts(screen).toString(), texts(screen).contains("367.0m"));
		tap(picker, "查看详情");
		Intent parlor = shadowOf(picker).getNextStartedActivity();
		assertEquals(P1_NParlorDtlActivity.class.getName(), parlor.getComponent().getClassName());
		assertEquals(1, parlor.getIntExtra("beautyId", 0));
		// isShowBottom is true when the salon page is opened from booking.
		assertTrue(parlor.getBooleanExtra("isShowBottom", false));

		item(screen, RadioButton.class, "上门").performClick();
		// Switching to home visit loads a search box. The test waits for it before typing.
		waitFor(() -> find(screen, EditImageView.class) != null);
		// The first text field on the picker is the search box. Typing in it runs the place
		// search.
		type(picker, 0, "天童");
		waitFor(() -> texts(screen).contains("宁波市鄞州区天童南路588号"));
		tap(picker, "宁波市鄞州区天童南路588号");
		// Tapping a result moves to the address page, whose "确定" button shows that it is ready.
		waitFor(() -> texts(screen).contains("确定")); // 地址页
		find(picker.getA2_AppoAddrFragment().getView(), EditText.class).setText("3号楼1805"); // 门牌号
		tap(picker, "确定");
		back(form, picker);
		assertEquals("日月星城", ((TextView) ((ViewGroup) form.findViewById(1003)).getChildAt(1)).getText().toString());
		// Child 1 of the row shows the place name. Child 2 shows the address with the house number
		// appended directly, with no separator.
		assertEquals("宁波市鄞州区天童南路588号3号楼1805", ((TextView) ((ViewGroup) form.findViewById(1003)).getChildAt(2)).getText().toString());
		// A bpId of -1 means no salon was chosen, because the service is a home visit.
		assertEquals(-1, shadowOf(picker).getResultIntent().getIntExtra("bpId", 0));
	}
}
