/*
 * Builds a scrollable wallet screen in code with a balance header on a background and three
 * tappable rows below it. The first two rows are joined by a grey divider, and the last is set
 * apart by an 18 dp gap. Construction runs init, so setTatolMoney can be called on any constructed
 * instance. Row taps come back to this view's onClick, which maps each row id to a position of 0,
 * 1 or 2 and passes it to the listener from setOnClicklistener, if one is set.
 */
package com.zennerel.library.wallet.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;
import com.zennerel.library.view.OverScrollView;

public class WalletBillMainView extends OverScrollView implements View.OnClickListener
{
	/**
	 * Filled by init; txtBalan must exist before setTatolMoney runs, which both constructors
	 * ensure.
	 */
	private ComTextView txtBalan,txtRecharge,txtBill,txtPayPsw;
	public OnClicklistener onClicklistener;


	/**
	 * Shows the text after a "￥" prefix without parsing or rounding, so "8" becomes "￥8".
	 */
	public void setTatolMoney(String tatolMoney)
	{
		txtBalan.setText("￥"+tatolMoney);
	}
	
	public WalletBillMainView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public WalletBillMainView(Context context)
	{
		super(context);
		init(context, null);
	}

	public void init(Context context, AttributeSet attrs)
	{

		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		addView(layout, params);

		// The header is 125 dp tall and centres the balance above the label.
		LinearLayout top = new LinearLayout(context);
		top.setGravity(Gravity.CENTER);
		top.setOrientation(LinearLayout.VERTICAL);
		top.setBackgroundResource(R.drawable.bg_wallet_top);
		LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,PhoneUtil.dip2px(125));
		layout.addView(top,topParams);

		txtBalan = new ComTextView(context);
		txtBalan.setTextColor(Color.WHITE);
		txtBalan.getPaint().setFakeBoldText(true);
		txtBalan.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(48));
		LinearLayout.LayoutParams txtBalanParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		top.addView(txtBalan, txtBalanParams);
		
		ComTextView txtTag = new ComTextView(context);
		txtTag.setText("我的余额 (元 )");
		txtTag.setTextColor(Color.WHITE);
		txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		LinearLayout.LayoutParams txtTagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		txtTagParams.setMargins(0, PhoneUtil.dip2px(7), 0, 0);
		top.addView(txtTag, txtTagParams);
		
		//充值
		txtRecharge= getItemView(context, "充值",PhoneUtil.dip2px(18));
		// Id 1001 maps to position 0 in onClick, and 1002 and 1003 below map to 1 and 2, matching
		// top-to-bottom order.
		txtRecharge.setId(1001);
		layout.addView(txtRecharge);
		
		View line = new View(context);
		line.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		line.setBackgroundColor(Color.parseColor("#E1E1E1"));
		// Screen width less 24 dp, centred by the column's gravity, so the divider stops 12 dp
		// short of each edge.
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(PhoneUtil.getWidth(context)-PhoneUtil.dip2px(24), PhoneUtil.dip2px(1));
		layout.addView(line, lineParams);
		
		//余额记录
		txtBill= getItemView(context, "余额记录",PhoneUtil.dip2px(0));
		txtBill.setId(1002);
		layout.addView(txtBill);
		
		//设置支付密码
		txtPayPsw= getItemView(context, "设置支付密码",PhoneUtil.dip2px(18));
		txtPayPsw.setId(1003);
		layout.addView(txtPayPsw);
	}

	/**
	 * 
	 * 获取一个列表条目
	 * 
	 * @param context
	 * @param title
	 * @param top
	 * @return
	 */
	public ComTextView getItemView(Context context, String title, int top)
	{
		// Each call makes a new 48 dp, full-width row whose top margin is the given pixel value.
		// The params are set on the row itself, so layout.addView needs no params argument.
		ComTextView txtTitle = new ComTextView(context);
		txtTitle.setText(title);
		// All rows share this view as their listener, so every tap reaches onClick below.
		txtTitle.setOnClickListener(this);
		txtTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_right), null);
		txtTitle.setPadding(PhoneUtil.dip2px(12),0,PhoneUtil.dip2px(6),0);
		txtTitle.setBackgroundColor(Color.WHITE);
		txtTitle.setGravity(Gravity.CENTER_VERTICAL);
		txtTitle.setTextColor(Color.parseColor("#333333"));
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(48));
		params.setMargins(0, top, 0, 0);
		txtTitle.setLayoutParams(params);
		return txtTitle;
	}

	@Override
	public void onClick(View view)
	{
		if (onClicklistener != null)
		{
			// Subtracting the first id gives a zero-based position; a tap with no listener set
			// does nothing.
			onClicklistener.onClick(view, view.getId()-1001);
		}
	}

	public void setOnClicklistener(OnClicklistener onClicklistener)
	{
		this.onClicklistener = onClicklistener;
	}

	public static interface OnClicklistener
	{
		public void onClick(View view, int position);
	}

}
