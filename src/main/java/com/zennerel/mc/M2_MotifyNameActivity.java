/*
 * Lets the user change their nickname. onCreate opens the "accInfo" preferences, builds the whole
 * layout in code through initViewGroup and fills the field with the stored "userName". Tapping the
 * confirm button disables it and compares the trimmed input with the stored name; only a different
 * name goes on to commitUserName, which posts uid, nickname and appcode to the server. A response
 * code of "1000" writes the new name back to preferences, returns it to the caller as the "name"
 * extra with RESULT_OK and closes the screen. Any other outcome re-enables the button so the user
 * can try again.
 */
package com.zennerel.mc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.view.ComTextView;

import java.util.HashMap;
import java.util.Map;

public class M2_MotifyNameActivity extends M1_BaseActivity {
	private ComTextView tvSend;
	private EditText etName;
	private String userName;
	/**
	 * Created on the first commit and then reused; each submit overwrites the same three keys, so
	 * a retry always sends the current values.
	 */
	private Map<String, Object> params = null;
	
	/**
	 * Snapshot of the stored name taken in onCreate, used to skip requests that would change
	 * nothing; it is never refreshed because a successful save finishes the activity.
	 */
	private String oldUserName;
	private SharedPreferences sp;
	/**
	 * The launching intent is reused as the result intent, so any extras it already carries go
	 * back to the caller along with "name".
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(sp == null){
			sp = getSharedPreferences("accInfo", MODE_PRIVATE);
		}
		intent = getIntent();
		
		barView.initText("昵称设置", "");
		initViewGroup();
		
		// Must run after initViewGroup, since etName is created there; with no stored name the
		// default is "", which is also what an empty field trims to.
		oldUserName = sp.getString("userName", "");
		etName.setText(oldUserName);
	}
	
	public void initViewGroup(){
		FrameLayout layout = new FrameLayout(context);
		layout.setBackgroundColor(Color.parseColor("#F0F0F4"));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		this.setContentView(layout,params);
		
		LinearLayout llName = new LinearLayout(context);
		llName.setGravity(Gravity.CENTER_VERTICAL);
		llName.setBackgroundColor(0xFFFFFFFF);
		LayoutParams param_FL = new LayoutParams(LayoutParams.MATCH_PARENT,PhoneUtil.dip2px(48));
		layout.addView(llName,param_FL);
		
		ComTextView tvTag = new ComTextView(context);
		tvTag.setText("设置昵称：");
		tvTag.setTextColor(Color.parseColor("#999999"));
		tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams param_LL = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param_LL.setMargins(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		llName.addView(tvTag,param_LL);
		
		etName = new EditText(context);
		etName.setHint("新昵称");
		// Caps typed or pasted input at six chars, counted per char, so six Chinese characters or
		// six Latin letters both just fit.
		etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		etName.setBackgroundColor(Color.TRANSPARENT);
		etName.setTextColor(Color.parseColor("#333333"));
		etName.setHintTextColor(Color.parseColor("#999999"));
		etName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		LinearLayout.LayoutParams param_LL2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llName.addView(etName,param_LL2);
		
		ComTextView tvPrompt = new ComTextView(context);
		tvPrompt.setText("建议中文不超过4个汉字,英文不超过20个字符");
		tvPrompt.setTextColor(Color.parseColor("#999999"));
		tvPrompt.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		LayoutParams param_FL2 = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The 58dp top margin places the prompt under the 48dp name row, leaving a 10dp gap.
		param_FL2.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(58), 0, 0);
		layout.addView(tvPrompt,param_FL2);
		
		tvSend = new ComTextView(context);
		tvSend.setText("确定");
		tvSend.setTextColor(0xFFFFFFFF);
		tvSend.setGravity(Gravity.CENTER);
		tvSend.setBackgroundResource(R.drawable.bt_r30);
		tvSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		FrameLayout.LayoutParams param_FL3 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		// The 88dp top margin places the button below the prompt line.
		param_FL3.setMargins(PhoneUtil.dip2px(30), PhoneUtil.dip2px(88), PhoneUtil.dip2px(30), 0);
		layout.addView(tvSend,param_FL3);
		
		tvSend.setOnClickListener(new OnClickListener() {
			
			@Override
			@SuppressLint("CommitPrefEdits")
			public void onClick(View v) {
				// Disabled before any check so a double tap cannot start two requests; each path
				// re-enables it: the same-name branch here, and both callbacks in commitUserName.
				tvSend.setEnabled(false);
				userName = etName.getText().toString().trim();
				// Compared after trimming, so "  Tom " against a stored "Tom" counts as unchanged
				// and shows the same-name toast.
				if(!oldUserName.equals(userName)){
					commitUserName();
				}else{
					Toast.makeText(context, "修改失败与原名相同", Toast.LENGTH_SHORT).show();
					tvSend.setEnabled(true);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The activity is finished here, and the event is still passed on to super.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// Clears the inherited context field before the base teardown runs.
		context = null;
		super.onDestroy();
	}

	public void commitUserName(){
		if(params == null){params = new HashMap<String, Object>();}
		params.put("uid", AccConstant.getUserId(this.context));
		params.put("nickname", userName);
		params.put("appcode", AccConstant.APPCODE);
		HttpUtils http = new HttpUtils();
		http.requestResponseByMap(context, 1, 
				"http://android.app.example/index.php/v1.4.6/User/setNickname", params, 
				new HttpUtils.ResponseByMapListener() {
					
					@Override
					public void onResponse(Map<String, Object> resp) {
						tvSend.setEnabled(true);
						// Concatenating with "" turns the code into a string, so a numeric 1000
						// and the text "1000" both match; a null response, or a missing key that
						// becomes "null", goes to the failure toast.
						if(resp != null && "1000".equals(""+resp.get("respCode"))){
							Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
							Editor edit = sp.edit();
							edit.putString("userName", userName);
							// commit writes synchronously, so the preference already holds the new
							// name when the caller gets the result.
							edit.commit();
							intent.putExtra("name", userName);
							setResult(RESULT_OK, intent);
							finish();
						}else{
							CusTomToast.showToast(getApplicationContext(), "设置失败", 1500);
						}
					}
					
					@Override
					public void onError(String error) {
						// A network error only re-enables the button; no message is shown.
						tvSend.setEnabled(true);
					}
				});
	}
}
