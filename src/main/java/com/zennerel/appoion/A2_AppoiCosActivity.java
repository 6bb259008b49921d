/*
 * Shows a paged list of beauticians for the shop in the passed appointment condition, and returns
 * the chosen beautician and start time to the caller. onCreate reads the service ids and timing
 * extras and builds the list and adapter. onResume starts the first fetch once, and refresh and
 * load-more reuse the same request with page 0 or the next page. Tapping a row's appointment
 * action marks that row, stores its index in currentIndex and opens a time-picker popup, which
 * later taps reuse. A picked time that lets the whole service end by 23:00 is written into the
 * launching Intent and returned with result code -1.
 */
package com.zennerel.appoion;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.zennerel.android.jlfnb.R;
import com.zennerel.appoion.adapter.CosAdapter;
import com.zennerel.appoion.adapter.CosAdapter.OnAdapterClickListener;
import com.zennerel.hairdresser.H2_HrterDtlActivity;
import com.zennerel.library.appo.view.AppoTimeView;
import com.zennerel.library.appo.view.AppoTimeView.OnCheckTimeLinstener;
import com.zennerel.library.entity.AppoiCondition;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.HttpUtils.ResponseErrorListener;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.AutoListView;
import com.zennerel.library.view.AutoListView.OnLoadListener;
import com.zennerel.library.view.AutoListView.OnRefreshListener;
import com.zennerel.library.view.ComTextView;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.library.view.EmptyView;
import com.zennerel.library.view.EmptyView.OnBtnClicklistener;
import com.zennerel.utils.JsonUtils;
import com.zennerel.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约美容师界面
 */
public class A2_AppoiCosActivity extends A2_BaseAppoionActivity implements
		OnRefreshListener, OnLoadListener {
	private FrameLayout layout;
	/**
	 * Rows from the server, one map per beautician. The adapter holds this same list, so it is
	 * cleared and appended in place rather than replaced.
	 */
	private List<Map<String, Object>> datas = null;
	private EmptyView emptyView;
	private AutoListView listView;
	private CosAdapter cAdapter;
	private Map<String, Object> params;
	/**
	 * Page size handed to the list; each successful response overwrites it with its pageNum value.
	 */
	private int pageSize = 16;
	/**
	 * Zero-based page counter: refresh resets it and load-more increments it before requesting.
	 */
	private int pages = 0;
	/**
	 * The launching Intent, also used as the result Intent, so its incoming extras go back to the
	 * caller along with the added beautician fields.
	 */
	private Intent intent;
	/**
	 * Row whose time picker is open; -1 until the first tap. The popup title and the result fields
	 * are read from this row.
	 */
	private int currentIndex = -1;
	private AppoiCondition appoi;
	private PopupWindow pop;
	private ImageView imgCancle;
	private ComTextView txtBtcName;
	private AppoTimeView appoTimeView;
	/**
	 * serviceTime is passed to the time view; serviceLength, in minutes, decides whether a picked
	 * start still ends by 23:00.
	 */
	private int serviceTime, serviceLength;
	private String checkedTime;
	private long day2;
	/**
	 * Lets onResume fetch the first page only once, not again on each return from the detail
	 * screen.
	 */
	private boolean isFirst = true;
	/**
	 * Passed to the time view and echoed back in the result unchanged.
	 */
	private int index=0;
	/**
	 * Holds a JSON array string sent as service_id with every list request.
	 */
	private String service_id;     //服务id
	private int type;  //判断是否为点击服务进入的预约

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		barView.initText("预约美容师", "");
		intent = getIntent();
		serviceTime = intent.getIntExtra("serviceTime", 0);  //服务时间
		index = intent.getIntExtra("index", 0);
		checkedTime = intent.getStringExtra("checked_time"); //上次预约时间
		serviceLength = intent.getIntExtra("serviceLength", 0);  //服务总长
		type=intent.getIntExtra("type",-1);   //判断是否为点击服务进入的预约
		// Types 1 and 2 use an idList extra as is. Otherwise they wrap the single service_id
		// extra, or the value saved under service_id in the serviceId1 preferences, into a
		// one-element JSON array, so "7" becomes ["7"]. Type 4 uses only idList, and any other
		// type leaves service_id null.
		switch (type) {
			case 1:    //根据类型取服务id
				if(intent.getStringExtra("idList")==null){
					if(intent.getStringExtra("service_id")!=null){
						String[] data ={intent.getStringExtra("service_id")};
						service_id= JSONObject.toJSONString(data);
					}else{

						String aa=getSharedPreferences("serviceId1",0).getString("service_id","");
						String[] data ={aa};
						service_id= JSONObject.toJSONString(data);
					}
				}else{
					service_id=intent.getStringExtra("idList");
				}
				break;
			case 2:
				if(intent.getStringExtra("idList")==null){
					if(intent.getStringExtra("service_id")!=null){
						String[] data ={intent.getStringExtra("service_id")};
						service_id= JSONObject.toJSONString(data);
					}else{

						String aa=getSharedPreferences("serviceId1",0).getString("service_id","");
						String[] data ={aa};
						service_id= JSONObject.toJSONString(data);
					}
				}else{
					service_id=intent.getStringExtra("idList");
				}
				break;
			case 4:
				service_id=intent.getStringExtra("idList");
				break;
			default:
				break;
		}
		// initListView reads the beautician id and date from this condition directly, so it must
		// be present in the extras.
		appoi = (AppoiCondition) intent.getSerializableExtra("appoi");
		datas = new ArrayList<Map<String, Object>>();
		// The root frame must exist before the empty view and list are added to it.
		initViewGroup();
		initListView();
		isFirst = true;
	}

	/**
	 * Grey root frame that stacks the empty view and the list.
	 */
	public void initViewGroup() {
		layout = new FrameLayout(context);
		layout.setBackgroundColor(Color.parseColor("#F0F0F4"));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setContentView(layout, params);
	}

	/**
	 * The empty view is added first, under the list. The list is told to show it whenever it has
	 * no rows.
	 */
	public void initListView() {
		emptyView = new EmptyView(context);
		FrameLayout.LayoutParams emptyViewParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		layout.addView(emptyView, emptyViewParams);

		listView = new AutoListView(context);
		listView.setEmptyView(emptyView);
		listView.setBackgroundColor(Color.parseColor("#F0F0F4"));
		listView.setDivider(new ColorDrawable(0xFFF0F0F4));
		listView.setDividerHeight(PhoneUtil.dip2px1(12));
		listView.setPageSize(pageSize);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setColuNum(2);
		listView.setOnLoadListener(this);
		listView.setOnRefreshListener(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		layout.addView(listView, params);

		cAdapter = new CosAdapter(listView, context, datas);
		// Passes the beautician id and date already in the condition to the adapter before any
		// rows arrive.
		cAdapter.setChecked(appoi.getBeauticianId(), appoi.getAppoData());
		listView.setAdapter(cAdapter);
		cAdapter.setOnAdapterClickListener(new OnAdapterClickListener() {
			@Override
			public void onClickDtl(View v, int position) {
				// Updates the condition with this row's id and name and opens the detail screen
				// with the bottom bar shown. A row whose id does not parse is silently skipped.
				if (appoi != null) {
					try {
						Map<String, Object> params = datas.get(position);
						appoi.setBeauticianId(Integer.parseInt(""+ params.get("id")));
						appoi.setBeautyName(""+ params.get("beautiName"));
						Intent intent = new Intent(context,
								H2_HrterDtlActivity.class);
						intent.putExtra("appo", appoi);
						intent.putExtra("isShowBottom", true);
						startActivity(intent);
					} catch (Exception e) {
					}
				} else {
					CusTomToast.showToast(context, "您还没有选择美容院", 1000);
				}
			}

			@Override
			public void onClickAppo(View v, int position) {
				// Marks only this row's id, with no date, redraws, then opens or toggles the time
				// popup for it.
				currentIndex = position;
				cAdapter.setChecked(
						Integer.parseInt("" + datas.get(position).get("id")),null);
				cAdapter.notifyDataSetChanged();
				checkServiceWay(position);
			}
		});
		emptyView.setOnBtnClicklistener(new OnBtnClicklistener() {
			@Override
			public void onBtnClick(View v) {
				// Retry from the empty view reloads page 0 as a refresh.
				getCosmetologsByWeb(initParams(0), 1);
			}
		});
	}

	/**
	 * Builds one page's parameters: page number, app code, the shop id from the condition, and the
	 * saved city. It falls back to the default city name when none is saved or it is empty.
	 */
	public Map<String, Object> initParams(int pages) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pages", pages);
		params.put("appcode", AccConstant.APPCODE);
		params.put("bp_id", appoi.getBeautyId());
		if (AccConstant.getCity(context) != null
				&& !AccConstant.getCity(context).equals("")) {
			params.put("city", AccConstant.getCity(context));
		} else {
			params.put("city", AccConstant.cityName);
		}
		return params;
	}

	/**
	 * tag 1 replaces the rows and tag 2 appends them. A refresh empties the list and shows the
	 * loading state before the request goes out.
	 */
	public void getCosmetologsByWeb(Map<String, Object> params, final int tag) {
		params.put("service_id",service_id);
		if (tag == 1) {
			datas.clear();
			cAdapter.notifyDataSetChanged();
			emptyView.showLoading();
		}
		HttpUtils http = new HttpUtils();
		http.request(1,
				"http://api.salon.example/index.php/v1.4.6/Beautician/blist",  //访问美容师接口
				params, new HttpUtils.ResponseListener() {

					@Override
					public void onResponse(String response) {
						// Only respCode 1000 updates the data; 1003 shows the empty state and any
						// other code shows the error state. An empty reply or a parse failure
						// changes nothing except ending the indicators below.
						if (null != response && !"".equals(response)) {
							try {
								Map<String, Object> resp = JsonUtils
										.parseJSON2Map(response);
								if (null != resp
										&& "1000".equals("" + resp.get("respCode"))) {
									// The server decides the page size; it is applied to the list
									// in initData.
									pageSize = Integer.parseInt(""
											+ resp.get("pageNum"));
									if (resp.get("list") != null) {
										List<Map<String, Object>> data = (List<Map<String, Object>>) resp
												.get("list");
										switch (tag) {
										case 1://下拉刷新
											// Refresh replies replace all rows, while load-more
											// replies are added after the existing ones.
											if (datas != null) {
												datas.clear();
											}
											break;
										case 2://加载更多
											break;
										}
										datas.addAll(data);
										// Passes the size of this batch, not the total, so the
										// list can judge whether a further page exists.
										initData(null == data ? 0 : data.size());
									}
								} else
								if (null != resp
										&& "1003".equals("" + resp.get("respCode"))) {
									emptyView.showNull();
								} else {
									emptyView.showError();
								}
							} catch (Exception e) {
							}
						}
						// Both completion calls run on every reply, so whichever gesture started
						// the request stops its indicator.
						listView.onRefreshComplete();
						listView.onLoadComplete();
					}
				}, new ResponseErrorListener() {

					@Override
					public void onErrorResponse(String error) {
						emptyView.showError();
						listView.onRefreshComplete();
						listView.onLoadComplete();
					}
				});
	}

	/**
	 * Creates and wires an adapter if none exists. Otherwise it reapplies the condition's
	 * beautician and date and redraws. Either way, the list then gets the latest page size and the
	 * last batch size.
	 */
	public void initData(int size) {
		if (cAdapter == null) {
			cAdapter = new CosAdapter(listView, context, datas);
			cAdapter.setChecked(appoi.getBeauticianId(), appoi.getAppoData());
			listView.setAdapter(cAdapter);
			cAdapter.setOnAdapterClickListener(new OnAdapterClickListener() {
				@Override
				public void onClickDtl(View v, int position) {
					if (appoi != null) {
						try {
							Map<String, Object> params = datas.get(position);
							appoi.setBeauticianId(Integer.parseInt(""+ params.get("id")));
							appoi.setBeautyName(""+ params.get("beautiName"));
							Intent intent = new Intent(context,
									H2_HrterDtlActivity.class);
							intent.putExtra("appo", appoi);
							// Unlike the listener in initListView, this one does not pass
							// isShowBottom.
							startActivity(intent);
						} catch (Exception e) {
						}
					} else {
						CusTomToast.showToast(context, "您还没有选择美容院", 1000);
					}
				}

				@Override
				public void onClickAppo(View v, int position) {
					currentIndex = position;
					cAdapter.setChecked(Integer.parseInt(""+ datas.get(position).get("id")),null);
					cAdapter.notifyDataSetChanged();
					checkServiceWay(position);
				}
			});
		} else {
			cAdapter.setChecked(appoi.getBeauticianId(), appoi.getAppoData());
			cAdapter.notifyDataSetChanged();
		}
		listView.setPageSize(pageSize);
		listView.setResultSize(size);
	}

	/**
	 * The first call builds the popup and loads this beautician's free times. It has a dim
	 * tap-to-close band, a white header with a close icon and the name, an orange rule and the
	 * time view. Later calls reuse it: a tap while it shows closes it, otherwise it updates the
	 * beautician and selected day and shows it again.
	 */
	public void checkServiceWay(int position1) {
		if (pop == null) {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			View bg = new View(context);
			bg.setBackgroundColor(Color.BLACK);
			// Alpha 55 of 255 gives a light dim over the screen behind the sheet.
			bg.getBackground().setAlpha(55);
			LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
			layout.addView(bg, bgParams);
			FrameLayout top = new FrameLayout(context);
			top.setBackgroundColor(Color.WHITE);
			LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					PhoneUtil.dip2px(30));
			layout.addView(top, topParams);
			imgCancle = new ImageView(context);
			imgCancle
					.setImageResource(R.drawable.abc_ic_clear_search_api_disabled_holo_light);
			FrameLayout.LayoutParams imgCancleParams = new FrameLayout.LayoutParams(
					PhoneUtil.dip2px(30), PhoneUtil.dip2px(30));
			imgCancleParams.setMargins(PhoneUtil.dip2px(12), 0, 0, 0);
			top.addView(imgCancle, imgCancleParams);
			txtBtcName = new ComTextView(context);
			txtBtcName.setTextColor(Color.parseColor("#333333"));
			txtBtcName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					PhoneUtil.px2sp(24));
			FrameLayout.LayoutParams txtBtcNameParams = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.CENTER);
			top.addView(txtBtcName, txtBtcNameParams);

			View line = new View(context);
			line.setBackgroundColor(Color.parseColor("#F7AD58"));
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(2));
			layout.addView(line, lineParams);

			appoTimeView = new AppoTimeView(context);
			appoTimeView.setBackgroundColor(Color.WHITE);
			// currentIndex was set by onClickAppo just before this call, so the title matches the
			// tapped row.
			txtBtcName.setText(""+ datas.get(currentIndex).get("beautiName"));
			appoTimeView.setServiceTime(serviceTime);
			appoTimeView.setMinimumHeight(PhoneUtil.dip2px(300));
			LinearLayout.LayoutParams aptvParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.addView(appoTimeView, aptvParams);
			// Full screen and focusable, so taps on the dim band reach its listener instead of the
			// activity below.
			pop = new PopupWindow(layout, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
			pop.setAnimationStyle(com.zennerel.library.R.style.AnimBottom);
			pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			pop.setFocusable(true);
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.showAsDropDown(barView);

			bg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (pop.isShowing()) {
						pop.dismiss();
					}
				}
			});

			appoTimeView
					.setOnCheckTimeLinstener(new OnCheckTimeLinstener() {
						@Override
						public void CheckTimeLinstener(String data,
                                                       String time, int index) {
							// The day and time texts are joined to match the pattern below. The
							// same day at 23:00 is the latest allowed end.
							String sDt = data + " " + time;
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy年MM月dd日 HH:mm");
							Date dt2 = null;
							Date dt3 = null;
							try {
								dt2 = sdf.parse(sDt);  //美容师空闲时间
								dt3 = sdf.parse(data + " " + "23:00");   //当天可服务的结束时间
							} catch (ParseException e) {
								e.printStackTrace();
							}
							// The service must end by 23:00. With a 90-minute length, a 21:30
							// start ends exactly at 23:00 and is accepted, while 21:31 ends at
							// 23:01 and gets the toast.
							if ((dt2.getTime() + (serviceLength) * 60 * 1000) <= dt3
									.getTime()){
								if (pop.isShowing()) {
									pop.dismiss();
								}
								if (datas != null) {
									// Adds the chosen beautician's name, score, image url and id,
									// plus the start in epoch milliseconds and index. It then
									// returns them with -1, the value of RESULT_OK, and closes.
									intent.putExtra(
											"btc",
											""+ datas.get(currentIndex).get(
													"beautiName"));
									intent.putExtra(
											"btcScores",
											""+ datas.get(currentIndex).get(
													"scores"));
									intent.putExtra(
											"btcImageurl",
											""+ datas.get(currentIndex).get(
													"imageUrl"));
									intent.putExtra(
											"btcId",
											""+ datas.get(currentIndex).get(
													"id"));
									intent.putExtra("time",
											(day2 = dt2.getTime()));
									intent.putExtra("index", index);
									setResult(-1, intent);
									finish();
								}
							} else {
								CusTomToast.showOneToast(context, "超过服务时长不可预约");
							}

						}
					});
			imgCancle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (pop.isShowing()) {
						pop.dismiss();
					}
				}
			});

			// The same map is kept in the field, so later calls change only beautician_id and add
			// select_time.
			params = new HashMap<String, Object>();
			params.put("bp_id", datas.get(position1)
					.get("bp_id"));
			params.put("beautician_id",
					datas.get(position1).get("id"));
			appoTimeView.setParams(params, checkedTime,index);
		} else {
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				params.put("beautician_id",
						datas.get(position1).get("id"));
				// select_time is the time view's current day index formatted as yyyy-MM-dd by
				// Utils.getData.
				params.put("select_time",
						Utils.getData(appoTimeView.index,
								"yyyy-MM-dd"));
				txtBtcName.setText(""+ datas.get(currentIndex).get(
						"beautiName")
				);
				appoTimeView.setParams(params, checkedTime,index);
				appoTimeView.setServiceTime(serviceTime);
				pop.showAsDropDown(barView);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Refresh always restarts at page 0 and replaces the rows.
		pages = 0;
		getCosmetologsByWeb(initParams(pages), 1);
	}

	@Override
	public void onLoad() {
		// Incremented before requesting, so the first load-more asks for page 1.
		pages++;
		getCosmetologsByWeb(initParams(pages), 2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume loads page 0; later resumes keep the rows already shown.
		if (isFirst) {
			getCosmetologsByWeb(initParams(0), 1);
			isFirst = false;
		}
	}
}
