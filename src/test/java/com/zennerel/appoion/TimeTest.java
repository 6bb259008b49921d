/*
 * Checks the 30-minute time picker against a slot that was just booked. The test books a slot
 * through the ordinary form, opens A2_AppoionTimeBy30Activty from that same form, and reads the
 * date tabs and the slot grid in its AppoTimeView. The time that chooseBeautician returned must
 * show status "reserve" and be disabled. pickTomorrow then chooses another slot, and that slot is
 * written back into the form's time field.
 */
package com.zennerel.appoion;

import static com.zennerel.rq.AccountTest.click;
import static com.zennerel.rq.AccountTest.next;
import static com.zennerel.rq.AccountTest.tap;
import static com.zennerel.rq.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListAdapter;

import com.zennerel.library.appo.view.AppoTimeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** 选时间：日期标签和 30 分钟的时间段(/Reserve/booktime)；刚预约掉的时间段是"已约"，点不了，换一个 */
@RunWith(RobolectricTestRunner.class)
public class TimeTest extends AppoTest {

	@Test
	public void bookedSlotIsTakenSoPickAnother() throws Exception {
		A1_AppoByOrdinActivity form = openForm();
		type(form, 0, "王女士");
		type(form, 1, "13800000001");
		chooseServices(form, "补水面膜");
		chooseParlor(form, "悦颜美容海曙店");
		String booked = chooseBeautician(form, "陈老师");
		tap(form, "确定");
		orderId(form);

		click(form, 1002);
		A2_AppoionTimeBy30Activty picker = next(form, A2_AppoionTimeBy30Activty.class);
		AppoTimeView view = find(picker.getWindow().getDecorView(), AppoTimeView.class);
		waitFor(() -> texts(view).contains("明天"));
		// The date tabs have ids from 1000 up. 1006 exists and 1007 does not, so there are seven
		// tabs, 1000 to 1006.
		assertTrue(view.findViewById(1000 + 6) != null && view.findViewById(1000 + 7) == null); // 7 天的日期标签
		// Selects the second tab, id 1001. The booked slot can only appear in the grid if it is on
		// the selected day.
		view.findViewById(1001).performClick();
		GridView grid = find(view, GridView.class);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		ListAdapter slots = grid.getAdapter();
		// Each grid item is a map with the keys "times" and "status". The first slot of the day is
		// 09:00.
		assertEquals("09:00", ((Map<?, ?>) slots.getItem(0)).get("times"));
		// If the booked time is not in the grid, taken stays -1 and the lookup below fails the
		// test.
		int taken = -1;
		for (int i = 0; i < slots.getCount(); i++)
			if (booked.equals(((Map<?, ?>) slots.getItem(i)).get("times")))
				taken = i;
		assertEquals("reserve", ((Map<?, ?>) slots.getItem(taken)).get("status"));
		assertFalse(slots.isEnabled(taken));
		String other = pickTomorrow(view);
		assertNotEquals(booked, other);
		back(form, picker);
		// The form's time field ends with a space and the chosen slot, so the date comes before
		// it.
		assertTrue(text(form, 1002).endsWith(" " + other));
	}
}
