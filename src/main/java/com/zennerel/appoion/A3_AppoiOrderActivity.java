/*
 * Builds the appointment order screen entirely in code. A root vertical LinearLayout holds a
 * weighted ScrollView for the content and a fixed footer with the send button. initLayout must run
 * first, because it creates the layout field that every later init method appends to. The sections
 * therefore appear on screen in the order onCreate calls them. Pressing the button only shows a
 * toast and closes the screen.
 */
package com.zennerel.appoion;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;
import com.zennerel.view.DouTextView;

public class A3_AppoiOrderActivity extends A2_BaseAppoionActivity
{
	/**
	 * This is the vertical container inside the scroll view that receives every section. It is
	 * null until initLayout runs, so calling another init method earlier throws a
	 * NullPointerException.
	 */
	private LinearLayout layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// super.onCreate has to come first, because it sets context and barView, which the
		// following lines use.
		super.onCreate(savedInstanceState);
        
        barView.initText("预约单", "");
        
        // The call order is the visual order: base info, project intro, service content, products,
        // then project details.
        this.initLayout(context);
        this.initBaseInfoView();
        this.initProInfoView();
        this.initServiceCentent();
        this.initPro();
        this.initProInfo();
	}
	
	public void initLayout(Context context)
	{
		//Root View
		LinearLayout groupView = new LinearLayout(context);
		groupView.setOrientation(LinearLayout.VERTICAL);
		groupView.setBackgroundColor(Color.parseColor("#F0F0F4"));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.setContentView(groupView, params);
		
		//Body View
        ScrollView sl = new ScrollView(context);
        // A height of 0 with weight 1.0 gives the scroll view all vertical space left after the
        // 48dp footer, which keeps the footer pinned at the bottom.
        LinearLayout.LayoutParams slParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        groupView.addView(sl, slParams);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // ScrollView is a FrameLayout and accepts only one direct child, so all sections go into
        // this single LinearLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        sl.addView(layout, layoutParams);
        
        //Foot View + BT
        this.initBtSend(groupView);
    }
	
	public void initBaseInfoView()
    {
    	// This is a 6dp cap strip with a top margin and no bottom margin. Together with the 10dp
    	// side margins shared by the rows below, it makes the rows read as one card.
    	View vTop = new View(context);
    	vTop.setBackgroundResource(R.drawable.half_rad_blue);
    	LinearLayout.LayoutParams vTopParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(6));
    	vTopParams.setMargins(PhoneUtil.dip2px(10), PhoneUtil.dip2px(10), PhoneUtil.dip2px(10), 0);
    	layout.addView(vTop, vTopParams);
    	
    	//用户姓名 电话
    	ComTextView tvLinkName = new ComTextView(context);
    	tvLinkName.setGravity(Gravity.CENTER_VERTICAL);
    	tvLinkName.setTextColor(Color.parseColor("#333333"));
    	tvLinkName.setText("用户姓名        13800000000");
    	tvLinkName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
    	tvLinkName.setBackgroundResource(R.drawable.bg_f0f0f4_0111);
    	tvLinkName.setPadding(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10), 0);
    	LinearLayout.LayoutParams tetLinkNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
    	tetLinkNameParams.setMargins(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10), 0);
    	layout.addView(tvLinkName, tetLinkNameParams);
    	
    	//时间
    	DouTextView tetLinkDate = new DouTextView(context);
    	tetLinkDate.tv.setText("时   间：");
    	tetLinkDate.tvValue.setText("2015.08.15   13:00");
    	tetLinkDate.setBackgroundResource(R.drawable.bg_f0f0f4_0110);
    	LinearLayout.LayoutParams tetLinkDateParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	// The date row gets 15dp top padding and the address row 15dp bottom padding, so the pair
    	// looks like one padded block.
    	tetLinkDate.setPadding(PhoneUtil.dip2px(10), PhoneUtil.dip2px(15), PhoneUtil.dip2px(10), PhoneUtil.dip2px(10));
    	tetLinkDateParams.setMargins(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10), 0);
    	layout.addView(tetLinkDate, tetLinkDateParams);
    	
    	//地址
    	DouTextView tetLinkAddr = new DouTextView(context);
    	tetLinkAddr.tv.setText("地   址：");
    	tetLinkAddr.tvValue.setText("分；公开是的刚开始；都看过；斯柯达；手动开关；手动开关；了");
    	tetLinkAddr.setBackgroundResource(R.drawable.bg_f0f0f4_0111);
    	LinearLayout.LayoutParams tetLinkAddrParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	tetLinkAddr.setPadding(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10), PhoneUtil.dip2px(15));
    	tetLinkAddrParams.setMargins(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10), 0);
    	layout.addView(tetLinkAddr, tetLinkAddrParams);
    	
    	//美容项目存放容器
    	RelativeLayout llPar = new RelativeLayout(context);
    	llPar.setBackgroundResource(R.drawable.bg_f0f0f4_0111);
    	LinearLayout.LayoutParams llParParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	llPar.setPadding(0, PhoneUtil.dip2px(15), 0, PhoneUtil.dip2px(15));
    	llParParams.setMargins(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10), 0);
    	layout.addView(llPar, llParParams);
    	
    	//预约单项目
    	DouTextView tetPro = new DouTextView(context);
    	tetPro.setId(1);
    	tetPro.setBackgroundDrawable(null);
    	tetPro.tv.setText("项   目：");
    	tetPro.tvValue.setText("微动力眼部减龄护理");
    	// The fixed 230dp width keeps the text left of the 50dp button plus its 10dp margins, as
    	// long as the screen is wide enough.
    	RelativeLayout.LayoutParams tetProParams = new RelativeLayout.LayoutParams(PhoneUtil.dip2px(230), LinearLayout.LayoutParams.WRAP_CONTENT);
    	llPar.addView(tetPro, tetProParams);
    	
    	//预约单美容师
    	DouTextView tetBea = new DouTextView(context);
    	tetPro.setId(2);
    	tetBea.setBackgroundDrawable(null);
    	tetBea.tv.setText("美容师：");
    	tetBea.tvValue.setText("陈晓雨");
    	RelativeLayout.LayoutParams tetBeaParams = new RelativeLayout.LayoutParams(PhoneUtil.dip2px(230), LinearLayout.LayoutParams.WRAP_CONTENT);
    	// tetPro has no rules and takes the top-left corner; bottom alignment puts tetBea below
    	// it, so the two rows stack.
    	tetBeaParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    	llPar.addView(tetBea, tetBeaParams);
    	
    	//时间配置按钮
    	ImageView hp = new ImageView(context);
    	tetPro.setId(3);
    	hp.setImageResource(R.drawable.time_choice);
    	RelativeLayout.LayoutParams hpParams = new RelativeLayout.LayoutParams(PhoneUtil.dip2px(50), PhoneUtil.dip2px(50));
    	hpParams.setMargins(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10), 0);
    	// The button is aligned to the right edge and vertically centered against the two text
    	// rows.
    	hpParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    	hpParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    	llPar.addView(hp, hpParams);
    }
	
	public void initProInfoView()
	{
		ComTextView tvTagProInfo = new ComTextView(context);
		tvTagProInfo.setText("项目介绍");
		tvTagProInfo.setTextColor(Color.parseColor("#999999"));
		// Section headers use a raw 24-pixel size and do not go through PhoneUtil.px2sp like the
		// body text. The same header style appears in initServiceCentent, initPro and initProInfo.
		tvTagProInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
    	LinearLayout.LayoutParams tvTagProInfoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	// Headers have 15dp above and 10dp below, a left margin only, and no right margin.
    	tvTagProInfoParams.setMargins(PhoneUtil.dip2px(10), PhoneUtil.dip2px(15), 0, PhoneUtil.dip2px(10));
    	layout.addView(tvTagProInfo, tvTagProInfoParams);
    	
    	ComTextView tvProInfo = new ComTextView(context);
    	// The intro block has no side margins, so its white background spans the full width,
    	// unlike the card above it.
    	tvProInfo.setBackgroundColor(Color.WHITE);
    	tvProInfo.setPadding(PhoneUtil.dip2px(10), PhoneUtil.dip2px(15), PhoneUtil.dip2px(10), PhoneUtil.dip2px(15));
    	tvProInfo.setTextColor(Color.parseColor("#333333"));
    	tvProInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
    	tvProInfo.setText("是的红薯黄蜀葵花速度严肃的发贺卡晚饭后开始学会放开是否撒发生电话费可视电话\u8985电视电话粉红丝带复合素");
    	LinearLayout.LayoutParams tvProInfoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	layout.addView(tvProInfo, tvProInfoParams);
	}
	
	public void initServiceCentent()
	{
		ComTextView tag = new ComTextView(context);
		// The duration and step count are part of the fixed header text and are not computed from
		// any data.
		tag.setText("服务内容 (90分钟 共7个步骤)");
		tag.setTextColor(Color.parseColor("#999999"));
		tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
    	LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	tagParams.setMargins(PhoneUtil.dip2px(10), PhoneUtil.dip2px(15), 0, PhoneUtil.dip2px(10));
    	layout.addView(tag, tagParams);
    	
    	HorizontalScrollView sl = new HorizontalScrollView(context);
    	LinearLayout.LayoutParams slParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	layout.addView(sl, slParams);
    	
    	
    	
	}
	
	public void initPro()
	{
		ComTextView tag = new ComTextView(context);
		tag.setText("产品介绍");
		tag.setTextColor(Color.parseColor("#999999"));
		tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
    	LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	tagParams.setMargins(PhoneUtil.dip2px(10), PhoneUtil.dip2px(15), 0, PhoneUtil.dip2px(10));
    	layout.addView(tag, tagParams);
    	
    	HorizontalScrollView sl = new HorizontalScrollView(context);
    	LinearLayout.LayoutParams slParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	layout.addView(sl, slParams);
    	
    	
    	
	}
	
	public void initProInfo()
	{
		//项目说明
		ComTextView tag = new ComTextView(context);
		tag.setText("项目说明");
		tag.setTextColor(Color.parseColor("#999999"));
		tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
    	LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	tagParams.setMargins(PhoneUtil.dip2px(10), PhoneUtil.dip2px(15), 0, PhoneUtil.dip2px(10));
    	layout.addView(tag, tagParams);
    	
    	// A vertical LinearLayout is enough here because the rows simply stack and there is no
    	// side button as in initBaseInfoView.
    	LinearLayout llPar = new LinearLayout(context);
    	llPar.setOrientation(LinearLayout.VERTICAL);
    	llPar.setBackgroundColor(Color.WHITE);
    	LinearLayout.LayoutParams llParParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	llPar.setPadding(0, PhoneUtil.dip2px(15), 0, PhoneUtil.dip2px(15));
    	layout.addView(llPar, llParParams);
    	
    	DouTextView tetPro = new DouTextView(context);
    	tetPro.setId(1);
    	tetPro.setBackgroundDrawable(null);
    	tetPro.tv.setText("项   目：");
    	tetPro.tvValue.setText("微动力眼部减龄护理");
    	LinearLayout.LayoutParams tetProParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	llPar.addView(tetPro, tetProParams);
    	
    	//美容师
    	DouTextView tetBea = new DouTextView(context);
    	tetPro.setId(2);
    	tetBea.setBackgroundDrawable(null);
    	tetBea.tv.setText("美容师：");
    	tetBea.tvValue.setText("陈晓雨");
    	LinearLayout.LayoutParams tetBeaParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	llPar.addView(tetBea, tetBeaParams);
    	
    	
	}
	
	/**
	 * 预约单底部发送按钮
	 * 
	 * @param view
	 */
	public void initBtSend(LinearLayout view)
	{
		LinearLayout out = new LinearLayout(context);
		out.setBackgroundColor(Color.WHITE);
		out.setGravity(Gravity.CENTER);
		// The footer has a fixed height of 48dp, which is the space the weighted scroll view
		// leaves free, and it centers its only child.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(48));
		view.addView(out, params);
		
		ComTextView btSend = new ComTextView(context);
		btSend.setText("马上预约");
		btSend.setGravity(Gravity.CENTER);
		btSend.setBackgroundResource(R.drawable.bg_f04877_3);
		btSend.setTextColor(Color.parseColor("#F04877"));
		btSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(36));
    	// A button 220dp wide and 34dp tall leaves 7dp of white bar above and below it inside the
    	// 48dp footer.
    	LinearLayout.LayoutParams btSendParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px(220), PhoneUtil.dip2px(34));
    	out.addView(btSend, btSendParams);
    	
    	//预约
    	btSend.setOnClickListener(new OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				// The click only shows a confirmation toast and then finishes, which returns to
				// the previous activity in the back stack.
				Toast.makeText(context, "预约成功", Toast.LENGTH_SHORT).show();
				
				// The toast is created before finish, so it is already queued when onDestroy later
				// clears context.
				finish();
			}
		});
	}
	
	
}
