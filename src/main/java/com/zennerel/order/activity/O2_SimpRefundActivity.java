/*
 * Adds the concrete form to the refund application screen. After the parent's onCreate sets up the
 * bar and starts the details request, it appends a penalty notice, the holder, card and bank rows
 * and a note, then a confirm button. The button drives the parent's validate-then-submit flow.
 * initInfoView has to run before any tap, because initParams reads the EditText fields that it
 * assigns.
 */
package com.zennerel.order.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;

import java.util.Map;

/*
 * 功能：简单退款页面
 */
public class O2_SimpRefundActivity extends O2_RefundApplicationActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so these views are appended to layout after anything the
		// parent added there.
		initInfoView();
		initBtnSend();
	}

	/*
	 * 功能：初始化信息编辑界面
	 */
	public void initInfoView() {
		ComTextView txtTag1 = new ComTextView(context);
		txtTag1.setText("*预约时间前3小时内退款，扣除20%的违约金");
		txtTag1.setGravity(Gravity.CENTER);
		txtTag1.setTextColor(Color.parseColor("#f64c3b"));
		txtTag1.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		LinearLayout.LayoutParams txtTagParams1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtTagParams1.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(5),
				PhoneUtil.dip2px(12), PhoneUtil.dip2px(0));
		layout.addView(txtTag1, txtTagParams1);
		
		ComTextView txtTag = new ComTextView(context);
		txtTag.setText("请填写接受退款的银行卡号");
		txtTag.setGravity(Gravity.CENTER);
		txtTag.setTextColor(Color.parseColor("#999999"));
		txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams txtTagParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtTagParams.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(14),
				PhoneUtil.dip2px(12), PhoneUtil.dip2px(4));
		layout.addView(txtTag, txtTagParams);
		// The first two rows pass flag 0 and get a divider below them; the bank row is last and
		// passes 1, so it has none.
		editUserName = initEditView("持卡人：", "请输入持卡人姓名", 0);
		editCardNum = initEditView("卡    号：", "请输入银行卡号", 0);
		editBankName = initEditView("银    行：", "请选择所属银行", 1);
		ComTextView txtTag3 = new ComTextView(context);
		txtTag3.setText("*温馨提示：退款将在7-12个工作日返还您填写的账号。退款金额将在7~10个工作日退回到您提交的银行卡账号上，请留意银行短信提醒。");
		txtTag3.setTextColor(Color.parseColor("#999999"));
		txtTag3.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		LinearLayout.LayoutParams txtTagParams3 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtTagParams3.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(5),
				PhoneUtil.dip2px(12), PhoneUtil.dip2px(0));
		layout.addView(txtTag3, txtTagParams3);
	}

	/*
	 * 功能：初始化发送按钮
	 */
	public void initBtnSend() {
		// Assigns the inherited txtCommit field, which toRefundForm re-enables in its callbacks.
		txtCommit = new ComTextView(context);
		txtCommit.setTextColor(Color.WHITE);
		txtCommit.setText("确定");
		txtCommit.setGravity(Gravity.CENTER);
		txtCommit.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		txtCommit.setBackgroundResource(R.drawable.bt_r30);
		LinearLayout.LayoutParams txtCommitParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		txtCommitParams.setMargins(PhoneUtil.dip2px(30), PhoneUtil.dip2px(25),
				PhoneUtil.dip2px(30), 0);
		layout.addView(txtCommit, txtCommitParams);
		txtCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled at once so repeat taps cannot submit twice. It is re-enabled here when
				// validation returns null, and otherwise by the request callbacks.
				txtCommit.setEnabled(false);
				Map<String,Object> params=initParams();
				if(params!=null){
					
					toRefundForm(params);
				}else{
					txtCommit.setEnabled(true);
				}
			}
		});
	}

}
