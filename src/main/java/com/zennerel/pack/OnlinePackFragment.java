/*
 * Shows the user's pack cards as a paged, pull-to-refresh list fetched from the server, and lets
 * the user pick cards and open an appointment screen with them. Every load goes through getWeb.
 * Tag 1 replaces the list with page 0; it is used on creation, resume and pull-down refresh. Tag 2
 * appends the next page on load-more. The shared pages counter is reset to 0 for tag 1, advanced
 * before each load-more and stepped back when a load-more fails. Each response is parsed twice:
 * once into beans for the list, and once into a raw map whose list the appointment button reads.
 */
package com.zennerel.pack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zennerel.android.jlfnb.R;
import com.zennerel.appoion.A1_AppoByPackActivity;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.entity.AppoiCondition;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.JsonUtils;
import com.zennerel.library.view.pulltorefresh.PullToRefreshLayout;
import com.zennerel.library.view.pulltorefresh.pullableview.PullableListView;
import com.zennerel.pack.adapter.OnLineAdapter;
import com.zennerel.pack.bean.OnlineBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlinePackFragment extends Fragment  implements PullToRefreshLayout.OnRefreshListener {
	private Context context;
	private OnLineAdapter adapter;
	private PullToRefreshLayout mPullToRefreshLayout;
	private PullableListView listView;
	private TextView tv_none;
	private List<OnlineBean> data;
	private List<OnlineBean.ListBean> onlinePackBeans;
	private TextView tv_appoinment;
	/**
	 * Rebuilt on every button tap and passed to the appointment screen, along with packIdList
	 * built in the same loop.
	 */
	private ArrayList<OnlineBean.ListBean> selectList = new ArrayList<>();
	private ArrayList<Map<String, Object>> packIdList = new ArrayList<>();
	/**
	 * Raw list entries from the latest response that had a list; the previous value stays if a
	 * response has none.
	 */
	List<Map<String, Object>> resp = null;
	Map<String, Object> info = null;
	Map<String, Object> UploadId = null;
	/**
	 * Zero-based page index. For example, a refresh followed by two load-mores requests pages 0, 1
	 * and 2.
	 */
	protected int pages = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragement_online_pack, container, false);
		initView(view);
		// Loads the first page on creation; onResume issues the same page-0 request again.
		getWeb(initParams(pages), 1);
		tv_appoinment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isSeclect = false;

				// Clears the lists first so repeated taps don't pile up earlier selections.
				if (selectList != null) selectList.clear();
				if (packIdList != null && packIdList.size() > 0) packIdList.clear();

				for (int i = 0; onlinePackBeans != null && i < onlinePackBeans.size(); i++) {
					// The OR keeps the flag true once any bean is selected, so it records whether
					// at least one card was chosen.
					isSeclect = onlinePackBeans.get(i).isSelect || isSeclect;
					if (onlinePackBeans.get(i).isSelect) {
						selectList.add(onlinePackBeans.get(i));
						// A new map is created for each selected bean, so each entry in packIdList
						// holds its own pair of ids.
						UploadId = new HashMap<>();
						UploadId.put("upackage_id", onlinePackBeans.get(i).upackageId);
						UploadId.put("service_id", onlinePackBeans.get(i).serviceId);
						packIdList.add(UploadId);
					}
				}
				if (isSeclect) {
					MddApplication.flag = true;
					MddApplication.changable = false;
					AppoiCondition appoi = new AppoiCondition();
					// Takes the service id from the first raw entry of the latest response, not
					// from the selected beans. It converts to a string and parses it, so numeric
					// or string JSON values both work.
					appoi.setServiceId(Integer.parseInt("" + resp.get(0).get("serviceId")));
					Intent intent = new Intent(context, A1_AppoByPackActivity.class);
					intent.putExtra("isHidePackPrice", true);
					intent.putExtra("packList", selectList);
					intent.putExtra("IdList", packIdList);
					intent.putExtra("type", 1);
					startActivity(intent);
				} else {
					Toast.makeText(context, "您没有选择要消费的套餐卡", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return view;
	}

	private void initView(View v) {
		context = getActivity();
		listView = (PullableListView) v.findViewById(R.id.list_view);
		tv_none = (TextView) v.findViewById(R.id.tv_none);
		tv_appoinment = (TextView) v.findViewById(R.id.tv_appoinment);
		mPullToRefreshLayout = (PullToRefreshLayout) v.findViewById(com.zennerel.library.R.id.refresh_view);
		mPullToRefreshLayout.setOnRefreshListener(this);
	}

	/**
	 * Builds one page request of 10 items for the current user.
	 */
	public Map<String, Object> initParams(int pages) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", AccConstant.getUserId(context));
		params.put("appcode", AccConstant.APPCODE);
		params.put("nums", 10);
		params.put("type", 1);
		params.put("pages", pages);
		return params;
	}

	/**
	 * A tag of 1 replaces the list and finishes the refresh; a tag of 2 appends to it and finishes
	 * the load-more.
	 */
	private void getWeb(final Map<String, Object> params, final int tag) {
		HttpUtils http = new HttpUtils();
		http.request(1, "http://api.example/index.php/v1.4.6/User/packagelist", params,
		        new HttpUtils.ResponseListener() {
			        @Override
			        public void onResponse(String response) {
				        // A null or empty body is ignored, so nothing on screen changes.
				        if (null != response && !"".equals(response)) {
					        OnlineBean bean = JSON.parseObject(response, OnlineBean.class);
					        // The typed bean supplies the list and the success check. The raw map
					        // supplies resp and the "1003" check.
					        info = JsonUtils.parseJSON2Map(response);
					        if (info.get("list") != null) {
						        resp = (List<Map<String, Object>>) info.get("list");
					        }

					        if (null != bean.respCode && bean.respCode.equals("1000")) {
						        switch (tag) {
						        case 1:
							        //第一次加载
							        if (onlinePackBeans != null) {
								        // Empties the old list before the reference switches to
								        // the new page. A new adapter is then bound to it.
								        onlinePackBeans.clear();
							        }
							        onlinePackBeans = bean.list;
							        adapter = new OnLineAdapter(onlinePackBeans, context);
							        listView.setAdapter(adapter);
							        mPullToRefreshLayout.refreshFinish(0);
							        break;

						        case 2:
							        //上拉加载
							        onlinePackBeans.addAll(bean.list);
							        mPullToRefreshLayout.loadmoreFinish(0);
							        adapter.notifyDataSetChanged();
							        break;
						        }
					        } else if ("1003".equals("" + info.get("respCode"))) {
						        switch (tag) {
						        case 1:
							        // When the first page is empty, the list, the button and the
							        // refresh layout are hidden and only tv_none stays visible.
							        tv_appoinment.setVisibility(View.GONE);
							        tv_none.setVisibility(View.VISIBLE);
							        listView.setVisibility(View.GONE);
							        mPullToRefreshLayout.refreshFinish(0);
							        mPullToRefreshLayout.setVisibility(View.GONE);
							        break;
						        case 2:
							        // When a later page is empty, the loaded rows stay and a toast
							        // reports it.
							        tv_none.setVisibility(View.GONE);
							        listView.setVisibility(View.VISIBLE);
							        mPullToRefreshLayout.loadmoreFinish(0);
							        Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
							        break;
						        default:
							        break;
						        }
					        } else
					        {
						        Toast.makeText(context, "请求有误,请稍后重试", Toast.LENGTH_SHORT).show();
					        }
				        }

			        }
		        }, new HttpUtils.ResponseErrorListener() {
			@Override
			public void onErrorResponse(String error) {
				if (tag == 2) {
					// Undoes the advance from onLoadMore, so the next load-more retries the same
					// page. For example, if page 2 fails, pages drops back to 1 and the next
					// attempt requests 2 again.
					pages = pages - 1;
					mPullToRefreshLayout.loadmoreFinish(0);
				} else {
					mPullToRefreshLayout.refreshFinish(0);
				}
				Toast.makeText(context, "请求有误,请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume restarts paging from the first page.
		pages = 0;
		getWeb(initParams(pages), 1);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		pages = 0;
		getWeb(initParams(pages), 1);

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Advances before the request is sent; the error listener rolls this back if the request
		// fails.
		pages = pages + 1;
		getWeb(initParams(pages), 2);
	}
}
