/*
 * Checks quick booking's refusals. On the chooser, an open quick order brings a popup, a changed
 * user state brings the members-only popup, and a logged-out user is sent to login. On the form,
 * each missing piece is asked for in turn by a toast. A slot taken by another user just before
 * submit is refused, and no order is added.
 */
package com.zennerel.appointment;

import static com.zennerel.rq.AccountTest.accInfo;
import static com.zennerel.rq.AccountTest.click;
import static com.zennerel.rq.AccountTest.next;
import static com.zennerel.rq.AccountTest.type;
import static com.zennerel.rq.AccountTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.zennerel.android.jlfnb.R;
import com.zennerel.appointment.adapter.TimeBean;
import com.zennerel.home.QuickAppointmentActvity;
import com.zennerel.library.info.AccConstant;
import com.zennerel.rq.activity.RQ1_LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * 速约的拒绝和表单的检查：已有待服务的速约(2029)、不是店内会员(2028)弹出说明，未登录先登录；
 * 表单逐项提示先选美容院、美容师、时间；提交前时间被别人约了答 2006
 */
@RunWith(RobolectricTestRunner.class)
public class QuickChecksTest extends QuickTest {

	@Test
	public void chooserRefusesAnOpenQuickOrderANonMemberAndLoggedOut() throws Exception {
		synchronized (store) { // 还有一张待服务的速约
			// User 31008 already has an order with beautician 103, which is the open quick order
			// the first tap must refuse.
			store.orders.add(JSON.parseObject("{orderId:9381,uid:31008,type:'3',state:'2',bpId:2,beauticianId:103,"
					+ "address:'宁波市海曙区中山西路8号',reserveTime:1500000000,reserveTimeEnd:1500003600,isComment:'0',deleted:false,stateList:[]}"));
		}
		QuickAppointmentActvity chooser = chooser(31008);
		click(chooser, R.id.tv_appointmet_quick);
		// popup() waits for a new popup, so this text cannot come from an earlier one.
		assertTrue(popup().contains("您已有待服务的速约, 请服务完成后再约"));
		// Closing the popup with its button before the next tap.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_error_sure).performClick();

		synchronized (store) {
			// Changing only the user's state turns the next refusal into the members-only message.
			store.user(31008).put("state", "0");
		}
		click(chooser, R.id.tv_appointmet_quick);
		assertTrue(popup().contains("很抱歉！快速预约功能暂时只提供店内会员使用！"));

		// Login is cleared both in the stored preferences and in the static USERID, the two places
		// the app reads it from.
		accInfo().edit().remove("userId").commit(); // 退出了登录
		AccConstant.USERID = 0;
		click(chooser, R.id.tv_appointmet_quick);
		next(chooser, RQ1_LoginActivity.class);
	}

	/** 等新的说明弹窗，返回它的文字 */
	private static java.util.List<String> popup() {
		// The popup is compared by identity, so the wait ends only once a different popup exists.
		PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
		return texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
	}

	@Test
	public void eachMissingPieceIsAskedForAndATakenSlotIsRefused() throws Exception {
		QuickApponintmentFormActivity form = quickForm(31009);
		// Each tap hits the first missing step: parlor before beautician, beautician before time,
		// and time before submit.
		click(form, R.id.line_beautician);
		waitForToast("请先选择美容院");
		click(form, R.id.lin_time_choose);
		waitForToast("请先选择美容师");
		click(form, R.id.tv_submit);
		waitForToast("请选择预约时间");

		type(form, 0, "郑女士");
		pickSalon(form, "悦颜美容海曙店");
		TimeBean.TimeItemBean first = pickBeautician(form, "陈老师");
		synchronized (store) { // 提交之前，别人约走了陈老师的这段时间
			// Same beautician, 103, and exactly the chosen slot, first.time to first.time + 1800.
			store.orders.add(JSON.parseObject("{orderId:9391,uid:31010,type:'3',state:'2',bpId:2,beauticianId:103,address:'',"
					+ "reserveTime:" + first.time + ",reserveTimeEnd:" + (first.time + 1800) + ",isComment:'0',deleted:false,stateList:[]}"));
		}
		// The order count before submit; the refused submit must not change it.
		int orders = store.orders.size();
		click(form, R.id.tv_submit);
		// Submit first shows a confirmation dialog, and the request goes out only after its
		// positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("该时间已被预约, 请重新选择时间");
		assertEquals(orders, store.orders.size());
	}
}
