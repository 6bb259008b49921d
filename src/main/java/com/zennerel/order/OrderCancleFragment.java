/*
 * Lists the user's "cancel" orders in a pull-to-refresh list, loading pages from the order-list
 * endpoint. View creation, resume and pull-to-refresh request page 0 with tag 1, replacing the
 * list, and load-more raises pages and requests with tag 2, appending to it. getWeb's response and
 * error callbacks fill the datas list behind the adapter, toggle the empty-state image and finish
 * the refresh or load-more animation. onLoadFailed rolls back the page counter after a failed
 * load-more and shows an error toast.
 */
package com.zennerel.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.view.pulltorefresh.PullToRefreshLayout;
import com.zennerel.library.view.pulltorefresh.pullableview.PullableListView;
import com.zennerel.order.adapter.QuickAdapter;
import com.zennerel.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderCancleFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener{

	private PullableListView listView;
	private PullToRefreshLayout refreshLayout;
	/**
	 * Shared with the adapter, so changes appear after notifyDataSetChanged.
	 */
	private List<Map<String, Object>> datas;
	private QuickAdapter adapter;
	private Context context;
	private ImageView img;
	/**
	 * Zero-based page index; reset to 0 on resume and refresh, raised on load-more.
	 */
	protected int pages = 0;
	private boolean isFirst;
	
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		
		View v = paramLayoutInflater.inflate(R.layout.fragement_order_cancle, paramViewGroup, false);
		
		initView(v);
		
		isFirst = true;
		getWeb(initParams(pages),1);
		return v;
	}
	
	private void initView(View v) {
		context = getActivity();
		listView = (PullableListView) v.findViewById(R.id.list_view);
		img = (ImageView) v.findViewById(R.id.iv_order_null);
		datas = new ArrayList<Map<String, Object>>();
		// The adapter must exist before the first response, because both callback paths notify it.
		adapter = new QuickAdapter(datas, context, "cancel");
		listView.setAdapter(adapter);
		refreshLayout = (PullToRefreshLayout) v.findViewById(com.zennerel.library.R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
	}

	public Map<String, Object> initParams(int pages) {
		// Each call differs only in the page index; 20 rows are requested per page under "num".
		Map<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("uid", AccConstant.getUserId(context));
		hashMap.put("appcode", AccConstant.APPCODE);
		hashMap.put("type", 3);
		hashMap.put("pages", pages);
		hashMap.put("ordertype", "cancel");
		hashMap.put("num", 20);
		return hashMap;
	}
	
	@SuppressWarnings("unchecked")
	private void getWeb(Map<String, Object> hashMap, final int tag) {

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.request(1,
				"http://android.shop.example/index.php/v1.4.6/Corders/olist", hashMap, new HttpUtils.ResponseListener() {

					@Override
					public void onResponse(String arg0) {

						try {

							
							Map<String, Object> jsonToMap = JsonUtils.parseJSON2Map(arg0);

							// Turning the code into text with "" lets a numeric or string code
							// match the same literal.
							if (jsonToMap != null && ("" + jsonToMap.get("respCode")).equals("1000")) {
								
								List<Map<String, Object>> list = (List<Map<String, Object>>) jsonToMap.get("list");
								
								// Tag 1 rebuilds the list from the first page with a fresh
								// adapter; tag 2 extends it with the next page.
								switch (tag) {
								case 1:
									if(datas!=null) datas.clear();
									datas.addAll(list);	
									adapter = new QuickAdapter(datas, context, "cancel");
									listView.setAdapter(adapter);
									img.setVisibility(View.GONE);
									listView.setVisibility(View.VISIBLE);
									adapter.notifyDataSetChanged();
									refreshLayout.refreshFinish(0);

									break;
								case 2:
									datas.addAll(list);
									refreshLayout.loadmoreFinish(0);
									adapter.notifyDataSetChanged();
									break;

								default:
									break;
								}
								
							} else if (jsonToMap != null && ("" + jsonToMap.get("respCode")).equals("1003")) {
								
								// For this code, tag 1 shows the empty-state image instead of the
								// list, while tag 2 stops the footer and toasts that there is no
								// more, keeping pages as raised.
								switch (tag) {
								case 1:
									img.setVisibility(View.VISIBLE);
									listView.setVisibility(View.GONE);
									refreshLayout
											.refreshFinish(0);
									img.setVisibility(View.VISIBLE);
									listView.setVisibility(View.GONE);
									break;
								case 2:
									refreshLayout
											.loadmoreFinish(0);
									Toast.makeText(context, "没有更多了",
											Toast.LENGTH_SHORT).show();
									break;
								default:
									img.setVisibility(View.VISIBLE);
									listView.setVisibility(View.GONE);
									break;
								}
							} else {
								// An unrecognised code shows only a toast and does not end the
								// refresh or load-more animation.
								Toast.makeText(context, "请求有误,请稍后重试",
										Toast.LENGTH_SHORT).show();
							}
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							System.out.println("数据解析有误");
							// Any exception while parsing or filling the list is treated like a
							// network failure.
							onLoadFailed(tag);
						}

					
					}}, new HttpUtils.ResponseErrorListener() {

					@Override
					public void onErrorResponse(String arg0) {
						
						System.out.println("接口有误");
						onLoadFailed(tag);

					}
				});

	}	
	
	/**
	 * Ends the animation the tag started and, for load-more, returns pages to its value before
	 * onLoadMore, so with pages at 3 a failed request for page 3 restores 2 and the next pull
	 * requests page 3 again.
	 */
	private void onLoadFailed(int tag) {
		if (tag == 2) {
			pages--;
			refreshLayout.loadmoreFinish(0);
		} else {
			refreshLayout.refreshFinish(0);
		}
		Toast.makeText(context, "请求有误,请稍后重试", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onDestroy() {
		datas = null;
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Resuming drops any extra pages already loaded and reloads from page 0.
		pages = 0;
		getWeb(initParams(pages), 1);
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		pages = 0;
		getWeb(initParams(pages),1);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Incremented before the request so initParams sends the next page index; onLoadFailed
		// reverts it on failure.
		pages++;
		getWeb(initParams(pages),2);
	}

}
