/*
 * Shows the signed-in user's package usage records in a paged, pull-to-refresh list, with a custom
 * action bar whose left button closes the screen. onCreate builds the bar and list, and onResume
 * fetches the first page. onRefresh and onLoad each build request parameters from the shared page
 * counter and call getUseRecord. Tag 1 replaces the rows and tag 2 appends them. A failed
 * load-more rolls the counter back so the same page is retried.
 */
package com.zennerel.pack;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.HttpUtils.ResponseErrorListener;
import com.zennerel.library.utils.HttpUtils.ResponseListener;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.AutoListView;
import com.zennerel.library.view.AutoListView.OnLoadListener;
import com.zennerel.library.view.AutoListView.OnRefreshListener;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.library.view.EmptyView;
import com.zennerel.pack.adapter.UsedRecordAdapter;
import com.zennerel.utils.JsonUtils;
import com.zennerel.library.view.BarView;
import com.zennerel.library.view.BarView.OnLeftClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用记录
 */
public class P2_UseRecord extends Activity implements OnRefreshListener,OnLoadListener{

	protected BarView barView;
	protected ActionBar actionBar;
	private EmptyView emptyview;
	private AutoListView listview;
	/**
	 * Shared by reference with the adapter, so every change is made in place and then followed by
	 * notifyDataSetChanged.
	 */
	private List<Map<String,Object>> datas;
	private UsedRecordAdapter pAdapter;
	private Context context;
	/**
	 * Page index sent to the server; reset to 0 for each refresh and raised by one for each
	 * load-more.
	 */
	protected int pages = 0;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be assigned before customBarView and initListView, since both build their views
		// with it.
		context = this;
		customBarView();
		initListView();
	}	
	
	public View initListView(){
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundColor(Color.parseColor("#f3f3f6"));
		LayoutParams vParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		setContentView(layout,vParams);
		
		listview = new AutoListView(context);
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		listview.setDivider(null);
		// Kept equal to the nums value of 20 that initParams requests, so one request fills one
		// list page.
		listview.setPageSize(20);
		LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.addView(listview,valueParams);
		
		emptyview = new EmptyView(context);
		LinearLayout.LayoutParams emptyviewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.addView(emptyview,emptyviewParams);
		// Lets the list view switch to the empty view while the adapter has no rows.
		listview.setEmptyView(emptyview);
		
		datas = new ArrayList<Map<String,Object>>();
		// The adapter is given the same list instance that the response handlers clear and fill.
		pAdapter = new UsedRecordAdapter(context,datas);
		listview.setAdapter(pAdapter);
		return listview;
	}
	
	@SuppressLint("NewApi") private void customBarView(){
		actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		barView = new BarView(context);
		barView.setBackgroundResource(R.drawable.white_line_6);
		barView.initView(R.drawable.arrow_left,"",Color.parseColor("#F04877"),PhoneUtil.px2sp(36f),"",Color.parseColor("#F04877"),PhoneUtil.px2sp(30f));
		barView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		barView.initText("使用记录","");
		barView.tvOther.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
		barView.setOnLeftClickListener(new OnLeftClickListener() {
			public void onClick(View v) {
				P2_UseRecord.this.finish();
			}
		});
		actionBar.setCustomView(barView);
	}

	/**
	 * 接口请求参数
	 */
    public Map<String,Object> initParams(int pages){
    	// Example: the second load-more after a refresh sends pages 2 with nums 20.
    	Map<String,Object> params = new HashMap<String,Object>();
    	params.put("uid", AccConstant.getUserId(context));
    	params.put("appcode", AccConstant.APPCODE);
    	params.put("pages", pages);
    	params.put("nums",20);
    	return params;
    }
    
    /**
	 * 获取套餐使用记录，tag为1时刷新，为2时加载更多
	 */
	public void getUseRecord(Map<String,Object> params,final int tag){
		// Tag 1 means refresh and tag 2 means load more; the tag controls clearing on success and
		// page rollback on error.
		HttpUtils http = new HttpUtils();
		http.request(context, 1, "https://api.example/index.php/v1.4.6/User/packageRecord", params, new ResponseListener() {
			@Override
            public void onResponse(String response) {
				if(response!=null && !"".equals(response)){
					try{
						Map<String,Object> mgs =JsonUtils.parseJSON2Map(response);
						// Appending "" turns respCode into text, so 1000 matches whether the JSON
						// held a number or a string.
						if(mgs!=null && "1000".equals(mgs.get("respCode")+"")){
							List<Map<String,Object>> data = (List<Map<String, Object>>) mgs.get("list");
							// Only a refresh empties the old rows; a load-more keeps them and
							// appends.
							switch (tag) {
							case 1:
								datas.clear();
								break;
							}
							datas.addAll(data);
							// Reports how many rows this page returned, using 0 when the list
							// field is absent.
							listview.setResultSize(data!=null?data.size():0);
						}else if(mgs!=null && "1003".equals(mgs.get("respCode")+"")){
							// For code 1003, a refresh clears the rows while a load-more keeps the
							// rows already shown.
							if(1 == tag){
								datas.clear();
							}
							listview.setResultSize(0);
						}
						pAdapter.notifyDataSetChanged();
						// Both completion calls run because one handler serves both refresh and
						// load-more.
						listview.onRefreshComplete();
						listview.onLoadComplete();
					}catch(Exception e){}
				}
			}
		}, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(String error) {
				CusTomToast.showToast(context, "网络错误！请检查网络", 1000);
				// Undoes the increment made in onLoad; for example, a failed request for page 3
				// sets pages back to 2, so the next load asks for page 3 again.
				if(2 == tag && pages > 0){
					pages--;
				}
				listview.onRefreshComplete();
				listview.onLoadComplete();
            }
        });
	}
	
    @Override 
	protected void onResume() {
		super.onResume();
		// Each return to the screen starts over from the first page.
		pages = 0;
		getUseRecord(initParams(pages),1);
	}
    
    @Override
    protected void onDestroy() {
    	// Clears references to the activity and its row list when the activity is destroyed.
    	context = null;
    	datas = null;
    	super.onDestroy();
    }

	@Override
	public void onLoad() {
		// The counter is advanced before the request so the next page is fetched.
		pages++;
		getUseRecord(initParams(pages),2);
	}

	@Override
	public void onRefresh() {
		pages=0;
		getUseRecord(initParams(pages),1);
	}
}
