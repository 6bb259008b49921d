/*
 * Opens the first parlor's qualifications screen and waits until both certificate images have been
 * added and loaded before checking the parlor's name, phone and address. The image wait runs per
 * child, so it only passes once every certificate has a drawable.
 */
package com.zennerel.parlor;

import static org.junit.Assert.*;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.rq.AccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 门店详情 → 美容院资质：门店名、电话、地址和资质证书 */
@RunWith(RobolectricTestRunner.class)
public class QualificationsTest extends AccountTest {

	@Test
	public void qualificationsShowTheParlorsCertificates() {
		P1_NParlorDtlActivity p1 = show(P1_NParlorDtlActivity.class, ParlorDetailTest.parlor(1));
		tap(p1, "美容院资质");
		ShopAptitudeActivity honours = next(p1, ShopAptitudeActivity.class);
		LinearLayout certificates = (LinearLayout) honours.findViewById(R.id.aptitude_certificate_layout);
		// The certificate views are added only after the answer arrives, so the count is awaited
		// first.
		waitFor(() -> certificates.getChildCount() == 2);
		for (int i = 0; i < 2; i++) { // 证书图片载入
			// Declared inside the loop so the lambda below captures this child alone.
			ImageView certificate = (ImageView) certificates.getChildAt(i);
			waitFor(() -> certificate.getDrawable() != null);
		}
		// The contact lines are checked last, after the slower image loads have finished.
		assertTrue(texts(honours.getWindow().getDecorView())
				.containsAll(List.of("悦颜美容鄞州店", "0574-88880001", "宁波市鄞州区天童南路1号")));
	}
}
