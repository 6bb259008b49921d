/*
 * Shows one quick appointment order in detail and lets the user cancel it, rebook it, reach the
 * beautician, or open its comment screen. onCreate reads orderId and beauticianId from the
 * starting intent, binds the views, and asks the server for the order detail. A successful reply
 * is kept in needData and passed to initData, which fills the screen and sets the main button's
 * text from the order state. Click handlers then branch on that button text: cancel goes through a
 * confirm dialog to cancelAppointment, which reloads the detail. Rebooking runs two brand checks
 * before opening the appointment form.
 */
package com.zennerel.order.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennerel.android.jlfnb.R;
import com.zennerel.appointment.QuickApponintmentFormActivity;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.BroadCastInten;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.HttpUtils.ResponseErrorListener;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.rq.activity.RQ1_LoginActivity;
import com.zennerel.service.utils.Service;
import com.zennerel.utils.JsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The server reply is shared across callbacks through needData and beauttionPhone, and the fields
 * stay unset until the first detail request succeeds.
 */
public class QuickOrderDetails extends Activity {
	private Intent intent;
	private LinearLayout back;
	private TextView hairder_state_line;
	private LinearLayout lin_hairder_state;
	private TextView orderStateTip;
	private TextView hairdresserName,appoimentState,guestName, appoinTime,countersignTime,orderNumber,appoinAddress,salon,btn_comment,btn_cancle,btn_state;
	/**
	 * Built by string concatenation, so a missing key becomes the text "null" rather than a null
	 * reference.
	 */
	private String beauttionPhone;// 美容师电话
	private LinearLayout lin6;
	private ImageView iv_avatars;// 美容师头像
	private ImageLoader imageLoader;
	private ImageView iv_phone;
	private LinearLayout order_form;
	/**
	 * Holds the "type" value from the most recent brand check; "1" continues rebooking and "2"
	 * shows a refusal dialog.
	 */
	private String QUICKSTATE;
	private Context context;
	/**
	 * Full parsed detail reply, set only when respCode is "1000"; the comment and rebook handlers
	 * read order fields from it.
	 */
	private Map<String, Object> needData;
	private String beauticianId;
	private String orderId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quick_order_details);
		intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		beauticianId = intent.getStringExtra("beauticianId");
		// initView must run first because it assigns context and the views that getWeb's callback
		// and every listener below use.
		initView();
		getWeb();
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Marks "home" in the application before broadcasting finishActivity and closing
				// this screen.
				MddApplication.intent = "home";
				BroadCastInten.finishActivity(QuickOrderDetails.this.getApplicationContext(), null);
				finish();
			}
		});
		btn_state.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button's action depends on the text initData gave it: "取消预约" (cancel
				// appointment) asks for confirmation, and "再次预约" (book again) starts the brand
				// check.
				if(btn_state.getText().equals("取消预约")){
					dialog();
				}else if(btn_state.getText().equals("再次预约")){
					getWebQuickState();
				}
				// "预约变更" (change appointment), set for states "1", "9" and "10", hands the
				// beautician's number to Service.toCallService.
				if(btn_state.getText().equals("预约变更")){
					Service.toCallService(context, beauttionPhone);
				}
			}
		});
		btn_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					dialog();
			}
		});
		iv_phone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rejects null, empty, and the literal "null" that concatenating a missing
				// beauticianMobile value produces; the toast then shows that bad value.
				if(beauttionPhone != null && !"".equals(beauttionPhone) && !"null".equals(beauttionPhone)){
					Service.toCallService(context, beauttionPhone);
				} else {
					CusTomToast.showToast(context, beauttionPhone + "美容师电话号码有误", 1000);
				}
				
			}
		});
		btn_comment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The comment detail opens only when the button text reads "查看评论" (view comment).
				// initData sets "去评论" (go comment) when isComment is not "1", and that text leads
				// to the comment form instead.
				if(btn_comment.getText().equals("查看评论")){
					// 跳转评论详情
					Intent intent = new Intent(context,O3_OrderCommentDtlActivity.class);
					// Concatenation turns the map value into a String; a missing orderId is sent
					// as "null".
					intent.putExtra("orderId", ""+ needData.get("orderId"));
					intent.putExtra("index", -1);
					intent.putExtra("action","comment");
					intent.putExtra("isFinish", "yes");
					context.startActivity(intent);
				}else{
					Intent intent = new Intent(context,QuickOrderCommentActivity.class);
					intent.putExtra("orderId", ""+ needData.get("orderId"));
					context.startActivity(intent);
				}
			}
		});

		
	}

	private void initView() {
		context = this;
		imageLoader = ImageLoader.getInstance();
		back = (LinearLayout) findViewById(R.id.back);
		appoimentState = (TextView) findViewById(R.id.tv_appoiment_state);
		guestName = (TextView) findViewById(R.id.tv_guest_name);
		appoinTime = (TextView) findViewById(R.id.tv_appoin_time);
		appoinAddress = (TextView) findViewById(R.id.tv_appoin_address);
		salon = (TextView) findViewById(R.id.tv_salon);
		hairdresserName = (TextView) findViewById(R.id.tv_hairdresser_name);
		iv_avatars = (ImageView) findViewById(R.id.iv_avatars);
		iv_phone = (ImageView) findViewById(R.id.iv_phone);
		orderNumber = (TextView) findViewById(R.id.tv_orderNumber);
		orderStateTip = (TextView) findViewById(R.id.tv_order_state_tip);
		countersignTime = (TextView) findViewById(R.id.tv_countersign_time);
		lin_hairder_state = (LinearLayout) findViewById(R.id.lin_hairder_state);//是否改签预约
		hairder_state_line = (TextView) findViewById(R.id.hairder_state_line);
		btn_state = (TextView) findViewById(R.id.btn_state);
		order_form = (LinearLayout) findViewById(R.id.order_form);
		lin6 = (LinearLayout) findViewById(R.id.lin6);
		btn_comment = (TextView) findViewById(R.id.btn_comment);
		btn_cancle = (TextView) findViewById(R.id.btn_cancle);
	}
	/**
	 * Fetches the order detail by orderId. It runs on create and again after a successful
	 * cancellation, so the screen redraws with the new state. Empty replies, non-"1000" codes, and
	 * parse or display exceptions are silently ignored.
	 */
	private void getWeb() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("order_id", orderId);// 预约id
		params.put("appcode", AccConstant.APPCODE);
		HttpUtils http = new HttpUtils();
		http.request(1, "http://app-host.example/index.php/v1.4.6/Corders/sodetail", params,
				new HttpUtils.ResponseListener() {
					
					@Override
					public void onResponse(String json) {
						if (json != null && !"".equals(json)) {
							try {
								Map<String, Object> data = JsonUtils.parseJSON2Map(json);
								if (data != null
										&& "1000".equals(""
												+ data.get("respCode"))) {
									
									// Stored before initData runs, so the handlers see the data
									// even if drawing the screen throws partway.
									needData = data;
									beauttionPhone = ""+ data.get("beauticianMobile");
									initData(data);

								}
							} catch (Exception e) {
							}
						}
					}
				}, new ResponseErrorListener() {
					
					@Override
					public void onErrorResponse(String error) {
						
					}
				});
	}
	/**
	 * First step of "book again". A "1000" reply with type "1" moves to getQuickstate, and type
	 * "2" shows the "quick appointment closed" dialog. Code "1003" opens the login screen. Other
	 * types, codes and errors do nothing.
	 */
	private void getWebQuickState() {
		HttpUtils http = new HttpUtils();
		Map<String, Object> paramsFin = new HashMap<String, Object>();
		paramsFin.put("appcode", AccConstant.APPCODE);
		paramsFin.put("uid", AccConstant.USERID);
		http.request(1, "http://app-host.example/index.php/v1.4.6/Services/checkBrand", paramsFin, new HttpUtils.ResponseListener() {
			@Override
			public void onResponse(String json) {
				if(json != null && !"".equals(json)){
					Map<String, Object> data = JsonUtils.parseJSON2Map(json);
					if(data != null && "1000".equals(""+data.get("respCode"))){
						QUICKSTATE = ""+ data.get("type");
							if(QUICKSTATE.equals("1")){
								getQuickstate();
							}else if(QUICKSTATE.equals("2")){
								dialog1(1);
							}
				   }else if(data != null && "1003".equals(""+data.get("respCode"))){
					   Intent intent = new Intent(context, RQ1_LoginActivity.class);
						startActivity(intent);
				   }
				}
			}
		}, new ResponseErrorListener() {
			@Override
			public void onErrorResponse(String error) {
				
			}

		});
	}
	/**
	 * Second brand check, with the same request as getWebQuickState. The appointment form opens
	 * only if this reply also gives type "1". It is prefilled from needData with is_again="yes"
	 * plus the customer, salon, address, and beautician fields. Type "2" here shows the
	 * members-only dialog.
	 */
	private void getQuickstate() {
		HttpUtils http = new HttpUtils();
		Map<String, Object> paramsFin = new HashMap<String, Object>();
		paramsFin.put("appcode", AccConstant.APPCODE);
		paramsFin.put("uid", AccConstant.USERID);
		http.request(1, "http://app-host.example/index.php/v1.4.6/Services/checkBrand", paramsFin, new HttpUtils.ResponseListener() {
			@Override
			public void onResponse(String json) {
				if(json != null && !"".equals(json)){
					Map<String, Object> data = JsonUtils.parseJSON2Map(json);
					if(data != null && "1000".equals(""+data.get("respCode"))){
						QUICKSTATE = ""+ data.get("type");
							if(QUICKSTATE.equals("1")){
								// Replaces the intent field that held the launching intent;
								// orderId and beauticianId were already copied out in onCreate.
								intent = new Intent(QuickOrderDetails.this,QuickApponintmentFormActivity.class);
								intent.putExtra("is_again", "yes");
								intent.putExtra("user_name", ""+needData.get("nickname"));
								intent.putExtra("bpName", ""+needData.get("bpName"));
								intent.putExtra("bpId", ""+needData.get("bpId"));
								intent.putExtra("details_address", ""+needData.get("orderAddress"));
								intent.putExtra("beauticianId", ""+needData.get("beauticianId"));
								intent.putExtra("beauticianName", ""+needData.get("beauticianName"));
								intent.putExtra("beauticianImage", ""+needData.get("beauticianImage"));
								intent.putExtra("setBp", ""+needData.get("setBp"));
								intent.putExtra("scores", ""+needData.get("scores"));
								startActivity(intent);
							}else if(QUICKSTATE.equals("2")){
								dialog1(2);
							}
				   }else if(data != null && "1003".equals(""+data.get("respCode"))){
					   Intent intent = new Intent(context, RQ1_LoginActivity.class);
						startActivity(intent);
				   }
				}
			}
		}, new ResponseErrorListener() {
			@Override
			public void onErrorResponse(String error) {
				
			}

		});
	}

	/** 取消预约 */
	private void cancleAppointment() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("beautician_id", beauticianId);
		params.put("order_id", orderId);
		params.put("appcode", AccConstant.APPCODE);
		params.put("uid", AccConstant.USERID);
		HttpUtils http = new HttpUtils();
		http.request(1, "http://app-host.example/index.php/v1.4.6/Corders/canceloaction", params, new HttpUtils.ResponseListener() {
			@Override
			public void onResponse(String json) {
				if (json != null && !"".equals(json)) {
					try {
						Map<String, Object> data = JsonUtils.parseJSON2Map(json);
						if (data != null
								&& "1000".equals(""
										+ data.get("respCode"))) {
							Toast.makeText(context, "取消预约成功", Toast.LENGTH_SHORT).show();
							getWeb();
						} else {
							Toast.makeText(context, "取消预约失败",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						// A parse failure gives no toast, only console output.
						System.out.println("取消预约解析有误");
					}
				}
			}
		}, new ResponseErrorListener() {

			@Override
			public void onErrorResponse(String error) {

			}
		});
	}
	
	/**
	 * Fills every view from one detail reply. Timestamps arrive in seconds and are multiplied by
	 * 1000 to get the milliseconds Date expects; for example, 3600 becomes 3,600,000 ms.
	 */
	private void initData(Map<String, Object> data) {
		// sdf prints the start date and time, sdf2 only the end clock time, and sdf1 the timeline
		// entries with seconds.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm",Locale.CHINA);
		final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		final SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
		orderNumber.setText("预约编号:" + data.get("orderNumber"));
		
		guestName.setText(data.get("nickname") + "    " + data.get("mobile"));
		appoinAddress.setText(""+data.get("orderAddress"));
		hairdresserName.setText(data.get("beauticianName")+"  美容老师");
		salon.setText(""+data.get("bpName"));
		imageLoader.displayImage(""+data.get("beauticianImage"),
				iv_avatars, MddApplication.getBtcOptions(context,
						PhoneUtil.dip2px(50)));
		// Shows start "~" end followed by the length in minutes. A missing or non-numeric
		// reserveTime makes parseLong throw, and getWeb's catch then swallows it, leaving the rest
		// of the screen unfilled.
		appoinTime.setText(sdf.format(new Date(Long.parseLong(""+ data.get("reserveTime")) * 1000))+"~"+sdf2.format(new Date(Long.parseLong(""+ data.get("reserveTimeEnd")) * 1000))+"  ("+data.get("serviceLength")+"分钟)");
		//changeState
		int changeState = Integer.parseInt(""+ data.get("changeState"));
		// Only changeState 1 shows the rescheduled row, built from the newReserveTime fields. Any
		// other number hides it, and a non-number throws.
		if(changeState == 1){
			lin_hairder_state.setVisibility(View.VISIBLE);
			countersignTime.setText("新预约时间:"+sdf.format(new Date(Long.parseLong(""+ data.get("newReserveTime")) * 1000))+"~"+sdf2.format(new Date(Long.parseLong(""+ data.get("newReserveTimeEnd")) * 1000))+"  ("+data.get("newServiceLength")+"分钟)");
		}else{
			lin_hairder_state.setVisibility(View.GONE);
		}
		
		// Each state sets the status text, the hint, and the main button text that onCreate's
		// handlers branch on. "2" can be cancelled, "0" is cancelled and can be rebooked, "1" can
		// be changed or cancelled, "4" is completed, and "9" and "10" can be changed. Any other
		// state leaves the layout defaults.
		if (data.get("state").equals("2")) {
			appoimentState.setText("预约状态： 待服务");
			orderStateTip.setText("取消订单只能在预约时间开始前，过了预约时间则不可取消");
			btn_state.setText("取消预约");
			
		} else if(data.get("state").equals("0")){
			appoimentState.setText("预约状态： 已取消");
			orderStateTip.setVisibility(View.GONE);
			btn_cancle.setVisibility(View.GONE);
			btn_state.setText("再次预约");
		}else if(data.get("state").equals("1")){
			appoimentState.setText("预约状态： 待服务");
			btn_cancle.setVisibility(View.VISIBLE);
			orderStateTip.setText("取消订单只能在预约时间开始前，过了预约时间则不可取消");
			btn_state.setText("预约变更");
		}else if(data.get("state").equals("4")){
			appoimentState.setText("预约状态： 已完成");
			lin6.setVisibility(View.VISIBLE);
			orderStateTip.setText("本次预约服务已完成,感谢您的使用。如有疑问,请与美容师联系。");
			btn_state.setText("再次预约");
			// Both branches make the comment button visible; only a non-"1" isComment changes its
			// text to "去评论".
			if(data.get("isComment").equals("1")){
				btn_comment.setVisibility(View.VISIBLE);
			}else{
				btn_comment.setVisibility(View.VISIBLE);
				btn_comment.setText("去评论");
			}
			
		}else if(data.get("state").equals("9")){
			appoimentState.setText("预约状态： 超时-待服务");
			orderStateTip.setText("美容师将会与您确认最终的预约时间,请保持电话通畅。");
			orderStateTip.setVisibility(View.GONE);
			btn_state.setText("预约变更");
		}else if(data.get("state").equals("10")){
			appoimentState.setText("预约状态： 改签-待服务");
			orderStateTip.setText("取消订单只能在预约时间开始前，过了预约时间则不可取消。");
			orderStateTip.setVisibility(View.GONE);
			btn_state.setText("预约变更");
		}
		
		// The timeline is cleared before it is rebuilt, so reloading after a cancellation does not
		// stack the entries twice.
		List<Map<String, Object>> stateList = (List<Map<String, Object>>) data.get("stateList");
		order_form.removeAllViews();
		for(int i=0;i<stateList.size();i++){
			LinearLayout lin = (LinearLayout) View.inflate(context, R.layout.item_order_form, null);
			ImageView state_img = (ImageView) lin.findViewById(R.id.state_img);
			TextView state_txt = (TextView) lin.findViewById(R.id.state_txt);
			TextView time_txt = (TextView) lin.findViewById(R.id.time_txt);
			order_form.addView(lin);
			String btime = ""+ stateList.get(i).get("actionTime");
			// A single entry uses the library's dot image. With more entries, the first gets the
			// top icon, the last the bottom icon, and the rest the center icon. Three entries, for
			// example, give top, center, bottom.
			if(stateList.size()==1){
				 if(i==0){
					 state_img.setImageResource(com.zennerel.library.R.drawable.dot_1);
					 state_txt.setText(stateList.get(i).get("stateName")+"：   ");
					 time_txt.setText(sdf1.format(new Date(Long.parseLong(btime) * 1000)));
				 }
			}else{
				 if(i==0){
					 state_img.setImageResource(R.drawable.icon_track_top);
					 state_txt.setText(stateList.get(i).get("stateName")+"：   ");
					 time_txt.setText(sdf1.format(new Date(Long.parseLong(btime) * 1000)));
				 }else if(i == stateList.size()-1){
					 state_img.setImageResource(R.drawable.icon_track_bottom);
					 state_txt.setText(stateList.get(i).get("stateName")+"：   ");
					 time_txt.setText(sdf1.format(new Date(Long.parseLong(btime) * 1000)));
				 }else{
					 state_img.setImageResource(R.drawable.icon_track_center);
					 state_txt.setText(stateList.get(i).get("stateName")+"：   ");
					 time_txt.setText(sdf1.format(new Date(Long.parseLong(btime) * 1000)));
				 }
			}
			
		}
		
		
		// Service rows are appended to lin6 with a 15px bottom margin. Completed orders (state
		// "4") also show the count served.
		List<Map<String, Object>> serviceList = (List<Map<String, Object>>) data.get("serviceList");
		for(int i=0;i<serviceList.size();i++){
			
			TextView textView = new TextView(context);
			textView.setTextColor(Color.parseColor("#666666"));
			LinearLayout.LayoutParams llps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llps.setMargins(0, 0, 0, 15);
			lin6.addView(textView, llps);
			
			if(data.get("state").equals("4")){
				textView.setText(serviceList.get(i).get("serviceName")+"   "+serviceList.get(i).get("serviceTime")+"分钟            "+serviceList.get(i).get("serviceNum")+"次");
			}else{
				textView.setText(serviceList.get(i).get("serviceName")+"   "+serviceList.get(i).get("serviceTime")+"分钟");
			}
		}
		
	}
	
	/**
	 * Confirmation for cancelling. Only the positive button calls cancelAppointment; the negative
	 * one just dismisses.
	 */
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确认取消此预约吗?");

		builder.setTitle("提示");

		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						cancleAppointment();
					}

				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	/**
	 * 判断用户是否已经登录
	 * 
	 * */
	public boolean isLogin() {
		// A user id above zero counts as logged in; zero or negative ids return false.
		if (AccConstant.getUserId(context) > 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * type 1 reports that quick appointment is closed, and any other value reports that it is for
	 * in-store members only. The dialog cannot be cancelled, so the user must press the button.
	 */
	private void dialog1(int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if(type==1){
			builder.setMessage("很抱歉！快速预约功能已关闭，请使用在线预约进行服务。");
		}else{
			builder.setMessage("很抱歉！快速预约功能暂时只提供店内会员使用！请您使用在线预约进行服务！");
		}
		
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setNegativeButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 订单列表接口
	 * 
	 * */
	public interface OnRefreshListListener {
		public void onRefreshListClick();
	}

	public OnRefreshListListener onRefreshListListener;

	public void setOnRefreshListListener(
			OnRefreshListListener onRefreshListListener) {
		this.onRefreshListListener = onRefreshListListener;
	}
}
