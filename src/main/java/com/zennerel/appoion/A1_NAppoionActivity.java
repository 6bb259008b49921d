/*
 * Collects an appointment booking: contact name and phone, service item, salon, beautician and
 * time. The choices are held in one AppoiCondition, appoi, and then posted to the server. onCreate
 * reads any incoming condition, adds the rows to layout in a fixed order and then lets initView
 * fill their texts from appoi. Each selection row opens a picker with startActivityForResult, and
 * onActivityResult copies the returned values into both the row text and appoi. The submit button
 * validates through initParams, goes through login when no user id exists, then calls submitOder.
 * onRestart merges the app-wide MddApplication.appoiCondition into appoi and then clears it.
 */
package com.zennerel.appoion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennerel.android.result.R1_ResultByOrderActivity;
import com.zennerel.library.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.entity.AppoiCondition;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.rq.activity.RQ1_LoginActivity;
import com.zennerel.utils.JsonUtils;
import com.zennerel.library.view.BarView;
import com.zennerel.view.ComTextView;
import com.zennerel.view.TabItemView;
import com.zennerel.view.WBWLineView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 预约
 */
public class A1_NAppoionActivity extends A1_BaseAppoionActivity implements
		View.OnClickListener {

	/**
	 * Submit button. It is disabled on click and re-enabled on validation failure, on any response
	 * or error, and when login returns.
	 */
	private ComTextView tvBt;
	/**
	 * Created on the first checkServiceWay call and reused after that, toggling between shown and
	 * dismissed.
	 */
	private PopupWindow pop;
	private ComTextView checkPro;
	private ComTextView checkTime;
	private ComTextView checkBtc;
	/**
	 * Salon row from initDTextItem. Child 1 holds the salon name and child 2 the address, and both
	 * are read by index in initView and onActivityResult.
	 */
	private RelativeLayout checkAddr;

	private Intent intent;
	private EditText linkName;
	private EditText linkPhone;

	/**
	 * Current selection state. An id of 0 or below counts as not chosen in every check in this
	 * class.
	 */
	private AppoiCondition appoi;
	private long time;
	/**
	 * Kept in a field so the same request can be resubmitted with the new uid after the login
	 * screen returns.
	 */
	private Map<String, Object> params;
	/**
	 * Static, so it is shared by all instances; it limits the 8002 toast to one per 2000 ms.
	 */
	private static long toastTime;
	private SharedPreferences sp;
	
	/**
	 * Request codes matched in onActivityResult; each picker uses its own code.
	 */
	private final int CHECKTIME = 1;
	private final int CHECKCOS = 2;
	private final int CHECKPROJECT = 3;
	private final int CHECKADDRESS = 4;
	private final int RESULT_LOGIN = 5;

	/**
	 * Sent as stype. The popup tab handlers change only the bar text, not this value.
	 */
	private int stype = 1;
	/**
	 * sdf1 builds the reserve_time string sent to the server, while sdf below builds the row text
	 * shown to the user.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd HH:mm");
	/**
	 * Day index returned by the beautician picker and handed back to the time picker.
	 */
	private int dayPosition;
	/**
	 * Beautician image and score from the CHECKCOS result, forwarded to the time picker.
	 */
	private String btcImageurl = null;
	private double btcScores;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MddApplication.getInstance().addActivity(this);
		intent = getIntent();
		if (intent != null) {
			// The extra may be absent; initView then replaces a null appoi with an empty one.
			appoi = (AppoiCondition) intent.getSerializableExtra("appo");
		}
		
		// accInfo preferences supply the prefilled contact name and phone.
		sp = getSharedPreferences("accInfo", Context.MODE_PRIVATE);
		barView.setOnRightClickListener(new BarView.OnRightClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);

		// Rows appear in call order: contact fields, selection rows, then the button. initView
		// must run last because it writes into those views.
		initLinkInfoView(context);
		initAppoContent(context);
		initBt(context);
		initView();
	}

	public void initView() {
		if (appoi != null) {
			if (appoi.getBeautyId() > 0) {
				// Name goes into child 1 and address into child 2 of the salon row.
				TextView name = (TextView) checkAddr.getChildAt(1);
				name.setText(appoi.getBeautyName());
				TextView address = (TextView) checkAddr.getChildAt(2);
				address.setText(appoi.getAddr());
			} else {
				((TextView) checkAddr.getChildAt(2)).setText("请选择美容院");
			}
			
			if (appoi.getBeauticianId() > 0) {
				checkBtc.setText(appoi.getBtcName());
			} else {
				checkBtc.setText("请选择美容师");
			}
			
			if (appoi.getServiceId() > 0) {
				checkPro.setText(appoi.getServiceName());
				// A service passed in with the intent locks the row by removing its click
				// listener.
				checkPro.setOnClickListener(null);
			} else {
				checkPro.setText("请选择服务项目");
			}
			
			if (appoi.getUserName() != null) {
				linkName.setText(appoi.getUserName());
			}
			if (appoi.getPhone() != null) {
				linkPhone.setText(appoi.getPhone());
			}

			if (appoi.getAppoData() == null) {
				checkTime.setText("请选择服务时间");
			}

		} else {
			// An empty condition replaces null so later code can set fields on it.
			appoi = new AppoiCondition();
		}
	}

	public void initLinkInfoView(Context context) {
		// layout is built lazily when the base class has not created it yet.
		if (layout == null) {
			initLayout(context);
		}

		linkName = initEditItem("请输入联系名称", 10, getResources().getDrawable(
				R.drawable.appo_name), null, null, null);
		linkName.setText(sp.getString("userName", ""));
		// Typing is capped at 6 characters.
		linkName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		
		layout.addView(linkName);

		WBWLineView v = new WBWLineView(context);
		LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		layout.addView(v, vParams);

		linkPhone = initEditItem("请输入手机号码", 0,
				getResources().getDrawable(R.drawable.appo_phone), null, null,
				null);
		linkPhone.setText(sp.getString("phone", ""));
		// Capped at 11 characters, the exact length initParams requires.
		linkPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		layout.addView(linkPhone);
	}

	public void initAppoContent(Context context) {
		// initLinkInfoView creates layout itself, so this call also covers the missing container.
		if (layout == null) {
			initLinkInfoView(context);
		}

		LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		checkPro = initTextItem("请选择美容项目", 10,
				getResources().getDrawable(R.drawable.appo_pro), null,
				getResources().getDrawable(com.zennerel.android.jlfnb.R.drawable.arrow_right), null);
		// Ids 1000 to 1003 are the case labels in onClick; changing one here requires the matching
		// change there.
		checkPro.setId(1000);
		checkPro.setOnClickListener(this);
		layout.addView(checkPro);

		WBWLineView v1 = new WBWLineView(context);
		layout.addView(v1, vParams);

		checkAddr = initDTextItem();
		checkAddr.setId(1003);
		checkAddr.setOnClickListener(this);

		LinearLayout.LayoutParams checkAddrParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(68));
		checkAddrParams.setMargins(0, PhoneUtil.dip2px(10), 0, 0);
		layout.addView(checkAddr, checkAddrParams);

		WBWLineView v2 = new WBWLineView(context);
		layout.addView(v2, vParams);

		checkBtc = initTextItem("请选择美容师", 0, getResources().getDrawable(
				R.drawable.appo_btc), null,
				getResources().getDrawable(com.zennerel.android.jlfnb.R.drawable.arrow_right), null);
		checkBtc.setId(1001);
		checkBtc.setOnClickListener(this);
		layout.addView(checkBtc);

		WBWLineView v3 = new WBWLineView(context);
		layout.addView(v3, vParams);

		checkTime = initTextItem("请选择服务时间", 0, getResources().getDrawable(
				R.drawable.appo_time), null,
				getResources().getDrawable(com.zennerel.android.jlfnb.R.drawable.arrow_right), null);
		checkTime.setId(1002);
		checkTime.setOnClickListener(this);
		layout.addView(checkTime);
	}

	public void initBt(Context context) {
		tvBt = new ComTextView(context);
		tvBt.setGravity(Gravity.CENTER);
		tvBt.setText("预约");
		tvBt.setBackgroundResource(com.zennerel.android.jlfnb.R.drawable.bt_r30);
		tvBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		tvBt.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams tvBtParams = new LinearLayout.LayoutParams(
				PhoneUtil.dip2px(300), PhoneUtil.dip2px(40));
		tvBtParams.setMargins(0, PhoneUtil.dip2px(27), 0,
				PhoneUtil.dip2px(27));

		layout.addView(tvBt, tvBtParams);

		tvBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Disabled to block a second submit while a request or login is pending.
				view.setEnabled(false);
				params = initParams();
				if (params != null) {
					// A user id below 1 means no login. params stays in the field, and the
					// RESULT_LOGIN branch resubmits it.
					if(AccConstant.getUserId(context)<1){
						Intent intent = new Intent(context,
								RQ1_LoginActivity.class);
						startActivityForResult(intent, RESULT_LOGIN);
					} else {
						submitOder(params);
					}
				} else {
					view.setEnabled(true);
				}
			}
		});
	}

	public void checkServiceWay() {
		// The first call builds and shows the popup; later calls toggle it.
		if (pop == null) {
			LinearLayout ll = (LinearLayout) initCheck();
			pop = new PopupWindow(ll,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT, true);
			pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			pop.setFocusable(true);
			pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {

				}
			});

			// A non-null background lets the popup close on outside touches and the back key.
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.showAsDropDown(barView);
		} else {
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				pop.showAsDropDown(barView);
			}
		}
	}

	@SuppressLint("NewApi")
	public View initCheck() {
		// Transparent column holding a white row with two tabs and, below it, a translucent view
		// that fills the rest; tapping that view dismisses the popup.
		LinearLayout out = new LinearLayout(context);
		out.setOrientation(LinearLayout.VERTICAL);
		out.setBackgroundColor(Color.parseColor("#00000000"));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		out.setLayoutParams(params);

		LinearLayout ll = new LinearLayout(context);
		ll.setBackgroundColor(Color.WHITE);
		ll.setPadding(PhoneUtil.dip2px1(55), PhoneUtil.dip2px(15),
				PhoneUtil.dip2px1(55), 0);
		ll.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(params1);
		/* 上门 */
		TabItemView toDoor = new com.zennerel.view.TabItemView(context);
		toDoor.setImageLayoutParams(new LinearLayout.LayoutParams(PhoneUtil.dip2px1(80),
				PhoneUtil.dip2px1(80)));
		toDoor.setTextAndImagePadding(context, 0, PhoneUtil.dip2px(15), 0,
				PhoneUtil.dip2px(15));
		toDoor.setTextView(Color.parseColor("#999999"), PhoneUtil.px2sp(24),
				"预约上门");
		toDoor.setImageView(R.drawable.order_home);
		// Width 0 with weight 1 gives each of the two tabs half of the row.
		LinearLayout.LayoutParams toDoorParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		ll.addView(toDoor, toDoorParams);
		/* 到店预约 */
		TabItemView toStore = new com.zennerel.view.TabItemView(context);
		toStore.setImageLayoutParams(new LinearLayout.LayoutParams(PhoneUtil.dip2px1(80),
				PhoneUtil.dip2px1(80)));
		toStore.setTextAndImagePadding(context, 0, PhoneUtil.dip2px(15), 0,
				PhoneUtil.dip2px(15));
		toStore.setTextView(Color.parseColor("#999999"), PhoneUtil.px2sp(24),
				"预约到店");
		toStore.setImageView(R.drawable.order_shop);
		LinearLayout.LayoutParams toStoreParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		ll.addView(toStore, toStoreParams);

		View v = new View(context);
		v.setBackgroundColor(Color.parseColor("#66000000"));
		LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);

		out.addView(ll);
		out.addView(v, vParams);

		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
			}
		});

		toDoor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Only the bar text changes here; stype stays as it was.
				barView.initText("预约信息", "预约上门");
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
			}
		});

		toStore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				barView.initText("预约信息", "预约到店");
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
			}
		});

		return out;
	}
	
	/**
	 * @Description 改变窗口透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Window alpha runs from 0 to 1, where 1 is fully opaque.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	public Map<String, Object> initParams() {
		// Returns null after a toast on the first failed check, in the order written. Returns a
		// filled map only when all checks pass.
		Map<String, Object> params = null;
		if (appoi == null) {
            params = null;
		} else if (linkName.getText().toString().length() < 1 || linkName.getText().toString().length() > 7) {
            CusTomToast.showToast(context, "请输入联系1~7字长的姓名", 1000);
		} else if (linkPhone.getText().toString().length() != 11) {
            CusTomToast.showToast(context, "请输入正确联系电话", 1000);
			params = null;
		} else if (appoi.getBeautyId() <=0) {
            CusTomToast.showToast(context, "请选择服务美容院", 1000);
			params = null;
		} else if (appoi.getServiceId() <= 0) {
			CusTomToast.showToast(context, "请选择服务项目", 1000);
			params = null;
		} else if (appoi.getBeauticianId()<=0){
			CusTomToast.showToast(context, "请选择服务美容师", 1000);
			params = null;
		} else if (appoi.getAppoData() == null){
			CusTomToast.showToast(context, "请选择预约时间", 1000);
			params = null;
		} else {
			params = new HashMap<String, Object>();
			// The uid may be below 1 at this point; the login result branch overwrites it before
			// resubmitting.
			params.put("uid", AccConstant.getUserId(context));
			params.put("nickname", linkName.getText().toString());
			params.put("mobile", linkPhone.getText().toString());
			params.put("stype", stype);
			params.put("bp_id", appoi.getBeautyId());
			params.put("beautician_id", appoi.getBeauticianId());
			params.put("service_id", appoi.getServiceId());
			params.put("reserve_time", appoi.getAppoData());
			params.put("address", appoi.getAddr());
			params.put("appcode", AccConstant.APPCODE);
			
			// Only the name is written back, and only after all checks pass; commit writes
			// synchronously.
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("userName", linkName.getText().toString());
			edit.commit();
		}
		return params;
	}

	public void submitOder(Map<String, Object> params) {
		HttpUtils http = new HttpUtils();
		http.request(context, 1, "http://android.service.example/index.php/v1.4.6/Reserve/opost", params, new HttpUtils.ResponseListener() {

					@Override
					@SuppressLint("CommitPrefEdits")
                    public void onResponse(String response) {
						// Re-enabled first, whatever the response holds.
						tvBt.setEnabled(true);
						if (response != null) {
							if (!"".equals(response)) {
								Map<String, Object> resp = JsonUtils
										.parseJSON2Map(response);
								if (resp != null) {
									Log.e("opost",""+resp);
									// String concatenation makes a numeric or string respCode
									// compare the same way; a missing code becomes "null" and
									// falls through to the generic failure toast.
									if ("1000".equals(""
											+ resp.get("respCode"))) {
										Intent intent = new Intent(
												context,
												R1_ResultByOrderActivity.class);
										// The raw response text is passed unchanged to the result
										// screen.
										intent.putExtra("result", response);
										startActivity(intent);
									} else if ("2006".equals(""
											+ resp.get("respCode"))) {
                                        CusTomToast.showToast(context, "" + resp.get("respContent"), 1000);
										checkTime.setText("请选择服务时间");
										// Code 2006 clears the time, so initParams blocks the next
										// submit until a new time is picked.
										appoi.setAppoData(null);
									} else if ("2007".equals(""
											+ resp.get("respCode"))) {

									} else if ("2008".equals(""
											+ resp.get("respCode"))) {
                                        CusTomToast.showToast(context, "该美容师已不存在", 1000);
										checkBtc.setText("请选择美容师");
										// Setting -1 fails the above-zero checks, so a new
										// beautician must be chosen.
										appoi.setBeauticianId(-1);
										appoi.setBtcName(null);
									} else if ("2009".equals(""
											+ resp.get("respCode"))) {
                                        CusTomToast.showToast(context, "该服务项目已不存在", 1000);
										checkPro.setText("请选择服务项目");
										appoi.setServiceId(-1);
										appoi.setServiceName(null);
									} else if ("8002".equals(""
											+ resp.get("respCode"))) {
										// Example: a toast at t is shown, another at t+1500 is
										// skipped, and one at t+2100 is shown.
										if (System.currentTimeMillis()
												- toastTime > 2000) {
											Toast toast = Toast.makeText(
													context, "" +
													resp.get("respContent"), 1000);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
											toastTime = System
													.currentTimeMillis();
										}
									} else {
                                        CusTomToast.showToast(context, "抱歉！预约失败", 1000);
									}
								} else {
                                    // A response that does not parse into a map shows the network
                                    // error message.
                                    CusTomToast.showToast(context, "网络错误！请检查网络", 1000);
								}
							}
						}
					}
				}, new HttpUtils.ResponseErrorListener() {

					@Override
					public void onErrorResponse(String error) {
						tvBt.setEnabled(true);
					}
				});
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handled before the data check, so a cancelled login with no data still re-enables the
		// button.
		if (requestCode == RESULT_LOGIN) {
			tvBt.setEnabled(true);
		}
		// Picker results are applied only when data is present and the result is RESULT_OK.
		if (data != null) {
			switch (resultCode) {
			case RESULT_OK: {
				switch (requestCode) {
				case CHECKCOS:
					// The beautician picker also returns a time, so the beautician and time rows
					// are both filled from one result.
					btcImageurl = ""+data.getExtras().get("btcImageurl");
					btcScores = Double.parseDouble(""+data.getExtras().get("btcScores"));
					time = data.getExtras().getLong("time", 0);
					Date date = new Date(time);
					checkBtc.setText("" + data.getExtras().get("btc"));
					checkTime.setText(sdf.format(date));
					dayPosition = data.getExtras().getInt("index", 0);
					// The same Date is formatted twice: with sdf for the row and with sdf1 for the
					// request.
					appoi.setAppoData(sdf1.format(date));
					appoi.setBtcName("" + data.getExtras().get("btc"));
					appoi.setBeauticianId(Integer.parseInt(""
							+ data.getExtras().get("btcId")));
					break;
				case CHECKTIME:
					time = data.getExtras().getLong("time", 0);
					Date date1 = new Date(time);
					checkTime.setText(sdf.format(date1));
					appoi.setAppoData(sdf1.format(date1));
					break;
				case CHECKPROJECT:
					checkPro.setText(data.getExtras().get("serviceName")
							.toString());
					// getInt yields 0 when proId is absent, which leaves the service unselected.
					appoi.setServiceId(data.getExtras().getInt("proId"));
					break;
				case CHECKADDRESS:
					if (appoi == null) {
						appoi = new AppoiCondition();
					}
					// Acts only when a different salon comes back; a new salon clears the
					// beautician because beautician ids depend on the salon.
					if (data.getExtras().getInt("bpId") != appoi.getBeautyId()) {
						TextView name = (TextView) checkAddr.getChildAt(1);
						name.setText("" + data.getExtras().get("name"));
						TextView address = (TextView) checkAddr.getChildAt(2);
						address.setText("" + data.getExtras().get("addr"));
						appoi.setAddr("" + data.getExtras().get("addr"));
						appoi.setBeautyId(data.getExtras().getInt("bpId"));
						appoi.setBeautyName("" + data.getExtras().get("name"));
						appoi.setBeauticianId(-1);
						appoi.setBtcName(null);
						
						checkBtc.setText("请选择美容师");
						checkTime.setText("服务时间");
						
					}
					break;
				case RESULT_LOGIN:
					tvBt.setEnabled(true);
					// Resubmits the stored request with the uid obtained from the login.
					if (params != null) {
						params.put("uid", AccConstant.getUserId(context));
						submitOder(params);
					} else {
						tvBt.setEnabled(true);
					}
					
					break;
				}
			}
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case 1000:// 选择服务项目
			if (appoi == null) {
				appoi = new AppoiCondition();
			}
			Intent proIntent = new Intent(context, A2_AppoiGridProActivity.class);
			proIntent.putExtra("serviceId", appoi.getServiceId());
			startActivityForResult(proIntent, CHECKPROJECT);
			break;
		case 1001:// 选择美容师
			if (appoi == null) {
				appoi = new AppoiCondition();
			}
			// Picks are ordered: service before salon, salon before beautician, and beautician
			// before time.
			if (appoi.getBeautyId() < 1) {
                CusTomToast.showToast(context, "请先选择美容院", 1000);
				break;
			}
			Intent cosIntent = new Intent(context, A2_AppoiCosActivity.class);
			cosIntent.putExtra("appoi", appoi);
			startActivityForResult(cosIntent, CHECKCOS);
			break;
		case 1002://选择时间
			if (appoi == null) {
				appoi = new AppoiCondition();
			}
			if (appoi.getBeauticianId() < 1) {
				CusTomToast.showToast(context, "请先选择美容师", 1000);
				break;
			}

			Intent timeIntent = new Intent(context, A2_AppoionTimeBy30Activty.class);
			try {
				// With the row showing a date, a space and 14:30, index 1 gives "14:30". The
				// placeholder text has no space, so the index fails, the catch skips both extras
				// and the picker opens without a preselection.
				timeIntent.putExtra("checked_time",checkTime.getText().toString().split(" ")[1]);
				timeIntent.putExtra("index", dayPosition);
			} catch (Exception e) {
			}
			timeIntent.putExtra("btcScores", btcScores);
			timeIntent.putExtra("btcImageurl", btcImageurl);
			timeIntent.putExtra("bp_id", appoi.getBeautyId());
			timeIntent.putExtra("btcName", appoi.getBtcName());
			timeIntent.putExtra("beautician_id", appoi.getBeauticianId());
			startActivityForResult(timeIntent, CHECKTIME);
			break;
		case 1003://选择美容院
			if (appoi == null) {
				appoi = new AppoiCondition();
			}
			
			// The salon picker requires a chosen service first.
			if (appoi.getServiceId() < 1) {
				CusTomToast.showToast(context, "请先选择服务项目", 1000);
				break;
			}
			
			Intent addrIntent = new Intent(context, A2_AppoionAddrActivity.class);
			addrIntent.putExtra("id", appoi.getBeautyId());
			startActivityForResult(addrIntent, CHECKADDRESS);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		intent = getIntent();
		if (appoi == null) {
			appoi = new AppoiCondition();
		}
		if (appoi != null) {
			// Each field is copied from the shared condition only when its id is above 0, so unset
			// ids keep the local choice.
			if (MddApplication.appoiCondition == null) {

			} else {
				if (MddApplication.appoiCondition.getBeautyId() > 0) {
					appoi.setBeautyId(MddApplication.appoiCondition.getBeautyId());
					appoi.setBeautyName(MddApplication.appoiCondition.getBeautyName());
					appoi.setAddr(MddApplication.appoiCondition.getAddr());
				}
				if (MddApplication.appoiCondition.getBeauticianId() > 0) {
					// A different beautician invalidates the chosen time.
					if (MddApplication.appoiCondition.getBeauticianId() != appoi.getBeauticianId()) {
						appoi.setAppoData(null);
					}
					appoi.setBeauticianId(MddApplication.appoiCondition.getBeauticianId());
					appoi.setBtcName(MddApplication.appoiCondition.getBtcName());
				}
				if (MddApplication.appoiCondition.getServiceId() > 0) {
					appoi.setServiceId(MddApplication.appoiCondition.getServiceId());
					appoi.setServiceName(MddApplication.appoiCondition.getServiceName());
				}
				appoi.setUpackageId(MddApplication.appoiCondition.getUpackageId());

				initView();
			}
		}
		
		 // Cleared so the same shared condition is merged only once.
		 MddApplication.appoiCondition = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
