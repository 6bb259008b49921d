/*
 * Quick-booking screen that lists one salon's beauticians and, after a tap, fetches that
 * beautician's bookable days and the server time before opening TimeViewActivity. The tapped
 * beautician, the day and nowTime are kept in fields because onActivityResult packs them into this
 * screen's own result. The time list returned for request code 1 goes into that result too, and
 * then the screen finishes. The list is a ListView over an EmptyView that shows loading, empty or
 * error states and retries from its button.
 */
package com.zennerel.appointment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zennerel.appoion.A2_BaseAppoionActivity;
import com.zennerel.appointment.adapter.QuickBeauticianAdapter;
import com.zennerel.configure.Configure;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.JsonUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.library.view.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 速约：选择美容师，再选预约时间
 */
public class QuickBeauticianActivity extends A2_BaseAppoionActivity {
	/**
	 * Shared with the adapter and cleared and refilled in place, so the adapter sees new rows
	 * after notifyDataSetChanged.
	 */
	private List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
	private QuickBeauticianAdapter bAdapter;
	private EmptyView emptyView;
	private String salonId;
	/**
	 * Set on each tap and read again when the time screen returns, so it belongs to the last
	 * beautician tapped.
	 */
	private Map<String, Object> btc;      //选中的美容师
	private String day, nowTime;          //可预约天数、服务器当前时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		barView.initText("选择美容师", "");
		Intent intent = getIntent();
		salonId = intent.getStringExtra("salonId");
		// bpId 可能是int也可能是String "1"（未选美容师）
		int bpId = Integer.parseInt(String.valueOf(intent.getExtras().get("bpId")));

		FrameLayout layout = new FrameLayout(context);
		layout.setBackgroundColor(Color.parseColor("#F0F0F4"));
		setContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		emptyView = new EmptyView(context);
		layout.addView(emptyView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ListView lv = new ListView(context);
		// setEmptyView shows emptyView in place of the list while the adapter has no rows.
		lv.setEmptyView(emptyView);
		lv.setDivider(new ColorDrawable(Color.TRANSPARENT));
		lv.setDividerHeight(PhoneUtil.dip2px1(10));
		lv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		layout.addView(lv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		bAdapter = new QuickBeauticianAdapter(datas, context, -1, bpId, intent.getStringExtra("time"));
		lv.setAdapter(bAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is looked up in datas by position; this relies on the list having no
				// header views.
				btc = datas.get(position);
				getBookTimeByWeb();
			}
		});
		emptyView.setOnBtnClicklistener(new EmptyView.OnBtnClicklistener() {
			@Override
			public void onBtnClick(View v) {
				// Retry repeats the same salon query with the current city.
				getBeauticiansByWeb();
			}
		});
		getBeauticiansByWeb();
	}

	/**
	 * 美容院下可速约的美容师
	 */
	private void getBeauticiansByWeb() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		params.put("bp_id", salonId);
		// A non-empty city from AccConstant.getCity takes precedence; otherwise the cityName field
		// is sent.
		if (AccConstant.getCity(context) != null && !AccConstant.getCity(context).equals("")) {
			params.put("city", AccConstant.getCity(context));
		} else {
			params.put("city", AccConstant.cityName);
		}
		// Loading is shown first; each response path below either fills rows or switches emptyView
		// to empty or error.
		emptyView.showLoading();
		HttpUtils http = new HttpUtils();
		http.request(1, Configure.URL_QUICK_BElIST, params, new HttpUtils.ResponseListener() {
			@Override
			public void onResponse(String response) {
				try {
					Map<String, Object> resp = JsonUtils.parseJSON2Map(response);
					// respCode 1000 with a list replaces the rows, 1003 counts as no beauticians,
					// and any other code, a null parse or an exception shows the error state.
					if (resp != null && "1000".equals("" + resp.get("respCode")) && resp.get("list") != null) {
						datas.clear();
						datas.addAll((List<Map<String, Object>>) resp.get("list"));
						bAdapter.notifyDataSetChanged();
						// When rows arrive, the ListView hides emptyView itself, so its loading
						// state is not reset here.
						if (datas.isEmpty()) {
							emptyView.showNull();
						}
					} else if (resp != null && "1003".equals("" + resp.get("respCode"))) {
						emptyView.showNull();
					} else {
						emptyView.showError();
					}
				} catch (Exception e) {
					emptyView.showError();
				}
			}
		}, new HttpUtils.ResponseErrorListener() {
			@Override
			public void onErrorResponse(String error) {
				emptyView.showError();
			}
		});
	}

	/**
	 * 取美容师的可预约天数和服务器时间，再去选时间
	 */
	private void getBookTimeByWeb() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		params.put("bp_id", salonId);
		// Queries the tapped beautician's id within the salon passed in by the caller.
		params.put("beautician_id", btc.get("id"));
		HttpUtils http = new HttpUtils();
		http.requestResponseByMap(context, 1, "http://android.booking.example/index.php/v1.4.6/Reserve/booktime", params,
				new HttpUtils.ResponseByMapListener() {
					@Override
					public void onResponse(Map<String, Object> resp) {
						// Values are turned into text with "" +, so a missing day or nowTime
						// becomes the text "null".
						if ("1000".equals("" + resp.get("respCode"))) {
							day = "" + resp.get("day");
							nowTime = "" + resp.get("nowTime");
							TimeViewActivity.start(QuickBeauticianActivity.this, salonId, "" + btc.get("id"),
									"" + btc.get("beautiName"), day, nowTime);
						} else {
							// Any other respCode only shows a toast; onError is empty, so a failed
							// request leaves the screen unchanged.
							CusTomToast.showToast(context, "该美容师暂无可预约时间", 1000);
						}
					}

					@Override
					public void onError(String error) {
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with data for request code 1 completes the flow; a cancelled time
		// screen leaves this list open.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			Intent intent = new Intent();
			intent.putExtra("btcId", "" + btc.get("id"));
			// scores is read as text and parsed into a double, so "4.5" becomes 4.5.
			intent.putExtra("btcScores", Double.parseDouble("" + btc.get("scores")));
			intent.putExtra("btcImageurl", "" + btc.get("imageUrl"));
			intent.putExtra("btc", "" + btc.get("beautiName"));
			intent.putExtra("salonId", salonId);
			intent.putExtra("aday", day);
			intent.putExtra("atime", nowTime);
			// The chosen time list is passed on as a Serializable extra.
			intent.putExtra("secletTimeList", data.getSerializableExtra("secletTimeList"));
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
