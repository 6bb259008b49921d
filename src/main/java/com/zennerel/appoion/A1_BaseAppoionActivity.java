/*
 * Base activity for the appointment screens. onCreate replaces the action bar with a BarView
 * titled for online booking and builds a scrolling root, and subclasses add their rows to the
 * vertical layout field. The helper methods build white rows sized in dp for that layout: an
 * address row, editable fields and text fields. context must stay set between onCreate and
 * onDestroy, since every helper builds its views from it.
 */
package com.zennerel.appoion;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.zennerel.android.baseActivity.BaseFragmentActivity;
import com.zennerel.library.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.BarView;
import com.zennerel.view.ComTextView;

/**
 * -----------------------------------------------------
 * 订单模块-BaseAppoionActivity
 * @Declare
 * 1、此为用户预约流程的BaseActivity
 * ------------------------------------------------------
 */
public class A1_BaseAppoionActivity extends BaseFragmentActivity {
	
	/**
	 * Id given to the content layout. The row helpers reuse small ids only inside their own
	 * RelativeLayout.
	 */
	protected final int ROOTID = 1;
	
	protected ActionBar actionBar;
	protected Context context;
	protected RelativeLayout reLayout;
	protected LinearLayout layout;
	protected BarView barView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context must be assigned before the two calls below, which build their views from it.
		context = this;
		this.customBarView();
		this.initLayout(context);
	}
	
	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy, so the row helpers must not be called after this point.
		context = null;
		super.onDestroy();
	}

	
	
	@SuppressLint("NewApi")
	private void customBarView() {
		// getActionBar returns null when the theme has no action bar, in which case the next line
		// throws NullPointerException.
		actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		barView = new BarView(context);
		barView.setBackgroundResource(R.drawable.white_line_6);
		barView.initView(R.drawable.arrow_left, "",Color.parseColor("#F04877"),PhoneUtil.px2sp(36), 
				"", Color.parseColor("#F04877"),
				PhoneUtil.px2sp(30));
		barView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		barView.initText("在线预约", "到店");
		barView.tvOther.setCompoundDrawablePadding(PhoneUtil.dip2px(3));
		barView.iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Any failure while hiding the soft keyboard is ignored so that the activity still
				// finishes.
				try {
                    MddApplication.hideSoftInput(A1_BaseAppoionActivity.this);
                } catch (Exception e) {
                }
				finish();
			}
		});
		actionBar.setCustomView(barView);
	}

	/**
	 * 构建可滚动的根布局：RelativeLayout 内嵌 ScrollView，内容放在竖向的 layout 中
	 */
	public void initLayout(Context context) {
		// The view tree is reLayout, holding a ScrollView that fills it, which holds the vertical
		// layout with id ROOTID where subclasses put their rows.
		reLayout = new RelativeLayout(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		ScrollView sl = new ScrollView(context);
		reLayout.setBackgroundColor(Color.parseColor("#F0F0F4"));
		setContentView(reLayout, params);
		
		layout = new LinearLayout(context);
		layout.setId(ROOTID);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams pLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		
		FrameLayout.LayoutParams rParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		
		reLayout.addView(sl, rParams);
		
		sl.addView(layout, pLayout);
	}
	
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		
	}
	public RelativeLayout initDTextItem(){
		RelativeLayout rl=new RelativeLayout(context);
		rl.setBackgroundColor(Color.WHITE);
		rl.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		// Each row is 68dp tall with 12dp side padding and LinearLayout params, so it is meant to
		// be added to layout.
		LinearLayout.LayoutParams lpRL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				PhoneUtil.dip2px(68));
		rl.setLayoutParams(lpRL);
		ImageView iv = new ImageView(context);
		// The ids 1 to 4 are local to this row and let the RIGHT_OF and BELOW rules place the
		// label to the right of the icon and the address under the label.
		iv.setId(1);
		iv.setImageResource(R.drawable.appo_addr);
		RelativeLayout.LayoutParams ivP=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ivP.setMargins(0, PhoneUtil.dip2px(12), 0, 0);
		rl.addView(iv, 0,ivP);
		
		ComTextView tvName = new ComTextView(context);
		tvName.setId(2);
		tvName.setSingleLine();
		tvName.setEllipsize(TextUtils.TruncateAt.END);
		tvName.setText("位置：");
		// Size unit 0 is TypedValue.COMPLEX_UNIT_PX, so the px2sp result is applied as raw pixels.
		tvName.setTextSize(0, PhoneUtil.px2sp(24));
		tvName.setTextColor(Color.parseColor("#999999"));
		RelativeLayout.LayoutParams rParams=new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rParams.setMargins(PhoneUtil.dip2px(3), PhoneUtil.dip2px(15),0, 0);
		rParams.addRule(RelativeLayout.RIGHT_OF,1);
		rl.addView(tvName, 1, rParams);
		
		ComTextView tvAddr = new ComTextView(context);
		tvAddr.setId(3);
		tvAddr.setSingleLine();
		tvAddr.setEllipsize(TextUtils.TruncateAt.END);
		tvAddr.setText("请选择服务美容院");
		tvAddr.setTextSize(0, PhoneUtil.px2sp(24));
		tvAddr.setTextColor(Color.parseColor("#333333"));
		RelativeLayout.LayoutParams adParams=new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		adParams.setMargins(PhoneUtil.dip2px(3), PhoneUtil.dip2px(4), 0, 0);
		adParams.addRule(RelativeLayout.RIGHT_OF,1);
		adParams.addRule(RelativeLayout.BELOW,2);
		rl.addView(tvAddr, 2, adParams);
		
		ImageView ivGo=new ImageView(context);
		ivGo.setId(1+3);
		ivGo.setImageResource(com.zennerel.android.jlfnb.R.drawable.arrow_right);
		RelativeLayout.LayoutParams igParams=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The rule value -1 equals RelativeLayout.TRUE, which pins the arrow to the right edge and
		// centers it vertically.
		igParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
		igParams.addRule(RelativeLayout.CENTER_VERTICAL,-1);
		rl.addView(ivGo, 3,igParams);
		
		return rl;
	}
	/**
	 * Builds a 48dp single-line input with the given hint and compound drawables. top is the top
	 * margin in dp, and the -2dp left margin shifts the field slightly outward.
	 */
	public EditText initEditItem(String hintText,int top,Drawable drawablel,Drawable drawablet,Drawable drawabler ,Drawable drawableb){
		EditText et = new EditText(context);
		et.setSingleLine();
		et.setBackgroundColor(Color.WHITE);
	    et.setCompoundDrawablePadding(PhoneUtil.dip2px(3));
	    et.setCompoundDrawablesWithIntrinsicBounds(drawablel, drawablet, drawabler, drawableb);
	    et.setTextColor(Color.parseColor("#333333"));
	    et.setHintTextColor(Color.parseColor("#999999"));
	    et.setTextSize( 0, PhoneUtil.px2sp(28));
		et.setHint(hintText);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				PhoneUtil.dip2px(48));
		lp.setMargins(PhoneUtil.dip2px(-2),PhoneUtil.dip2px(top), 0, 0);
		et.setLayoutParams(lp);
		return et;
	}
	/**
	 * Same white 48dp row as initEditItem but read-only, showing hintText as grey text with 12dp
	 * side padding. top is the top margin in dp.
	 */
	public ComTextView initTextItem(String hintText,int top,Drawable drawablel,Drawable drawablet,Drawable drawabler ,Drawable drawableb){
		ComTextView tv=new ComTextView(context);
		tv.setBackgroundColor(Color.WHITE);
		tv.setSingleLine();
		tv.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setText(hintText);
		tv.setTextColor(Color.parseColor("#999999"));
		tv.setCompoundDrawablePadding(PhoneUtil.dip2px(3));
		tv.setCompoundDrawablesWithIntrinsicBounds(drawablel, drawablet, drawabler, drawableb);
		tv.setTextSize( 0, PhoneUtil.px2sp(28));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				PhoneUtil.dip2px(48));
		lp.setMargins(0,PhoneUtil.dip2px(top), 0, 0);
		tv.setLayoutParams(lp);
		return tv;
	}
	
	/**
	 * Identical to initTextItem except for a 70dp bottom margin, which leaves space under this
	 * row.
	 */
	public ComTextView initTextItem1(String hintText,int top,Drawable drawablel,Drawable drawablet,Drawable drawabler ,Drawable drawableb){
		ComTextView tv=new ComTextView(context);
		tv.setBackgroundColor(Color.WHITE);
		tv.setSingleLine();
		tv.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setText(hintText);
		tv.setTextColor(Color.parseColor("#999999"));
		tv.setCompoundDrawablePadding(PhoneUtil.dip2px(3));
		tv.setCompoundDrawablesWithIntrinsicBounds(drawablel, drawablet, drawabler, drawableb);
		tv.setTextSize( 0, PhoneUtil.px2sp(28));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				PhoneUtil.dip2px(48));
		lp.setMargins(0,PhoneUtil.dip2px(top), 0, PhoneUtil.dip2px(70));
		tv.setLayoutParams(lp);
		return tv;
	}
	/**
	 * sendData is ignored, and the call just closes the activity.
	 */
	public void onclose(String sendData) {
		finish();
	}
}
