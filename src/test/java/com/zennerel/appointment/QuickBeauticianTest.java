/*
 * Opens the quick-booking form for user 31004 and picks the Yinzhou parlor. It opens the
 * beautician list, which must show only that parlor's beauticians, and taps one. The time screen
 * that follows must get her bookable days; two slots are picked there and the test goes back
 * twice. The picker's result must carry her id, image, days and both slots, and the form must show
 * her name and the first slot's start and end.
 */
package com.zennerel.appointment;

import static com.zennerel.rq.AccountTest.click;
import static com.zennerel.rq.AccountTest.next;
import static com.zennerel.rq.AccountTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.appointment.adapter.TimeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 速约选美容师：列出门店的美容师，点一位先选时间，美容师、评分、头像、可约天数和所选时间段一起回到表单 */
@RunWith(RobolectricTestRunner.class)
public class QuickBeauticianTest extends QuickTest {

	@Test
	public void pickABeauticianOfTheParlorAndHerTimes() throws Exception {
		QuickApponintmentFormActivity form = quickForm(31004);
		pickSalon(form, "悦颜美容鄞州店");
		click(form, R.id.line_beautician);
		QuickBeauticianActivity picker = next(form, QuickBeauticianActivity.class);
		waitFor(() -> texts(picker.getWindow().getDecorView()).contains("王老师"));
		List<String> shown = texts(picker.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("李老师"));
		assertFalse(shown.toString(), shown.contains("陈老师")); // 海曙店的
		tap(picker, "王老师");
		TimeViewActivity time = next(picker, TimeViewActivity.class);
		// The bookable days travel as the string "7".
		assertEquals("7", time.getIntent().getStringExtra("mDay"));
		// pickTwo returns the first of the two slots it picks; the form's time label is built from
		// that one.
		TimeBean.TimeItemBean first = pickTwo(time);
		back(picker, time);
		back(form, picker);

		// The picker's result intent is what the form used to fill its fields.
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("102", result.getStringExtra("btcId"));
		assertEquals("http://api.example/static/img/b102.png", result.getStringExtra("btcImageurl"));
		assertEquals("7", result.getStringExtra("aday"));
		assertEquals(2, ((ArrayList<?>) result.getSerializableExtra("secletTimeList")).size());
		assertEquals("王老师", ((TextView) form.findViewById(R.id.tv_beautician)).getText().toString());
		// Times are seconds, so they are multiplied by 1000; the shown range ends 1800 s, or 30
		// minutes, after the first slot starts.
		assertEquals(new SimpleDateFormat("yyyy年MM月dd HH:mm").format(new Date(first.time * 1000)) + "~"
				+ new SimpleDateFormat("HH:mm").format(new Date((first.time + 1800) * 1000)),
				((TextView) form.findViewById(R.id.tv_time_choose)).getText().toString());
	}
}
