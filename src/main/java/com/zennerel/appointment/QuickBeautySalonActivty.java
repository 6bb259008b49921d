/*
 * Lists the salons of the current city and returns the tapped salon's name, id and address as this
 * screen's result. The layout and state handling follow the beautician picker: a ListView over an
 * EmptyView that shows loading, empty or error states and retries the request from its button. A
 * location lookup starts next to the request and only redraws the list when a position arrives.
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

import com.baidu.location.BDLocation;
import com.zennerel.appoion.A2_BaseAppoionActivity;
import com.zennerel.appointment.adapter.QuickBeautySalonAdapter;
import com.zennerel.configure.Configure;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.JsonUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.EmptyView;
import com.zennerel.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 速约：选择美容院
 */
public class QuickBeautySalonActivty extends A2_BaseAppoionActivity {
	/**
	 * Shared with the adapter and cleared and refilled in place, so notifyDataSetChanged shows the
	 * new rows.
	 */
	private List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
	private QuickBeautySalonAdapter sAdapter;
	private EmptyView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		barView.initText("选择美容院", "");
		FrameLayout layout = new FrameLayout(context);
		layout.setBackgroundColor(Color.parseColor("#F0F0F4"));
		setContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		emptyView = new EmptyView(context);
		layout.addView(emptyView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ListView lv = new ListView(context);
		lv.setEmptyView(emptyView);
		lv.setDivider(new ColorDrawable(Color.TRANSPARENT));
		lv.setDividerHeight(PhoneUtil.dip2px1(10));
		lv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		layout.addView(lv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		sAdapter = new QuickBeautySalonAdapter(datas, context, -1, getIntent().getStringExtra("salonId"));
		lv.setAdapter(sAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> salon = datas.get(position);
				Intent intent = new Intent();
				// Values go through "" +, so a missing field comes back as the text "null"; the
				// bpId field is returned under the key salonId.
				intent.putExtra("salonName", "" + salon.get("name"));
				intent.putExtra("salonId", "" + salon.get("bpId"));
				intent.putExtra("detail_address", "" + salon.get("address"));
				// Finishing right after setResult hands the choice back to the screen that started
				// this one for a result.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		emptyView.setOnBtnClicklistener(new EmptyView.OnBtnClicklistener() {
			@Override
			public void onBtnClick(View v) {
				getSalonsByWeb();
			}
		});
		getSalonsByWeb();
		// 定位后刷新距离
		Utils utils = new Utils();
		// The location request runs independently of the salon request, and either one can finish
		// first.
		utils.initLocationInfo(context);
		utils.setOnReceiveLocationLinstaner(new Utils.OnReceiveLocationLinstaner() {
			@Override
			public void onReceive(BDLocation location) {
				// The location argument is not used here; it only triggers a redraw of the rows.
				sAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 城市内的美容院
	 */
	private void getSalonsByWeb() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		// A non-empty city from AccConstant.getCity takes precedence; otherwise the cityName field
		// is sent.
		if (AccConstant.getCity(context) != null && !AccConstant.getCity(context).equals("")) {
			params.put("city", AccConstant.getCity(context));
		} else {
			params.put("city", AccConstant.cityName);
		}
		// Page 0 with 100 rows is the only page requested.
		params.put("pages", 0);
		params.put("nums", 100);
		emptyView.showLoading();
		HttpUtils http = new HttpUtils();
		http.request(1, Configure.URL_NOBEAUTYPARLOR_BLIST, params, new HttpUtils.ResponseListener() {
			@Override
			public void onResponse(String response) {
				try {
					Map<String, Object> resp = JsonUtils.parseJSON2Map(response);
					// respCode 1000 with a list replaces the rows, 1003 counts as no salons, and
					// any other code, a null parse or an exception shows the error state.
					if (resp != null && "1000".equals("" + resp.get("respCode")) && resp.get("list") != null) {
						datas.clear();
						datas.addAll((List<Map<String, Object>>) resp.get("list"));
						sAdapter.notifyDataSetChanged();
						// A success with an empty list is shown as empty, not as an error.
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
}
