/*
 * Checks the appointment chooser for user 31002, after seeding a past, cancelled order at one
 * parlor. The quick button opens the quick form prefilled with that parlor and address, with the
 * parlor row disabled. The online button starts the online appointment activity with statu set to
 * 1. chooser, click and next come from the base test classes.
 */
package com.zennerel.home;

import static com.zennerel.rq.AccountTest.click;
import static com.zennerel.rq.AccountTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennerel.android.jlfnb.R;
import com.zennerel.appoion.A1_AppoByOrdinActivity;
import com.zennerel.appointment.QuickApponintmentFormActivity;
import com.zennerel.appointment.QuickTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 预约方式：约过的会员点"快速预约"，表单带着上次的美容院(不能改)；"在线预约"打开在线预约表单 */
@RunWith(RobolectricTestRunner.class)
public class QuickChooserTest extends QuickTest {

	@Test
	public void quickOpensTheFormAtTheLastParlorAndOnlineTheOnlineForm() throws Exception {
		synchronized (store) { // 上次在海曙店约过(已取消)
			// The order's bpId 2 and its address are what the form must show; its state '0' shows
			// that a cancelled order still counts as the last visit.
			store.orders.add(JSON.parseObject("{orderId:9361,uid:31002,type:'3',state:'0',bpId:2,beauticianId:103,"
					+ "address:'宁波市海曙区中山西路8号',reserveTime:1500000000,reserveTimeEnd:1500003600,isComment:'0',deleted:false,stateList:[]}"));
		}
		QuickAppointmentActvity chooser = chooser(31002);
		click(chooser, R.id.tv_appointmet_quick);
		QuickApponintmentFormActivity form = next(chooser, QuickApponintmentFormActivity.class);
		// The order carries no parlor name, so the form shows the name the server holds for bpId
		// 2.
		assertEquals("悦颜美容海曙店", ((TextView) form.findViewById(R.id.tv_beautyparlor)).getText().toString());
		assertEquals("宁波市海曙区中山西路8号", ((TextView) form.findViewById(R.id.details_address)).getText().toString());
		assertFalse(form.findViewById(R.id.line_beautyparlor).isEnabled());

		click(chooser, R.id.tv_appointmet_online);
		// next(...) already took the quick form's Intent, so this reads the one started by the
		// online button.
		Intent online = shadowOf(chooser).getNextStartedActivity();
		assertEquals(A1_AppoByOrdinActivity.class.getName(), online.getComponent().getClassName());
		assertEquals(1, online.getIntExtra("statu", 0));
	}
}
