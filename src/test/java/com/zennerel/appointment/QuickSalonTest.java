/*
 * Opens the quick form for user 31003, picks a salon and checks several things. The picker must
 * list only the Ningbo salons, and its result must carry salon id "1" with the name and address
 * shown on the form. Opening the picker again must pass the current salon id in its Intent.
 */
package com.zennerel.appointment;

import static com.zennerel.rq.AccountTest.click;
import static com.zennerel.rq.AccountTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zennerel.android.jlfnb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 速约选美容院：列出所在城市的门店，选中的门店连同地址回到表单；再选时带着当前的门店 */
@RunWith(RobolectricTestRunner.class)
public class QuickSalonTest extends QuickTest {

	@Test
	public void pickAParlorOfTheCity() throws Exception {
		QuickApponintmentFormActivity form = quickForm(31003);
		// The salon row is enabled for a user with no earlier quick booking. The click further
		// down depends on that.
		assertTrue(form.findViewById(R.id.line_beautyparlor).isEnabled()); // 没约过：自己选门店
		QuickBeautySalonActivty picker = pickSalon(form, "悦颜美容鄞州店");
		List<String> shown = texts(picker.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("悦颜美容海曙店"));
		assertFalse(shown.toString(), shown.contains("悦颜美容西湖店")); // 杭州的店
		// pickSalon has already finished the picker, but its result Intent can still be read
		// through the shadow.
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("1", result.getStringExtra("salonId"));
		assertEquals("悦颜美容鄞州店", ((TextView) form.findViewById(R.id.tv_beautyparlor)).getText().toString());
		assertEquals("宁波市鄞州区天童南路1号", ((TextView) form.findViewById(R.id.details_address)).getText().toString());

		click(form, R.id.line_beautyparlor);
		// The second picker must get the salon chosen a moment ago as its "salonId" extra.
		assertEquals("1", next(form, QuickBeautySalonActivty.class).getIntent().getStringExtra("salonId"));
	}
}
