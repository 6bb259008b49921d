/*
 * Books from a beautician's own page. A form from BookParlorTest.serviceForm is tapped on the
 * beautician prompt, which starts A2_AppoiCosActivity. The test takes the AppoiCondition from that
 * intent, sets beautician 102 on it and opens H2 with the bottom bar showing. It taps "预约美容师",
 * returns to the form through BookParlorTest.backToForm, and expects the beautician's name in the
 * form.
 */
package com.zennerel.hairdresser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zennerel.appoion.A1_AppoByOrdinActivity;
import com.zennerel.appoion.A2_AppoiCosActivity;
import com.zennerel.library.entity.AppoiCondition;
import com.zennerel.parlor.BookParlorTest;
import com.zennerel.rq.AccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 预约表单 → 选美容师 → 美容师详情(底部"预约美容师")：回到表单，美容师已选好
 */
@RunWith(RobolectricTestRunner.class)
public class BookBeauticianTest extends AccountTest {

	@Test
	public void bookThisBeauticianFillsTheFormWithHer() throws Exception {
		A1_AppoByOrdinActivity form = BookParlorTest.serviceForm();
		tap(form, "请选择美容师");
		Intent picker = shadowOf(form).getNextStartedActivity();
		assertEquals(A2_AppoiCosActivity.class.getName(), picker.getComponent().getClassName());

		// 选美容师页的头像这样打开美容师
		AppoiCondition appo = (AppoiCondition) picker.getSerializableExtra("appoi");
		// Reuses the condition from the picker intent, so the services and parlor already chosen
		// carry over. Only the beautician id changes.
		appo.setBeauticianId(102);
		H2_HrterDtlActivity h2 = show(H2_HrterDtlActivity.class,
				new Intent(form, H2_HrterDtlActivity.class).putExtra("appo", appo).putExtra("isShowBottom", true));
		// "接单56次" shows that beautician 102's data has loaded.
		waitFor(() -> texts(h2.getWindow().getDecorView()).contains("接单56次"));
		tap(h2, "预约美容师");
		assertEquals(A1_AppoByOrdinActivity.class.getName(),
				shadowOf(h2).getNextStartedActivity().getComponent().getClassName());
		BookParlorTest.backToForm(form, picker);
		assertTrue(texts(form.getWindow().getDecorView()).contains("王老师"));
	}
}
