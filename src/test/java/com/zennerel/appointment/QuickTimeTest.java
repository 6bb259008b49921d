/*
 * Books two slots with a beautician and then reopens the time picker from the form. The page must
 * have seven date tabs, and on tomorrow the booked pair must show as "reserve". The test then
 * picks a later free pair and checks the time range the form displays.
 */
package com.zennerel.appointment;

import static com.zennerel.rq.AccountTest.click;
import static com.zennerel.rq.AccountTest.next;
import static com.zennerel.rq.AccountTest.tap;
import static com.zennerel.rq.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.appointment.adapter.TimeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 速约选时间：七个日期页签，明天的时间段来自 /Reserve/booktime，刚约下的速约占着它的时间段；另选两段交回表单 */
@RunWith(RobolectricTestRunner.class)
public class QuickTimeTest extends QuickTest {

	@Test
	public void theBookedSlotsAreTakenAndOthersCanBeChosen() throws Exception {
		QuickApponintmentFormActivity form = quickForm(31005);
		type(form, 0, "孙女士");
		pickSalon(form, "悦颜美容鄞州店");
		TimeBean.TimeItemBean booked = pickBeautician(form, "李老师");
		submit(form);

		click(form, R.id.lin_time_choose);
		QuickAppiontmentTimeActivity page = next(form, QuickAppiontmentTimeActivity.class);
		// Tab ids start at 1000, and that first tab is labelled as today.
		assertTrue(((RadioButton) page.findViewById(1000)).getText().toString().startsWith("今天"));
		// Seven tabs mean ids 1000 to 1006 exist and 1007 does not.
		assertTrue(page.findViewById(1006) != null && page.findViewById(1007) == null);
		click(page, 1001);
		GridView grid = find(page.getWindow().getDecorView(), GridView.class);
		waitFor(() -> grid.getCount() > 0);
		int i = 0;
		// Finds the grid position of the first slot booked earlier by matching its time in
		// seconds.
		while (slot(grid, i).time != booked.time)
			i++;
		assertEquals("reserve", slot(grid, i).status);
		// Both slots of the submitted order are now taken.
		assertEquals("reserve", slot(grid, i + 1).status);
		// The search starts three positions past the first booked slot and moves on until two
		// neighbouring slots are free. For example, a booking at 5 and 6 starts the search at 8.
		for (i += 3; !"yes".equals(slot(grid, i).status) || !"yes".equals(slot(grid, i + 1).status); i++)
			;
		long start = slot(grid, i).time;
		cell(grid, i).performClick();
		cell(grid, i + 1).performClick();
		tap(page, "确定");
		back(form, page);
		// Times are in seconds, hence the multiplication by 1000. The label is the date and start
		// time, then "~" and the time 1800 seconds later. For example, a 10:00 start reads
		// "…10:00~10:30".
		assertEquals(new SimpleDateFormat("yyyy年MM月dd HH:mm").format(new Date(start * 1000)) + "~"
				+ new SimpleDateFormat("HH:mm").format(new Date((start + 1800) * 1000)),
				((TextView) form.findViewById(R.id.tv_time_choose)).getText().toString());
	}
}
