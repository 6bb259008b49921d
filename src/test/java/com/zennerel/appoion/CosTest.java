/*
 * Picks a beautician for a shoulder-and-neck booking at the Yinzhou salon. The list may show only
 * beauticians offering that service. The avatar opens the beautician page for id 101, and the
 * booking button opens the time popup. The picker's result Intent must carry the name, id, score
 * and tab index. The form then shows the beautician and tomorrow's date with the slot.
 */
package com.zennerel.appoion;

import static com.zennerel.rq.AccountTest.click;
import static com.zennerel.rq.AccountTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zennerel.appoion.view.AppoiCosItemView;
import com.zennerel.hairdresser.H2_HrterDtlActivity;
import com.zennerel.library.appo.view.AppoTimeView;
import com.zennerel.library.entity.AppoiCondition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 选美容师：这家店做所选服务的美容师，头像去美容师页，"预约"弹出时间，选好后美容师和时间一起回到表单 */
@RunWith(RobolectricTestRunner.class)
public class CosTest extends AppoTest {

	@Test
	public void pickBeauticianAndTimeFromTheList() throws Exception {
		A1_AppoByOrdinActivity form = openForm();
		chooseServices(form, "肩颈舒缓");
		chooseParlor(form, "悦颜美容鄞州店");
		click(form, 1001);
		A2_AppoiCosActivity picker = next(form, A2_AppoiCosActivity.class);
		View screen = picker.getWindow().getDecorView();
		waitFor(() -> texts(screen).contains("李老师"));
		assertFalse(texts(screen).contains("王老师")); // 不做肩颈舒缓
		// The list also shows a label of the beautician.
		assertTrue(texts(screen).contains("巧手"));

		View li = item(screen, AppoiCosItemView.class, "李老师");
		// Child id 1000 of the item is the avatar. It opens the beautician page.
		inside(li, 1000).performClick();
		Intent detail = shadowOf(picker).getNextStartedActivity();
		assertEquals(H2_HrterDtlActivity.class.getName(), detail.getComponent().getClassName());
		// The "appo" extra is an AppoiCondition that carries beautician 101.
		assertEquals(101, ((AppoiCondition) detail.getSerializableExtra("appo")).getBeauticianId());

		inside(li, 1001).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		String slot = pickTomorrow(find(popup, AppoTimeView.class));
		// Picking a slot finishes the picker by itself, without a confirm button.
		waitFor(picker::isFinishing);
		Intent picked = shadowOf(picker).getResultIntent();
		assertEquals("李老师", picked.getStringExtra("btc"));
		assertEquals("101", picked.getStringExtra("btcId"));
		assertTrue(picked.getStringExtra("btcScores").matches("\\d+")); // 评分出自评论，别的测试会添评论
		// Index 1 is the second date tab, the one pickTomorrow clicks.
		assertEquals(1, picked.getIntExtra("index", 0));
		back(form, picker);
		// Tomorrow is now plus 86400000 milliseconds, formatted the way the form prints dates.
		String tomorrow = new SimpleDateFormat("yyyy年MM月dd").format(new Date(System.currentTimeMillis() + 86400000L));
		assertEquals("李老师", text(form, 1001));
		// The time row shows the date, one space and the "HH:mm" slot.
		assertEquals(tomorrow + " " + slot, text(form, 1002));
	}
}
