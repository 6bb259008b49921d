/*
 * Collects a booking request (salon, beautician, time slots, contact name and phone) and posts it
 * to the reservation service. onCreate seeds the form from launch extras, either pre-filling a
 * repeat booking or fixing the salon. Picker screens return through onActivityResult: salon on
 * request 100, beautician with times on 1, times alone on 3. Submit checks the fields, asks for
 * confirmation, saves the name, sends the request and opens the success screen on request 10,
 * whose result clears the beautician and time. The salon id, beautician id and selected slot list
 * are shared by the pickers, the submit code and the result handler.
 */
package com.zennerel.appointment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.zennerel.android.baseActivity.BaseActivity;
import com.zennerel.android.jlfnb.R;
import com.zennerel.appointment.adapter.TimeBean;
import com.zennerel.library.entity.AppoiCondition;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.JsonUtils;
import com.zennerel.library.view.CusTomToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快速预约
 *
 */
public class QuickApponintmentFormActivity extends BaseActivity {
	private Context context;
	private LinearLayout back, lin_details_address;
	private EditText phone;
	private SharedPreferences sp;
	private TextView tv_beautyparlor, details_address, tv_beautician, tv_time_choose, tv_submit;
	private LinearLayout line_beautyparlor, line_beautician, lin_time_choose;
	private EditText edt_username;
	public final int CHECKSALON = 1, CHECKBEANUTICIAN = 2, CHOOSETIME = 3;
	private Intent intent;
	/**
	 * bpName holds the beautician's name: it is filled from "beauticianName" or "btc". mDay and
	 * mNowTime are passed as they are to the time picker.
	 */
	private String salonId, bpName, btcImageurl, mDay, mNowTime, btcScores, detail_address, salonName;
	/**
	 * Beautician id: 0 means none chosen yet, and -1 is set after a successful booking. The time
	 * picker opens only when it is at least 1.
	 */
	private int bpId;
	private String serviceTime;
	private ImageView img_into;
	private AppoiCondition appoi;
	private int index;
	private double scores;
	/**
	 * Selected slots, with time in seconds (each use multiplies by 1000). The first and last
	 * entries give the range shown on screen, and every entry is sent as one reserve_time value.
	 */
	private ArrayList<TimeBean.TimeItemBean> secletTimeList = new ArrayList<TimeBean.TimeItemBean>();
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd HH:mm");
	/**
	 * sdf2 formats each slot for the request body, and sdf3 formats the first slot handed back to
	 * the beautician picker.
	 */
	private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private SimpleDateFormat sdf3 = new SimpleDateFormat("MM月dd日 HH:mm");
	private long time;
	private String isAgain = "NO";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quick_apponintment_form);
		initView();
		onclickListent();

		intent = getIntent();
		// Repeat booking: "scores" and "beauticianId" are parsed from strings, so those extras
		// must hold numeric text or parsing throws.
		if (intent.getStringExtra("is_again").equals("yes")){
			isAgain = "YES";
			tv_beautyparlor.setText(intent.getStringExtra("bpName"));
			lin_details_address.setVisibility(View.VISIBLE);
			details_address.setText(intent.getStringExtra("details_address"));
			edt_username.setText(intent.getStringExtra("user_name"));
			bpName = intent.getStringExtra("beauticianName");
			scores = Double.parseDouble(intent.getStringExtra("scores"));
			btcImageurl = intent.getStringExtra("beauticianImage");
			salonId = intent.getStringExtra("bpId");
			bpId = Integer.parseInt(intent.getStringExtra("beauticianId"));
			tv_beautician.setText(intent.getStringExtra("beauticianName"));
			mDay = "7"; // 没经过选美容师页(它从 /Reserve/booktime 取天数和服务器时间): 按默认的 7 天, 从此刻起选时间
			mNowTime = "" + System.currentTimeMillis() / 1000;

			// setBp "0" locks the salon row and hides its arrow, so the salon cannot be changed.
			if (intent.getStringExtra("setBp").equals("0")){
				line_beautyparlor.setEnabled(false);
				img_into.setVisibility(View.GONE);
			}
		}else {
			isAgain = "NO";
			salonId = null;
			bpId = 0;

			// New booking at a fixed salon: the salon name, id and address come from the extras
			// and the beautician and time start blank.
			if (intent.getStringExtra("setBp").equals("0")){
				line_beautyparlor.setEnabled(false);
				salonName = intent.getStringExtra("bpName");
				salonId = intent.getStringExtra("bp_id");
				tv_beautyparlor.setText(salonName);
				img_into.setVisibility(View.GONE);
				lin_details_address.setVisibility(View.VISIBLE);
				detail_address = intent.getStringExtra("address");
				details_address.setText(detail_address);

				/** 重新选择美容院后，将美容师和预约时间清空 */
				tv_beautician.setText("");
				tv_time_choose.setText("");
			}
		}
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);

		phone = (EditText) findViewById(R.id.tv_phone);
		// The "accInfo" preferences supply the default phone and name, and the confirm dialog
		// writes the name back.
		sp = getSharedPreferences("accInfo", MODE_PRIVATE);
		phone.setText(sp.getString("phone", ""));

		line_beautyparlor = (LinearLayout) findViewById(R.id.line_beautyparlor);
		line_beautician = (LinearLayout) findViewById(R.id.line_beautician);
		lin_time_choose = (LinearLayout) findViewById(R.id.lin_time_choose);

		tv_beautyparlor = (TextView) findViewById(R.id.tv_beautyparlor);
		tv_beautician = (TextView) findViewById(R.id.tv_beautician);
		tv_time_choose = (TextView) findViewById(R.id.tv_time_choose);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		edt_username = (EditText) findViewById(R.id.edt_username);
		edt_username.setText(sp.getString("userName", ""));
		details_address = (TextView) findViewById(R.id.details_address);
		context = this;
		intent = new Intent();
		appoi = (AppoiCondition) intent.getSerializableExtra("appo");
		lin_details_address = (LinearLayout) findViewById(R.id.lin_details_address);
		img_into = (ImageView) findViewById(R.id.img_into);

	}

	/**
	 * Reused across submits and cleared at the start of each one, so slots from an earlier attempt
	 * are not sent again.
	 */
	private List<String> requestDate = new ArrayList<String>();

	/** 提交预约 */
	private void sumibWeb() {
		if (requestDate != null && requestDate.size() > 0) {
			requestDate.clear();
		}

		String strTimeChoose = "" + tv_time_choose.getText();
		strTimeChoose = strTimeChoose.replace("年", "-");
		strTimeChoose = strTimeChoose.replace("月", "-");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", AccConstant.getUserId(context));
		params.put("appcode", AccConstant.APPCODE);
		// Uses the stored city when it is non-empty and falls back to AccConstant.cityName
		// otherwise.
		if (AccConstant.getCity(context) != null && !AccConstant.getCity(context).equals("")) {
			params.put("city", AccConstant.getCity(context));
		} else {
			params.put("city", AccConstant.cityName);
		}

		// The phone must be exactly 11 characters. Otherwise a toast is shown and nothing is sent.
		// This check runs only after the dialog has been confirmed.
		if (phone.getText().toString().length() == 11) {
			params.put("mobile", phone.getText());
		} else {
			CusTomToast.showOneToast(context,"请输入正确手机号码");
			return;
		}
		params.put("bp_id", salonId);
		params.put("beautician_id", bpId);
		// Each slot is converted from seconds to milliseconds and formatted as "yyyy-MM-dd HH:mm".
		// The list is then sent as a JSON array.
		for (int j = 0; j < secletTimeList.size(); j++) {
			requestDate.add(j,sdf2.format(secletTimeList.get(j).time * 1000L));
		}
		params.put("reserve_time", JSONArray.toJSON(requestDate));
		params.put("address", details_address.getText());

		// The trimmed name must be at least 1 character, and the untrimmed name at most 7.
		if (edt_username.getText().toString().trim().length()<1||edt_username.getText().toString().length() > 7) {
			CusTomToast.showOneToast(context,"请输入联系1~7字长的姓名");
			return;
		}
		params.put("nickname", edt_username.getText());
		params.put("type", 3);
		HttpUtils http = new HttpUtils();
		http.request(1,"http://api.example/index.php/v1.4.6/Reserve/storereserve",params, new HttpUtils.ResponseListener() {
			public void onResponse(String response) {
				Log.e("快速预约", response);
				if (null != response && !"".equals(response)) {
					try {
						Map<String, Object> resultMap = JsonUtils.parseJSON2Map(response);
						// respCode "1000" means success. Every value is joined with "", so a
						// missing key reaches the success screen as the text "null". actionTime is
						// read from the first entry of stateList.
						if (null != resultMap && "1000".equals("" + resultMap.get("respCode"))) {

							List<Map<String, Object>> list = (List<Map<String, Object>>) resultMap.get("stateList");
							Intent intent2 = new Intent(QuickApponintmentFormActivity.this,QuickAppiontmentSuccess.class);
							intent2.putExtra("nickname", resultMap.get("nickname") + "");
							intent2.putExtra("mobile", resultMap.get("mobile") + "");
							intent2.putExtra("bpName", resultMap.get("bpName") + "");
							intent2.putExtra("beauticianName", resultMap.get("beauticianName") + "");
							intent2.putExtra("beauticianMobile", resultMap.get("beauticianMobile") + "");
							intent2.putExtra("beauticianImage", resultMap.get("beauticianImage") + "");
							intent2.putExtra("actionTime", list.get(0).get("actionTime") + "");
							intent2.putExtra("reserveTime", resultMap.get("reserveTime") + "");
							intent2.putExtra("address", resultMap.get("address") + "");
							intent2.putExtra("orderNumber", resultMap.get("orderNumber") + "");
							intent2.putExtra("shareUrl", resultMap.get("shareUrl") + "");
							intent2.putExtra("money", resultMap.get("money") + "");
							intent2.putExtra("openRed", resultMap.get("openRed") + "");
							intent2.putExtra("reserveTimeEnd", resultMap.get("reserveTimeEnd") + "");
							intent2.putExtra("serviceLength", resultMap.get("serviceLength") + "");
							intent2.putExtra("redUrl", resultMap.get("redUrl") + "");

							// Request code 10 makes onActivityResult reset the beautician and time
							// when the success screen returns RESULT_OK.
							startActivityForResult(intent2, 10);

						} else if ("2006".equals("" + resultMap.get("respCode"))) {// 其他异常提示信息--TOAST

							CusTomToast.showToast(context, resultMap.get("respContent") + "", 1000);

						} else {
							Toast.makeText(context, "请求有误,请稍后重试", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						System.out.println(e + "提交预约解析失败");
					}
				}

			}
		}, new HttpUtils.ResponseErrorListener() {
			public void onErrorResponse(String error) {

			}
		});


	}



	private void onclickListent() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});

		line_beautyparlor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current salon id, or "0" when none is chosen, and expects the result
				// on request 100.
				Intent intent = new Intent(context, QuickBeautySalonActivty.class);
				if (salonId != null) {
					intent.putExtra("salonId", salonId);
				} else {
					intent.putExtra("salonId", "0");
				}
				startActivityForResult(intent, 100);
			}
		});
		// 美容师
		line_beautician.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A salon must be chosen first, because the beautician picker is scoped to
				// salonId.
				if (salonId != null) {
					Intent intent = new Intent(context, QuickBeauticianActivity.class);
					intent.putExtra("salonId", salonId);
					Log.e("salonId",salonId + "");
					// Three cases. With a beautician and a time, the first slot goes as "time" and
					// bpId as an int. With a beautician but no time, "time" is "1". With no
					// beautician, both "time" and "bpId" are the string "1".
					if (bpId != 0 && !tv_time_choose.getText().toString().equals("")) {//重新选择美容师
						intent.putExtra("time",sdf3.format(secletTimeList.get(0).time * 1000L));
						intent.putExtra("bpId", bpId);
					}else if (bpId != 0 && tv_time_choose.getText().toString().equals("")){//选中美容师，选择时间
						intent.putExtra("time","1");
						intent.putExtra("bpId", bpId);
					}else {//未选中美容师
						intent.putExtra("time","1");
						intent.putExtra("bpId", "1");
					}
					startActivityForResult(intent, 1);

				} else {
					Toast.makeText(context, "请先选择美容院", Toast.LENGTH_SHORT).show();
				}
			}
		});
		lin_time_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (appoi == null) {
					appoi = new AppoiCondition();
				}
				// bpId < 1 covers both 0 (never chosen) and -1 (reset after a successful booking).
				if (bpId < 1) {
					CusTomToast.showToast(context, "请先选择美容师", 1000);
				} else {
					QuickAppiontmentTimeActivity.starActivity(QuickApponintmentFormActivity.this, salonId+"", bpId+"", bpName, scores, btcImageurl, secletTimeList,mDay,mNowTime);
				}
			}
		});
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks go in order: time, beautician, salon, name. Only the first empty field is
				// reported before the dialog opens.
				if (tv_time_choose.getText().equals("")) {
					Toast.makeText(context, "请选择预约时间", Toast.LENGTH_SHORT).show();
				} else if (tv_beautician.getText().equals("")) {
					Toast.makeText(context, "请选择预约美容师", Toast.LENGTH_SHORT).show();
				} else if (tv_beautyparlor.getText().equals("")) {
					Toast.makeText(context, "请选择预约美容院", Toast.LENGTH_SHORT).show();
				} else if (edt_username.length() == 0) {
					Toast.makeText(context, "请填写用户名 ", Toast.LENGTH_SHORT).show();
				} else{
					dialog();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
		// A null result intent is ignored. A non-OK result with data is only logged.
		if (intent != null) {
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case 1:
					// 选择美容师及时间
						bpId = Integer.parseInt(intent.getStringExtra("btcId"));
						scores = intent.getDoubleExtra("btcScores", 0.00);
						btcImageurl = intent.getStringExtra("btcImageurl");
						bpName = intent.getStringExtra("btc");
						salonId = intent.getStringExtra("salonId");
						mDay = intent.getStringExtra("aday");
						mNowTime = intent.getStringExtra("atime");
						tv_beautician.setText(bpName);
						secletTimeList = (ArrayList<TimeBean.TimeItemBean>) intent.getSerializableExtra("secletTimeList");
						Log.e("???",secletTimeList.size() + "");
						long startTime = secletTimeList.get(0).time;
						long endTime = secletTimeList.get(secletTimeList.size()-1).time;
						// With slots whose times are t0..tn seconds, the label is sdf(t0*1000) +
						// "~" + sdf1(tn*1000). This reads the first and last entries, so the list
						// must not be empty.
						tv_time_choose.setText(sdf.format(startTime * 1000L) + "~" + sdf1.format(endTime * 1000L));
					break;

				case 3:
					// 选择时间
					secletTimeList = (ArrayList<TimeBean.TimeItemBean>) intent.getSerializableExtra("secletTimeList");
					long startTime2 = secletTimeList.get(0).time;
					long endTime2 = secletTimeList.get(secletTimeList.size()-1).time;
					tv_time_choose.setText(sdf.format(startTime2 * 1000L) + "~" + sdf1.format(endTime2 * 1000L));
					break;
				case 10://预约成功
					// After a booking, only the salon, name and phone stay filled, so another
					// booking at the same salon needs a new beautician and time.
					tv_beautician.setText("");
					tv_time_choose.setText("");
					secletTimeList.clear();
					bpId = -1;
					bpName = null;
					break;
				// Only the beautician and time labels are cleared. Submit checks those labels, so
				// a new beautician and time must be picked before submitting again.
				case 100:
					salonName = intent.getStringExtra("salonName");
					salonId = intent.getStringExtra("salonId");
					tv_beautyparlor.setText(salonName);
					lin_details_address.setVisibility(View.VISIBLE);
					detail_address = intent.getStringExtra("detail_address");
					details_address.setText(detail_address);

					/** 重新选择美容院后，将美容师和预约时间清空 */
					tv_beautician.setText("");
					tv_time_choose.setText("");
					break;
				default:
					System.out.println("here!!here");

					break;
				}

			} else {
				System.out.println("空了！！数据是空的");
			}
		}
	}


	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确认提交此预约吗");
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

			@SuppressLint("CommitPrefEdits")
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// The name is saved before sumibWeb checks it, so a name that later fails the 1 to
				// 7 character rule is still stored.
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("userName", edt_username.getText() + "");
				edit.commit();
				sumibWeb();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		finish();
	}
}
