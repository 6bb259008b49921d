/*
 * Starts the other booking form with a beautician and salon but no service, as it would be opened
 * from a beautician's page. It picks one service from the grid and checks that the form shows it.
 * It also checks that the picker returned its id and that the form stored that id in preferences.
 */
package com.zennerel.appoion;

import static com.zennerel.rq.AccountTest.click;
import static com.zennerel.rq.AccountTest.next;
import static com.zennerel.rq.AccountTest.start;
import static com.zennerel.rq.AccountTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zennerel.library.entity.AppoiCondition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 预约表单(A1_NAppoionActivity)还没有项目时选一个：项目宫格(/Services/slist)，点一项回到表单，记下 serviceId1.service_id */
@RunWith(RobolectricTestRunner.class)
public class GridProTest extends AppoTest {

	@Test
	public void pickOneProjectForTheForm() throws Exception {
		AppoiCondition appo = new AppoiCondition(); // 美容师页的"预约"带来的：美容师和她的门店
		appo.setBeauticianId(101);
		appo.setBtcName("李老师");
		appo.setBeautyId(1);
		appo.setBeautyName("悦颜美容鄞州店");
		appo.setAddr("宁波市鄞州区天童南路1号");
		// Started directly with the "appo" extra, so the beautician and salon are already filled
		// and only the service row is empty.
		A1_NAppoionActivity form = start(A1_NAppoionActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), A1_NAppoionActivity.class).putExtra("appo", appo));
		assertEquals("请选择服务项目", text(form, 1000));

		click(form, 1000);
		A2_AppoiGridProActivity picker = next(form, A2_AppoiGridProActivity.class);
		waitFor(() -> texts(picker.getWindow().getDecorView()).contains("肩颈舒缓"));
		tap(picker, "肩颈舒缓");
		back(form, picker);
		assertEquals("肩颈舒缓", text(form, 1000));
		// The picker returns the service id as the int extra "proId".
		assertEquals(1003, shadowOf(picker).getResultIntent().getIntExtra("proId", 0));
		// The form writes the same id as a string into the serviceId1 preferences file under
		// service_id. Mode 0 opens it private.
		assertEquals("1003", form.getSharedPreferences("serviceId1", 0).getString("service_id", null));
	}
}
