/*
 * Feedback form built in code, with a scrollable text field capped at 500 characters, a live count
 * in its corner, and a submit button below it. Submitting first checks for 20 to 500 characters,
 * then posts the trimmed text with the user id and app code to the feedback endpoint. The button
 * is disabled for the whole attempt. It is enabled again after a validation failure, a non-success
 * respCode or a request error. On respCode 1000 the screen shows a thanks toast and closes.
 */
package com.zennerel.mc;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.view.ComTextView;

import java.util.HashMap;
import java.util.Map;

public class M1_FeedBackActivity extends M1_BaseActivity {

	private EditText etFeed; // 意见反馈
	private ComTextView tvCount; // 意见反馈个数
	private ComTextView tvSend; // 发送按钮
	private LinearLayout layout; // 最外层布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		barView.initText("意见反馈", "");
		// initViewGroup only creates the root layout. initEditComTextView and initBtSend add views
		// to the layout field it sets, so they must run after it, and in this order to put the
		// text area above the button.
		View view = initViewGroup();
		setContentView(view);

		initEditComTextView();
		initBtSend();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public View initViewGroup() {
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#F0F0F4"));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		return layout;
	}

	public void initEditComTextView() {
		ScrollView sl = new ScrollView(context);
		sl.setBackgroundColor(Color.WHITE);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(118));
		layout.addView(sl, params);
		FrameLayout fl = new FrameLayout(context);
		fl.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12),
				PhoneUtil.dip2px(5));
		android.widget.LinearLayout.LayoutParams flParams = new android.widget.LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(118));
		sl.addView(fl, flParams);
		etFeed = new EditText(context);
		int maxLength = 500; // 设置输入的最大字数
		// LengthFilter rejects typed or pasted text beyond 500 characters, so the counter tops out
		// at 500/500.
		InputFilter[] fArray = { new InputFilter.LengthFilter(maxLength) };
		etFeed.setFilters(fArray);
		etFeed.setGravity(Gravity.TOP); // 光标位置
		// A null background drops the EditText's default underline.
		etFeed.setBackgroundDrawable(null);
		// Lines get 5px of extra spacing on top of a 1.1 multiplier.
		etFeed.setLineSpacing(5, 1.1f); // 行间距
		etFeed.setHint("请填写您的20~500个字的宝贵意见");
		etFeed.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		etFeed.setTextColor(Color.parseColor("#333333")); // 输入文字颜色
		etFeed.setHintTextColor(Color.parseColor("#999999")); // 提示文字颜色
		FrameLayout.LayoutParams etParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(118));
		fl.addView(etFeed, etParams);

		tvCount = new ComTextView(context);
		tvCount.setText("0/500");
		tvCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		tvCount.setTextColor(Color.parseColor("#999999"));
		FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT
						| Gravity.BOTTOM);
		fl.addView(tvCount, tvParams);

		etFeed.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts raw characters, spaces included, before any trim, so typing "abc" shows
				// 3/500.
				int length = etFeed.getText().toString().length();
				tvCount.setText(length + "/500");
			}
		});
	}

	public void initBtSend() {
		tvSend = new ComTextView(context);
		tvSend.setTextColor(Color.WHITE);
		tvSend.setText("提交");
		tvSend.setGravity(Gravity.CENTER);
		tvSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		tvSend.setBackgroundResource(R.drawable.bt_r30);
		android.widget.LinearLayout.LayoutParams tvSendParams = new android.widget.LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		tvSendParams.setMargins(PhoneUtil.dip2px(30), PhoneUtil.dip2px(20),
				PhoneUtil.dip2px(30), 0);
		layout.addView(tvSend, tvSendParams);

		tvSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Disabled before anything else, so repeated taps cannot start a second submission
				// while one is pending.
				tvSend.setEnabled(false);
				int length = etFeed.getText().toString().length();
				// Checks the untrimmed length, while submitFeedBack sends trimmed text, so 20
				// spaces pass here but arrive as empty content. The upper bound of 501 matches the
				// 500-character filter.
				if (length >= 20 && length < 501) {
					submitFeedBack();
				} else {
					tvSend.setEnabled(true);
					CusTomToast.showToast(context, "请填写您的20~500个字的宝贵意见",
							500);
				}
			}
		});
	}

	// 意见反馈提交
	public void submitFeedBack() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", AccConstant.getUserId(context));
		params.put("appcode", AccConstant.APPCODE);
		// The trim applies only to the content that is sent, and the field keeps its text.
		params.put("content", etFeed.getText().toString().trim());

		HttpUtils http = new HttpUtils();
		http.requestResponseByMap(
				context,
				1,
				"http://android.shop.example/index.php/v1.4.6/User/feedback",
				params, new HttpUtils.ResponseByMapListener() {
					@Override
					public void onResponse(Map<String, Object> resp) {
						// On success the button stays disabled because the activity finishes.
						if ("1000".equals("" + resp.get("respCode"))) {
							Toast.makeText(context, "非常感谢您的宝贵意见,我们会尽快处理",
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							tvSend.setEnabled(true);
							// Any respCode other than 1000 and 1003 gets the generic failure
							// toast.
							if ("1003".equals("" + resp.get("respCode"))) {
								CusTomToast.showToast(context, "数据为空", 1500);
							} else {
								CusTomToast.showToast(context, "提交失败,请稍后重试", 1500);
							}
						}
					}

					@Override
					public void onError(String error) {
						// A request error only re-enables the button, and no message is shown.
						tvSend.setEnabled(true);
					}
				});
	}
}
