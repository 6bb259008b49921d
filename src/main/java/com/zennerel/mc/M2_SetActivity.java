/*
 * Builds a settings screen with an empty list filling the top and a sign-out button pinned at the
 * bottom. Pressing the button wipes the signed-in user both from the static fields of AccConstant
 * and from the stored accInfo preferences, then closes the screen.
 */
package com.zennerel.mc;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zennerel.library.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;

public class M2_SetActivity extends M1_BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set before initViewGroup runs because that method builds every view with this
		// context.
		this.context = this;
		
		barView.initText("设置", "");
		initViewGroup();
	}
	
	public void initViewGroup(){
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#F0F0F4"));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		this.setContentView(layout,params);
		
		ListView lv = new ListView(context);
		// A height of 0 with weight 1 lets the list take all the height that the button and its
		// margins leave, which keeps the button at the bottom.
		LinearLayout.LayoutParams param_LL = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
		layout.addView(lv,param_LL);
		
		ComTextView tvSignOut = new ComTextView(context);
		tvSignOut.setText("退出登录");
		tvSignOut.setTextColor(Color.parseColor("#666666"));
		tvSignOut.setGravity(Gravity.CENTER);
		tvSignOut.setBackgroundResource(R.drawable.bg_666666_30);
		tvSignOut.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		LinearLayout.LayoutParams param_LL2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		param_LL2.setMargins(PhoneUtil.dip2px(30), 0, PhoneUtil.dip2px(30), PhoneUtil.dip2px(20));
		layout.addView(tvSignOut,param_LL2);
		tvSignOut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("accInfo", Context.MODE_PRIVATE);
				// Both the in-memory values and the stored copies are reset, so neither the
				// running process nor a later read of accInfo sees the old account.
				AccConstant.PHONE = "";
				AccConstant.USERID = 0;
				AccConstant.USERNAMEIAMGEURL = "";
				Editor edit = sp.edit();
				edit.putInt("userId", 0);
				edit.putString("phone", "");
				edit.putString("imageUrl", "");
				// Storing null under a key removes that key from the preferences.
				edit.putString("userName", null);
				// commit writes synchronously, so the cleared values are saved before finish
				// closes the screen.
				edit.commit();
				finish();
			}
		});
	}
}
