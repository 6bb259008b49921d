/*
 * Shows one day's bookable slots for a shop and beautician in a four-column grid and lets the user
 * pick one unbroken run of them. getTimeByWeb clears times, fetches the day's slots and re-marks
 * those already in secletTimeList; checkTime and unSelect keep the isSelect flags in times and the
 * contents of secletTimeList in step. The confirm button hands the selection back as the
 * "secletTimeList" extra and finishes the activity; updata switches the date and reloads, and
 * responses for an earlier date are dropped.
 */
package com.zennerel.appointment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.zennerel.android.jlfnb.R;
import com.zennerel.appointment.adapter.TimeAdapter;
import com.zennerel.appointment.adapter.TimeBean;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.library.view.EmptyView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 某一天的可预约时段（速约选时间）
 * 选中的时段必须连续，确定后把选中的时段按时间排序返回给宿主Activity
 */
public class DayTimeFragment extends Fragment {
	private Context context;
	private String date;            //yyyy-MM-dd
	private String bp_id, beautician_id;
	/**
	 * Must parse as a long: checkTime compares slot times with it to reject past slots.
	 */
	private String nowTime;         //服务器当前时间（秒）
	/**
	 * Shared with tAdapter; getTimeByWeb clears and refills it in place so the adapter keeps the
	 * same list.
	 */
	private List<TimeBean.TimeItemBean> times = new ArrayList<TimeBean.TimeItemBean>();
	/**
	 * The current run of picked slots, sorted so its first and last entries are the run's ends;
	 * after a reload its items are not the same objects as those in times.
	 */
	private ArrayList<TimeBean.TimeItemBean> secletTimeList;
	private TimeAdapter tAdapter;
	private EmptyView emptyView;

	public static DayTimeFragment newInstance(String date, String bp_id, String beautician_id,
			ArrayList<TimeBean.TimeItemBean> secletTimeList, int day, String nowTime) {
		DayTimeFragment fragment = new DayTimeFragment();
		Bundle args = new Bundle();
		args.putString("date", date);
		args.putString("bp_id", bp_id);
		args.putString("beautician_id", beautician_id);
		args.putSerializable("secletTimeList", secletTimeList);
		args.putString("nowTime", nowTime);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		date = args.getString("date");
		bp_id = args.getString("bp_id");
		beautician_id = args.getString("beautician_id");
		nowTime = args.getString("nowTime");
		secletTimeList = (ArrayList<TimeBean.TimeItemBean>) args.getSerializable("secletTimeList");
		if (secletTimeList == null) {
			secletTimeList = new ArrayList<TimeBean.TimeItemBean>();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		FrameLayout frame = new FrameLayout(context);
		layout.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		emptyView = new EmptyView(context);
		frame.addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		GridView gridView = new GridView(context);
		gridView.setNumColumns(4);
		gridView.setHorizontalSpacing(PhoneUtil.dip2px(10));
		gridView.setVerticalSpacing(PhoneUtil.dip2px(10));
		gridView.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(12), PhoneUtil.dip2px(12), PhoneUtil.dip2px(12));
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The grid hides while empty, and emptyView then shows the loading, empty or error state
		// set by getTimeByWeb.
		gridView.setEmptyView(emptyView);
		frame.addView(gridView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		tAdapter = new TimeAdapter(times, context, nowTime);
		tAdapter.setOnTimeClickListener(new TimeAdapter.OnItemTimeClickListener() {
			@Override
			public void CheckTimeLinstener(String t, int position) {
				checkTime(times.get(position));
			}
		});
		gridView.setAdapter(tAdapter);

		ComTextView tvSure = new ComTextView(context);
		tvSure.setText("确定");
		tvSure.setGravity(Gravity.CENTER);
		tvSure.setTextColor(Color.WHITE);
		tvSure.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(30));
		tvSure.setBackgroundResource(R.drawable.bt_r40);
		LinearLayout.LayoutParams sureParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(44));
		sureParams.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(6), PhoneUtil.dip2px(12), PhoneUtil.dip2px(12));
		layout.addView(tvSure, sureParams);
		tvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (secletTimeList.isEmpty()) {
					CusTomToast.showToast(context, "请选择预约时间", 1000);
					return;
				}
				getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("secletTimeList", secletTimeList));
				getActivity().finish();
			}
		});
		emptyView.setOnBtnClicklistener(new EmptyView.OnBtnClicklistener() {
			@Override
			public void onBtnClick(View v) {
				getTimeByWeb();
			}
		});
		getTimeByWeb();
		return layout;
	}

	/**
	 * 切换日期
	 */
	public void updata(String date, int day, String nowTime) {
		// Call only after onCreateView, since getTimeByWeb uses tAdapter and emptyView; the
		// selection is kept across dates.
		this.date = date;
		this.nowTime = nowTime;
		getTimeByWeb();
	}

	/**
	 * 点击时段：已选的取消（连同其后的时段），未选的与已选时段相邻则连上，否则重新开始选
	 */
	private void checkTime(TimeBean.TimeItemBean item) {
		if (!"yes".equals(item.status) || item.time < Long.parseLong(nowTime)) {
			return; // 已约满或已过去
		}
		if (item.isSelect) {
			// Deselecting a slot also drops every later slot so the run stays unbroken; e.g. with
			// 9:00, 10:00 and 11:00 picked, tapping 10:00 leaves only 9:00.
			unSelect(item.time);
		} else {
			// Slot spacing comes from the first two slots, so times must be ascending and evenly
			// spaced; with fewer than two slots it is 0.
			long step = times.size() > 1 ? times.get(1).time - times.get(0).time : 0;
			// A new slot joins only if it lies exactly one step before the first or after the last
			// picked slot; e.g. with step 3600 and 36000 and 39600 picked, 43200 extends the run,
			// while 50400 clears it and starts a new run with just itself.
			if (secletTimeList.isEmpty()
					|| (item.time != secletTimeList.get(0).time - step
					&& item.time != secletTimeList.get(secletTimeList.size() - 1).time + step)) {
				unSelect(Long.MIN_VALUE);
			}
			item.isSelect = true;
			secletTimeList.add(item);
			// Sorting after each add keeps get(0) and the last entry at the run's ends for the
			// next check.
			Collections.sort(secletTimeList);
		}
		tAdapter.notifyDataSetChanged();
	}

	/** 取消从 from 开始的所有已选时段 */
	private void unSelect(long from) {
		// Removal goes through the Iterator to avoid ConcurrentModificationException; the flags in
		// times are cleared in a separate loop because those items are not always the selected
		// objects themselves.
		Iterator<TimeBean.TimeItemBean> it = secletTimeList.iterator();
		while (it.hasNext()) {
			if (it.next().time >= from) {
				it.remove();
			}
		}
		for (TimeBean.TimeItemBean t : times) {
			if (t.time >= from) {
				t.isSelect = false;
			}
		}
	}

	/**
	 * 获取当天美容师可预约的时段
	 */
	private void getTimeByWeb() {
		// Captures the requested date so the callbacks can tell whether the user has moved to
		// another day meanwhile.
		final String selectTime = date;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		params.put("bp_id", bp_id);
		params.put("beautician_id", beautician_id);
		params.put("select_time", selectTime);
		// The previous day's slots are cleared and redrawn away before the request, so they never
		// show under the new date.
		times.clear();
		tAdapter.notifyDataSetChanged();
		emptyView.showLoading();
		HttpUtils http = new HttpUtils();
		http.request(1, "http://android.booking.example/index.php/v1.4.6/Reserve/booktime", params,
				new HttpUtils.ResponseListener() {
					@Override
					public void onResponse(String response) {
						// A response for an older date, or one arriving after the fragment left
						// its activity, is dropped without touching the views.
						if (!selectTime.equals(date) || getActivity() == null) {
							return; // 已切换到别的日期
						}
						try {
							TimeBean bean = JSON.parseObject(response, TimeBean.class);
							if (bean.respCode == 1000 && bean.list != null && bean.list.size() > 0) {
								// Slots already in the selection come back marked, so a reload or
								// date switch keeps their highlight.
								for (TimeBean.TimeItemBean t : bean.list) {
									for (TimeBean.TimeItemBean s : secletTimeList) {
										if (s.time == t.time) {
											t.isSelect = true;
										}
									}
								}
								times.addAll(bean.list);
								tAdapter.notifyDataSetChanged();
							} else if (bean.respCode == 1000 || bean.respCode == 1003) {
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
						if (selectTime.equals(date)) {
							emptyView.showError();
						}
					}
				});
	}
}
