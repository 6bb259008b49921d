/*
 * Builds, in code only, a vertical form with an address row, a label, a field for the detailed
 * address and a send button. onCreateView stores the host activity as the context, builds the
 * address row through initView, then appends the input widgets to the same root through
 * initHideView. setMargins changes the address row's kept layout params to choose whether it has a
 * top gap.
 */
package com.zennerel.appoion;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;

public class A3_AppoiAddressFragment extends Fragment
{
	private Context context;
	private ComTextView tvAddr;
	private ComTextView btSend;
	private EditText etAddrDtl;
	/**
	 * Kept as a field so setMargins can change the margins of the address row later; the same
	 * object is passed to addView in initView.
	 */
	private LinearLayout.LayoutParams eivAddrParams;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// Set first because initView and initHideView build every widget with this context.
		context = this.getActivity();
		
		LinearLayout rootView = (LinearLayout)this.initView();
		// Clearing btSend lets initHideView's null check pass, so the label, field and button are
		// added to each newly built root, even if an earlier view already created them.
		btSend = null;
		this.initHideView(rootView);
		return rootView;
	}
	
	/**
	 * Returns a root that fills its parent and holds only the address row: 40dp tall, 25dp side
	 * margins, 15dp bottom margin and no top margin.
	 */
	public View initView()
	{
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		
		tvAddr = new ComTextView(context);
		tvAddr.setText("青松区明湖路8号");
		tvAddr.setGravity(Gravity.CENTER_VERTICAL);
		tvAddr.setTextColor(Color.parseColor("#333333"));
		tvAddr.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		tvAddr.setBackgroundDrawable(null);
		tvAddr.setBackgroundResource(R.drawable.bg_line_f0f0f4);
		eivAddrParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		// Puts the map icon on the left of the address text.
		tvAddr.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(R.drawable.map), null, null, null);
		eivAddrParams.setMargins(PhoneUtil.dip2px(25), 0, PhoneUtil.dip2px(25), PhoneUtil.dip2px(15));
		layout.addView(tvAddr, eivAddrParams);
		tvAddr.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
			}
		});
		
		return layout;
	}
	
	/**
	 * Builds a full-width row 40dp tall with no children.
	 */
	public View initSearchView()
	{
		LinearLayout llSearch = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		llSearch.setLayoutParams(params);
		
		
		
		return llSearch;
	}
	
	/**
	 * Example: true gives margins of 25, 15, 25, 15 dp (left, top, right, bottom); false gives 25,
	 * 0, 25, 15 dp, the same as initView's default. initView assigns a new params object, so
	 * margins set before it runs are replaced.
	 */
	public void setMargins(boolean bool)
	{
		if (null == eivAddrParams)
		{
			eivAddrParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		}
		
		if (bool)
		{
			eivAddrParams.setMargins(PhoneUtil.dip2px(25), PhoneUtil.dip2px(15), PhoneUtil.dip2px(25), PhoneUtil.dip2px(15));
		}
		else
		{
			eivAddrParams.setMargins(PhoneUtil.dip2px(25), 0, PhoneUtil.dip2px(25), PhoneUtil.dip2px(15));
		}
	}
	
	public void initHideView(LinearLayout layout)
	{
		// btSend doubles as a marker that these widgets were already built, so a repeat call on
		// the same root adds nothing.
		if (null == btSend)
		{
			//门派号码
			ComTextView tag = new ComTextView(context);
			tag.setText("请输入门派号码:");
			tag.setTextColor(Color.parseColor("#999999"));
			tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
			LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tagParams.setMargins(PhoneUtil.dip2px(25), PhoneUtil.dip2px(15), PhoneUtil.dip2px(25), PhoneUtil.dip2px(10));
			layout.addView(tag, tagParams);
			
			etAddrDtl = new EditText(context);
			etAddrDtl.setHint("如3号楼A栋1805");
			etAddrDtl.setBackgroundResource(R.drawable.search_bar);
			etAddrDtl.setPadding(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10), 0);
			etAddrDtl.setHintTextColor(Color.parseColor("#999999"));
			etAddrDtl.setTextColor(Color.parseColor("#333333"));
			etAddrDtl.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
			LinearLayout.LayoutParams etAddrDtlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
			etAddrDtlParams.setMargins(PhoneUtil.dip2px(25), 0, PhoneUtil.dip2px(25), PhoneUtil.dip2px(16));
			layout.addView(etAddrDtl, etAddrDtlParams);
			
			btSend = new ComTextView(context);
			btSend.setText("预约");
			btSend.setTextColor(Color.WHITE);
			btSend.setGravity(Gravity.CENTER);
			btSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
			// This background comes from a different R class than the other drawables in the file.
			btSend.setBackgroundResource(com.zennerel.android.jlfnb.R.drawable.bt_r30);
			LinearLayout.LayoutParams btSendDtlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
			btSendDtlParams.setMargins(PhoneUtil.dip2px(25), 0, PhoneUtil.dip2px(25), PhoneUtil.dip2px(16));
			layout.addView(btSend, btSendDtlParams);
		}
	}
}
