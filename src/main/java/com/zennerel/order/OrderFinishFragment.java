/*
 * Shows a paged list of finished orders fetched from a remote endpoint. Pull-down reloads the
 * first page and pull-up appends the next one. Every request goes through getWeb with a tag: 1
 * replaces the contents of the shared datas list, and 2 appends to it. onCreateView, onResume and
 * onRefresh each reset pages to 0 and request with tag 1, while onLoadMore advances pages and
 * requests with tag 2. A respCode of "1000" fills the list, "1003" shows the empty image on a
 * reload or a toast on a load-more, and any other reply shows a retry toast.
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

/**
 *  已完成订单列表
 */
public class OrderFinishFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {
	private Context context;
	private PullableListView listView;
	private QuickAdapter adapter;
	private List<Map<String, Object>> datas;
	private PullToRefreshLayout refreshLayout;
	private ImageView img;
	/**
	 * Page index sent with each request; 0 on every reload and raised by one per load-more, so
	 * after two pull-ups the request carries pages=2.
	 */
	protected int pages = 0;
	private boolean isFirst;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragement_order_finish, container, false);
		initView(view);
		isFirst=true;
		getWeb(initParams(pages), 1);
		return view;
	}
	/**
	 * The adapter receives the same datas list, so a later addAll followed by notifyDataSetChanged
	 * is enough to show new rows.
	 */
	private void initView(View v) {
		this.context = getActivity();
		this.datas = new ArrayList<>();
		listView = (PullableListView) v.findViewById(R.id.list_view);
		this.refreshLayout = (PullToRefreshLayout) v.findViewById(com.zennerel.library.R.id.refresh_view);
		this.refreshLayout.setOnRefreshListener(this);
		img = (ImageView) v.findViewById(R.id.iv_order_null);
		this.adapter=new QuickAdapter(datas, context, "finish");
		listView.setAdapter(adapter);
	}
	/**
	 * Builds the request parameters for one page; nums is fixed at 20, so each page asks for up to
	 * 20 orders.
	 */
	public Map<String, Object> initParams(int pages) {
		Map<String, Object> params = new HashMap<>();
		params.put("uid",AccConstant.getUserId(context));
		params.put("appcode",AccConstant.APPCODE);
		params.put("pages", pages);
		params.put("nums", 20);
		params.put("type", 3);
		params.put("ordertype", "finish");
		return params;
	}
	@SuppressWarnings("unchecked")
	private void getWeb(Map<String, Object> params, final int tag) {
		HttpUtils http = new HttpUtils();
		http.request(1,
				"http://android.orderhost.example/index.php/v1.4.6/Corders/olist",
				params, new HttpUtils.ResponseListener() {
					@Override
					public void onResponse(String response) {
						try {
							Map<String, Object> resp = JsonUtils
									.parseJSON2Map(response);
							// Prefixing "" turns respCode into a string whatever its parsed type,
							// so an Integer 1000 and a String "1000" both match.
							if (resp != null
									&& "1000".equals(""
											+ resp.get("respCode"))) {
								List<Map<String, Object>> data = (List<Map<String, Object>>) resp
										.get("list");
								switch (tag) {
								case 1:
									// Clearing first makes a reload replace the earlier pages
									// instead of stacking on them.
									if(datas!= null)datas.clear();
									datas.addAll(data);
									
									// On every reload a fresh adapter is built over datas and
									// attached again.
									OrderFinishFragment.this.adapter=new QuickAdapter(datas, context, "finish");
									OrderFinishFragment.this.listView.setAdapter(adapter);
									img.setVisibility(View.GONE);
									listView.setVisibility(View.VISIBLE);
									adapter.notifyDataSetChanged();
									refreshLayout.refreshFinish(0);
									break;
								case 2:
									// Load-more keeps the rows already shown and adds the new page
									// after them.
									datas.addAll(data);
									refreshLayout
											.loadmoreFinish(0);
									adapter.notifyDataSetChanged();
									break;
								}
							} else if (resp != null
									&& "1003".equals(""
											+ resp.get("respCode"))) {
								// On a reload, "1003" hides the list and shows the empty-state
								// image.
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
									// On a load-more, "1003" ends the pull-up and shows a no-more
									// toast.
									Toast.makeText(context, "没有更多了", 0)
											.show();
									break;
								default:

									img.setVisibility(View.VISIBLE);
									listView.setVisibility(View.GONE);
									break;
								}
							} else {
								Toast.makeText(context, "请求有误,请稍后重试", 0)
										.show();
							}
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							System.out.println("数据解析有误");
						}
					}
				}, new HttpUtils.ResponseErrorListener() {
					@Override
					public void onErrorResponse(String error) {
						System.out.println("接口有误");
						// The error path ends whichever indicator matches the tag: load-more for
						// 2, refresh for anything else.
						if (tag == 2) {
							refreshLayout.loadmoreFinish(0);
						} else {
							refreshLayout.refreshFinish(0);
						}
						// context is set to null in onDestroy, so no toast is shown after the
						// fragment is destroyed.
						if (context != null) {
							Toast.makeText(context, "请求有误,请稍后重试", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each return to the foreground reloads page 0.
		pages=0;
		getWeb(initParams(pages), 1);
	}
	@Override
	public void onDestroy() {
		context=null;
		datas=null;
		super.onDestroy();
	}
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		pages=0;
		getWeb(initParams(pages), 1);
	}
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		pages++;
		getWeb(initParams(pages), 2);
	}
}
