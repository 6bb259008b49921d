/*
 * Checks that the phone icons on the parlor header and on the beautician screen's parlor row each
 * start a dial Intent with that parlor's number. Both screens wait for the parlor name before
 * clicking, so the number has arrived. assertDialed reads and consumes the screen's next started
 * Intent. It requires the dial action and an exact tel Uri.
 */
package com.zennerel.parlor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zennerel.hairdresser.BeauticianDetailTest;
import com.zennerel.hairdresser.H2_HrterDtlActivity;
import com.zennerel.hairdresser.view.SubParItemView;
import com.zennerel.rq.AccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 电话图标(门店详情头部、美容师详情的门店行)经 Service.toCallService 打开拨号盘，号码已填好 */
@RunWith(RobolectricTestRunner.class)
public class CallTest extends AccountTest {

	@Test
	public void phoneIconsOpenTheDialerWithTheParlorsNumber() {
		P1_NParlorDtlActivity p1 = show(P1_NParlorDtlActivity.class, ParlorDetailTest.parlor(2));
		waitFor(() -> texts(p1.getWindow().getDecorView()).contains("悦颜美容海曙店"));
		// The header icon is reached by its id 3005; click fails if it is not visible and enabled.
		click(p1, 3005);
		assertDialed(p1, "0574-88880002");

		H2_HrterDtlActivity h2 = show(H2_HrterDtlActivity.class, BeauticianDetailTest.beautician(104));
		waitFor(() -> texts(h2.getWindow().getDecorView()).contains("悦颜美容西湖店"));
		// The icon is the view with id 5 inside the parlor row, looked up under that row only so
		// other rows cannot match.
		shadowOf((View) find(h2.getWindow().getDecorView(), SubParItemView.class).findViewById(5)).checkedPerformClick();
		assertDialed(h2, "0571-88880003");
	}

	private static void assertDialed(Activity a, String number) {
		// getNextStartedActivity removes the Intent it returns, so each call checks a fresh start.
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Uri equality compares the full string, so the number must match including the area code
		// hyphen.
		assertEquals(Uri.parse("tel:" + number), dial.getData());
	}
}
