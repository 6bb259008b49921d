/*
 * Builds a service-package detail screen entirely in code, with no layout XML. A full-screen
 * FrameLayout holds three things: a scrolling vertical column, a title bar laid over it, and a
 * booking strip docked at the bottom. onCreate calls the init methods in a fixed order.
 * initViewGroup must run first because every other method adds views into layout. initScrollView
 * creates slLayout, and each later section appends to that column, so the call order is the
 * on-screen order. The title bar starts fully transparent and fades in as the column scrolls past
 * its 180dp header image.
 */
package com.zennerel.pack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.MyMainScrollView;
import com.zennerel.pack.view.IntroInfoItemView;
import com.zennerel.pack.view.ParInfoItemView;
import com.zennerel.library.view.BarView;
import com.zennerel.view.ComTextView;

/**
 * 服务套餐详情(项目、门店)
 */
public class MoreTimesActivity extends Activity
{
	private Context context;

	private BarView barView;
	private FrameLayout layout;
	private LinearLayout slLayout;

	private ImageView ivPho;
	private ParInfoItemView pvAddress;

	/**
	 * Icons paired by index with the strings of R.array.lls_flow in initBottom, so this array
	 * needs at least as many entries as that string array.
	 */
	private int[] reIds = {R.drawable.stander,R.drawable.consumption,R.drawable.desensitization};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before any content is set, so this has to precede
		// initViewGroup's setContentView call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		context = this;

		initViewGroup();
		initScrollView();
		initBarView();
		initInfoView();
		initBottom(getResources().getStringArray(R.array.lls_flow),reIds);
		initProListView();

		// The strip is added last so it draws above the scroll view; its own layout params already
		// pin it to the bottom.
		layout.addView(initBtSend());
	}

	public void initViewGroup()
	{
		layout = new FrameLayout(context);
		layout.setBackgroundColor(Color.parseColor("#F0F0F4"));

		// -1 is MATCH_PARENT, so the frame fills the whole window.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
		setContentView(layout,params);
	}

	//初始化滚动视图，标题栏随滚动渐显
	public void initScrollView()
	{
		// Guards against being called before initViewGroup, which would otherwise leave no frame
		// to add the scroll view to.
		if (layout == null) initViewGroup();

		MyMainScrollView sl = new MyMainScrollView(context);
		FrameLayout.LayoutParams slParams = new FrameLayout.LayoutParams(-1, -1);
		layout.addView(sl, slParams);

		slLayout = new LinearLayout(context);
		slLayout.setOrientation(1);
		FrameLayout.LayoutParams slLayoutParams = new FrameLayout.LayoutParams(-1, -1);
		sl.addView(slLayout, slLayoutParams);

		ivPho = new ImageView(context);
		ivPho.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ivPho.setImageResource(com.zennerel.android.jlfnb.R.drawable.icon_empty);
		LinearLayout.LayoutParams ivPhoParmas=new LinearLayout.LayoutParams(-1, PhoneUtil.dip2px(180));
		slLayout.addView(ivPho, ivPhoParmas);

		// The listener reads barView only when a scroll happens, which is after initBarView has
		// run in onCreate.
		sl.setOnScrollListener(new MyMainScrollView.OnScrollListener(){
			@SuppressLint("NewApi") @Override
			public void onScroll(int scrollY)
			{
				// Scroll distance divided by the header image height gives the bar's opacity. For
				// example, with a 540 px header, scrollY 270 gives alpha 0.5; past the header,
				// alpha is clamped to 1 and only set once.
				float y = scrollY / (float)PhoneUtil.dip2px(180);
				if (y < 1.0f)
					barView.setAlpha(y);
				else if (barView.getAlpha() < 1.0f)
					barView.setAlpha(1.0f);
			}
		});
	}

	//初始化标题栏
	@SuppressLint("NewApi")
	public void initBarView()
	{
		barView = new BarView(context);
		barView.setAlpha(0.0f);
		barView.setBackgroundResource(R.drawable.white_line_6);
		barView.initView(R.drawable.arrow_left,"", Color.parseColor("#F04877")
				, PhoneUtil.px2sp(36),"", Color.parseColor("#F04877"),PhoneUtil.px2sp(30));
		barView.tvOther.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.nav_keep_red),null);

		FrameLayout.LayoutParams barViewParams
				= new FrameLayout.LayoutParams(-1,PhoneUtil.dip2px(48));
		barView.initText( "服务套餐详情", "");

		// The bar is added after the scroll view, so the FrameLayout draws it on top of the
		// content at the top edge.
		layout.addView(barView,barViewParams);
	}

	//初始化门店详细信息
	public void initInfoView()
	{
		IntroInfoItemView introView = new IntroInfoItemView(context);
		introView.setBackgroundResource(R.drawable.white_line_6);
		introView.setPadding(0,0,0,PhoneUtil.dip2px(15));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,-2);
		slLayout.addView(introView, params);
	}

	//初始化工艺流程
	public void initBottom(String[] res,int[] ids)
	{
		// One params object, with 15dp side margins and a 40dp height, is shared by every step
		// label.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, PhoneUtil.dip2px(40));
		params.setMargins(PhoneUtil.dip2px(15),0,PhoneUtil.dip2px(15),0);
		LinearLayout bottom = new LinearLayout(context);
		bottom.setGravity(Gravity.CENTER);
		bottom.setBackgroundColor(Color.WHITE);

		LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(-1,-2);
		// Each label takes the icon at the same index as its text. An ids array shorter than res
		// would throw ArrayIndexOutOfBoundsException.
		for(int i = 0; i < res.length; i++){
			ComTextView tv = new ComTextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setText(res[i]);
			// Unit 0 makes the text size be read as raw pixels.
			tv.setTextSize(0, PhoneUtil.px2sp(24));
			tv.setTextColor(Color.parseColor("#999999"));
			tv.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
			tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(ids[i]),
					null, null, null);
			// Inserting at index i keeps the labels in array order inside the centered row.
			bottom.addView(tv, i, params);
		}
		slLayout.addView(bottom,bottomParams);
	}

	//初始化套餐介绍
	public void initProInfoView()
	{
		ComTextView tv = new ComTextView(context);
		tv.setText("套餐介绍");
		tv.setTextColor(Color.parseColor("#999999"));
		tv.setTextSize(0, PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
		params.setMargins(PhoneUtil.dip2px(12),
				PhoneUtil.dip2px(15),0,PhoneUtil.dip2px(5));
		slLayout.addView(tv, params);

		ComTextView tvProInfo  = new ComTextView(context);
		tvProInfo.setLineSpacing(10,1.2f);
		tvProInfo.setPadding(PhoneUtil.dip2px(12),
				PhoneUtil.dip2px(15),PhoneUtil.dip2px(12),PhoneUtil.dip2px(15));
		tvProInfo.setBackgroundColor(Color.WHITE);
		tvProInfo.setText("套餐介绍套餐介绍套餐介绍套餐介绍套餐介绍套餐介绍"
				+ "套餐介绍套餐介绍套餐介绍套餐介绍套餐介绍套餐介绍"
				+ "套餐介绍套餐介绍套餐介绍套餐介绍套餐介绍");
		tvProInfo.setTextColor(Color.parseColor("#333333"));
		tvProInfo.setTextSize(0, PhoneUtil.px2sp(28));

		LinearLayout.LayoutParams tvProInfoParams = new LinearLayout.LayoutParams(-1,-2);
		slLayout.addView(tvProInfo, tvProInfoParams);
	}

	//初始化套餐项目信息
	public void initProListView()
	{
		ComTextView tv = new ComTextView(context);
		tv.setText("包含项目");
		tv.setTextColor(Color.parseColor("#999999"));
		tv.setTextSize(0, PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
		params.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(15)
				,0, PhoneUtil.dip2px(5));
		slLayout.addView(tv,params);

		// The list is created here without an adapter. Its wrap-content height sits inside the
		// scrolling column.
		ListView proList = new ListView(context);
		proList.setDividerHeight(1);

		LinearLayout.LayoutParams proListParams
				= new LinearLayout.LayoutParams(-1,-2);
		slLayout.addView(proList,proListParams);
	}

	//初始化项目产品信息
	public void initProjectView()
	{
		ComTextView tv = new ComTextView(context);
		tv.setText("项目产品");
		tv.setTextColor(Color.parseColor("#999999"));
		tv.setTextSize(0, PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
		params.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(15)
				,0, PhoneUtil.dip2px(5));
		slLayout.addView(tv, params);

		ComTextView proContent = new ComTextView(context);
		proContent.setLineSpacing(10, 1.2f);
		proContent.setText("项目产品项目产品项目产品项目产品项目产品项目产品"
				+ "项目产品项目产品项目产品项目产品项目产品项目产品"
				+ "项目产品项目产品项目产品项目产品项目产品项目产品");
		proContent.setTextColor(Color.parseColor("#333333"));
		proContent.setTextSize(0, PhoneUtil.px2sp(28));
		proContent.setPadding(PhoneUtil.dip2px(12),PhoneUtil.dip2px(15)
				,PhoneUtil.dip2px(12),PhoneUtil.dip2px(15));
		proContent.setBackgroundColor(Color.WHITE);

		LinearLayout.LayoutParams proContentParams =new LinearLayout.LayoutParams(-1,-2);
		slLayout.addView(proContent, proContentParams);
	}

	//初始化门店详细位置信息
	public void initparAddressView()
	{
		// The null check makes repeated calls add the address view only once.
		if(pvAddress == null){
			pvAddress = new ParInfoItemView(context);

			LinearLayout.LayoutParams pvAddressParams=new LinearLayout.LayoutParams(-1, PhoneUtil.dip2px(80));
			slLayout.addView(pvAddress,pvAddressParams);
		}
	}

	//初始化预约按钮
	public View initBtSend()
	{
		LinearLayout ll = new LinearLayout(context);
		ll.setGravity(Gravity.CENTER);
		ll.setBackgroundColor(Color.WHITE);
		// Gravity value 80 is Gravity.BOTTOM, docking the 48dp strip at the bottom of the frame
		// above the scrolling content.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, PhoneUtil.dip2px(48),80);
		ll.setLayoutParams(params);

		ComTextView btSend = new ComTextView(context);
		btSend.setText("预约服务");
		btSend.setGravity(Gravity.CENTER);
		btSend.setBackgroundResource(R.drawable.bg_f04877_3);
		btSend.setTextColor(Color.parseColor("#F04877"));
		btSend.setTextSize(0, PhoneUtil.px2sp(36));
		// The button gets a fixed size of 220 by 34 dp and is centered by the strip's gravity.
		FrameLayout.LayoutParams btSendParams = new FrameLayout.LayoutParams(PhoneUtil.dip2px(220),PhoneUtil.dip2px(34));
		ll.addView(btSend,btSendParams);

		return  ll;
	}
}
