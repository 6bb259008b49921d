/*
 * Shows a pull-to-refresh grid of bookable services and packages, lets the user toggle items, and
 * returns the chosen set to the calling screen. onCreate loads page 0 from the service-list
 * endpoint and restores any earlier selection passed in the intent; refresh and load-more fetch
 * further pages through the same request method. Taps update shared state: the counters num and
 * time, the id lists IDlist, isPackList and isServiceList, and the detail maps in subInfo. Taps
 * are checked against the limits the server sent with the first page. Submitting first asks a
 * check endpoint to approve the chosen ids, and only an approved selection is put into the result
 * intent before the screen closes.
 */
package com.zennerel.appoion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zennerel.android.jlfnb.R;
import com.zennerel.appoion.adapter.MoreChooseAppoiAdapter;
import com.zennerel.library.entity.AppoiCondition;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.library.view.pulltorefresh.PullToRefreshLayout;
import com.zennerel.library.view.pulltorefresh.pullableview.PullableGridView;
import com.zennerel.utils.JsonUtils;
import com.zennerel.utils.RequestDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the refresh listener of its own PullToRefreshLayout, which calls onRefresh and
 * onLoadMore below.
 */
public class MoreChooseAppoiActivity extends Activity implements PullToRefreshLayout.OnRefreshListener{
	private PullableGridView grid_view;
	private List<MoreChooseAppoiBean.ListBean> data ;
	private MoreChooseAppoiAdapter adapter;
	private LinearLayout back;
	private TextView tv_info,tv_none;
	private RequestDialog pro;
	private PullToRefreshLayout refreshLayout;
	private ProgressBar mProgressBar;
	private int pages = 0 ;//当前页码
	private Map<String, Object> info = null;
	List<Map<String, Object>> resp = null;
	private TextView tv_submint;
	/**
	 * Number of items currently marked selected, shown in tv_info.
	 */
	private int num=0;
	/**
	 * Total minutes of the selection: each item's usefulTime is added when it is accepted and
	 * subtracted when it is rejected or deselected.
	 */
	private int time=0;
	private Context context;
	private Intent intent;
	/**
	 * One detail map per selected service, or per contained service of a selected package, keyed
	 * by "bpId"; this is returned to the caller as "serice".
	 */
	private ArrayList<Map<String, Object>> subInfo = new ArrayList<Map<String,Object>>();
	/**
	 * Every selected id, packages and services together; submission requires it to be non-empty.
	 */
	private ArrayList<String> IDlist = new ArrayList<String>();
	private ArrayList<String> isPackList = new ArrayList<String>();
	private ArrayList<String> isServiceList = new ArrayList<String>();
	/**
	 * Maximum total minutes allowed, taken from the first page's response.
	 */
	private int serviceTime;
	/**
	 * Selection mode from the first page's response; the tap checks below run only when it is 1.
	 */
	private int serviceType;
	private int removeIndex;
	private Object serviceList;
	AppoiCondition appoi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more_choose_appoi);

		init();//初始化
		// Starts the first-page load before the extras are read; the response arrives later
		// through HttpUtils, so it only dismisses the loading dialog.
		getWebData(initParams(pages),1);
		intent = getIntent();
		// A previous selection comes back in the same extras this screen returns, so reopening
		// restores the counts, ids and detail maps.
		packIdList = (ArrayList<String>) intent.getSerializableExtra("packIdList");
		serviceList = intent.getSerializableExtra("serviceList");
		if(packIdList != null && packIdList.size() > 0){
			isPackList.addAll(packIdList);
			time = intent.getIntExtra("timeaa", 0);
			num = isPackList.size();
			IDlist.addAll(isPackList);
			subInfo.clear();
			subInfo.addAll((ArrayList<Map<String, Object>>) intent.getSerializableExtra("serice"));
			tv_info.setText("预约"+num+"个项目,共"+time+"分钟");
		}else if(serviceList != null){
			// The service-id list is used only when no package ids were passed, so a restored
			// selection is either packages or services.
			isServiceList.addAll((ArrayList<String>)serviceList);
			time = intent.getIntExtra("timeaa", 0);
			num = isServiceList.size();
			IDlist.addAll(isServiceList);
			subInfo.clear();
			subInfo.addAll((ArrayList<Map<String, Object>>) intent.getSerializableExtra("serice"));
			tv_info.setText("预约"+num+"个项目,共"+time+"分钟");
		}
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped item is already selected, so it is deselected and its minutes and ids
				// are removed from every tracking list.
				if(data.get(position).isSeclect){
					data.get(position).isSeclect = false;
					num--;
					time = time-data.get(position).usefulTime;//当为取消时 总的预约时间也减去对应时间
					Message msg = new Message();//数量时间发生改变时发送消息，在handler中更新显示
					msg.what = 1;
					mHandler.sendMessage(msg);
					//列表中有服务项目时只移除该项，否则清空
					if(isServiceList.size() > 0 && isServiceList != null){
						// Finds the last subInfo entry whose "bpId" matches the tapped id and
						// removes only that entry.
						for(int i=0;i<subInfo.size();i++){
							if(subInfo.get(i).get("bpId").equals(data.get(position).id)){
								removeIndex=i;
							}
						}
						subInfo.remove(removeIndex);
					}else{
						subInfo.clear();
					}
					// Drops the tapped id from the combined list and then from the package or
					// service list, depending on isPackage "Y" or "N".
					for(int i = 0;i<IDlist.size();i++){
						if(IDlist.get(i).equals(data.get(position).id)){
							IDlist.remove(i);
						}
					}
					if(data.get(position).isPackage.equals("Y")){//为套餐
						for(int i = 0;i<isPackList.size();i++){
							if(isPackList.get(i).equals(data.get(position).id)){
								isPackList.remove(i);
							}
						}
					}
					if(data.get(position).isPackage.equals("N")){//为服务
						for(int i = 0;i<isServiceList.size();i++){
							if(isServiceList.get(i).equals(data.get(position).id)){
								isServiceList.remove(i);
							}
						}
					}

				}else{
					// The id is added before validation; each rejecting branch below removes it
					// again and subtracts the minutes it added.
					if(data.get(position).isPackage.equals("Y")){//为套餐
						isPackList.add(data.get(position).id);
					}else{
						isServiceList.add(data.get(position).id);
					}
					time = time+data.get(position).usefulTime;
					if(serviceType==1){
						// A service and a package together are rejected, for example if a package
						// is already chosen and a service is tapped.
						if(isServiceList.size()>0 && isPackList.size()>0 ){
							CusTomToast.showOneToast(context, "服务和套餐不可以同时预约，请重新选择");
							time = time-data.get(position).usefulTime;

							if(data.get(position).isPackage.equals("Y")){//为套餐
								for(int i = 0;i<isPackList.size();i++){
									if(isPackList.get(i).equals(data.get(position).id)){
										isPackList.remove(i);
									}
								}

							}
							if(data.get(position).isPackage.equals("N")){
								for(int i = 0;i<isServiceList.size();i++){
									if(isServiceList.get(i).equals(data.get(position).id)){
										isServiceList.remove(i);
									}
								}

							}
						}else if(isPackList.size()>1 && isServiceList.size()<1){
							// A second package is rejected; with one package already chosen,
							// tapping another makes isPackList size 2.
							if(data.get(position).isPackage.equals("Y")){
								CusTomToast.showOneToast(context, "套餐只能预约一个，请重新选择");
								time=time-data.get(position).usefulTime;
								for(int i = 0;i<isPackList.size();i++){
									if(isPackList.get(i).equals(data.get(position).id)){
										isPackList.remove(i);
									}
								}
							}
						}else if(time > serviceTime){
							// Rejects the item if it pushes the total past the limit, e.g.
							// serviceTime 120, time 90, tapping a 45-minute service gives 135 >
							// 120, so time goes back to 90.
							time = time-data.get(position).usefulTime;
							for(int i = 0;i<isServiceList.size();i++){
								if(isServiceList.get(i).equals(data.get(position).id)){
									data.get(position).isSeclect = false;
									isServiceList.remove(i);
								}
							}
							for(int i = 0;i<isPackList.size();i++){
								if(isPackList.get(i).equals(data.get(position).id)){
									data.get(position).isSeclect = false;
									isPackList.remove(i);
								}
							}
							CusTomToast.showOneToast(context, "超过多次预约时间"+serviceTime+"分钟，请重新选择");
						}else{
							// Accepted: the item is marked, counted, and the handler is told to
							// refresh the summary text.
							data.get(position).isSeclect = true;
							num++;
							Message msg = new Message();//数量时间发生改变时发送消息，在handler中更新显示
							msg.what = 1;
							mHandler.sendMessage(msg);
							// A package adds one subInfo entry per contained service, each
							// carrying the package price, id and name plus the same growing
							// serviceList of service details.
							if(data.get(position).isPackage.equals("Y")){
								List<Map<String, Object>> serviceList = new ArrayList<Map<String,Object>>();
								for(int i= 0;i<data.get(position).list.size();i++){
									Map<String, Object> itemInfo = new HashMap<String, Object>();
									itemInfo.put("price", data.get(position).price);
									itemInfo.put("bpId", data.get(position).id);
									itemInfo.put("packName", data.get(position).serviceName);//套餐名称
									Map<String, Object> serviceContent = new HashMap<String, Object>();
									serviceContent.put("serviceId", data.get(position).list.get(i).serviceId);
									serviceContent.put("serviceName", data.get(position).list.get(i).serviceName);
									serviceContent.put("imageUrl", data.get(position).list.get(i).imageUrl);
									serviceContent.put("serviceTotal", data.get(position).list.get(i).serviceTotal);
									serviceContent.put("useTime", data.get(position).list.get(i).serviceTime);
									serviceList.add(i,serviceContent);

									itemInfo.put("serviceList", serviceList);

									subInfo.add(itemInfo);
								}
							}else{
									// A single service adds one flat detail map with its own
									// price, time and image.
									Map<String, Object> resp = new HashMap<String, Object>();
									resp.put("bpId", data.get(position).id);
									resp.put("serviceName", data.get(position).serviceName);
									resp.put("price", data.get(position).price);
									resp.put("useTime", data.get(position).useTime);
									resp.put("imageUrl", data.get(position).imageUrl);
									subInfo.add(resp);
							}
							IDlist.add(data.get(position).id);//服务项目
						}
					}
				}
				// Redraws the grid so the selection state of the tapped cell is shown.
				adapter.notifyDataSetChanged();
			}
		});
		tv_submint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is sent until at least one id is chosen; otherwise a prompt asks the
				// user to choose a service.
				if(IDlist.size()>0){
					appoi = new AppoiCondition();
					appoi.setIdList(IDlist);
					// Services and packages are each sent as a JSON array string in their own
					// check request.
					if(isServiceList != null && isServiceList.size()!=0){//是服务项目
						getWebChose(""+JSONArray.toJSON(isServiceList));
					}
					if(isPackList != null && isPackList.size()!=0){//是套餐
						getWebChose(""+JSONArray.toJSON(isPackList));
					}
				}else{
					Toast.makeText(context, "请选择服务项目", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void init(){
		context = this;
		back = (LinearLayout) findViewById(R.id.back);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_submint = (TextView) findViewById(R.id.tv_submint);
		grid_view = (PullableGridView) findViewById(R.id.grid_view);
		refreshLayout = (PullToRefreshLayout) findViewById(com.zennerel.library.R.id.refresh_view);
		tv_none = (TextView) findViewById(R.id.tv_none);
		refreshLayout.setOnRefreshListener(this);
		mProgressBar = (ProgressBar) findViewById(com.zennerel.library.R.id.img1);

		/*
		 * 显示旋转加载框
		 * */
		pro = new RequestDialog(this);
		pro.show();

	}

	/*
	 * 请求的参数
	 * */
	public Map<String, Object> initParams(int pages) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		params.put("pages", pages);
		// Uses the stored city when it is non-empty, otherwise the default city name.
		if(AccConstant.getCity(context) != null && !AccConstant.getCity(context).equals("")){
			params.put("city", AccConstant.getCity(context));
		}else{
			params.put("city", AccConstant.cityName);
		}
		// Page size; pages is the zero-based page number.
		params.put("nums", 20);
		return params;
	}

	/*
	 * 请求网络数据
	 * */
	private void getWebData(Map<String, Object> params,int tag){
		HttpUtils http = new HttpUtils();
		http.request(1, "http://api.example/index.php/v1.4.6/Services/slist", params, new HttpUtils.ResponseListener() {

			@Override
			public void onResponse(String response) {
				// An empty body is ignored before any view changes.
				if (response==null||"".equals(response)) {
					return;
				}

				pro.dismiss();
				refreshLayout.setVisibility(View.VISIBLE);
				MoreChooseAppoiBean bean = JSON.parseObject(response,MoreChooseAppoiBean.class);

				info = JsonUtils.parseJSON2Map(response);
				resp = (List<Map<String, Object>>) info.get("list");
				try {
					// "1000" means data came back; the raw map is parsed too so a missing "list"
					// is treated as no data.
					if (resp!=null&&"1000".equals(bean.respCode)) {

						List<MoreChooseAppoiBean.ListBean> datas = bean.list;
						// Tag 1 replaces the list, builds a new adapter and records the limits;
						// tag 2 appends to the existing list and adapter.
						switch (tag) {
						case 1:
							if(data!=null){
								data.clear();
							}
							data = datas;
							adapter = new MoreChooseAppoiAdapter(data, context,isPackList,isServiceList);
							grid_view.setAdapter(adapter);
							serviceTime = bean.serviceTime;
							serviceType = bean.serviceType;
							refreshLayout.refreshFinish(0);

							break;

						case 2:
							data.addAll(datas);
							refreshLayout.loadmoreFinish(0);
							adapter.notifyDataSetChanged();
							break;

						default:
							break;
						}
					}else if("1003".equals(bean.respCode)){
						// "1003" means no rows: on load-more it ends paging with a "no more"
						// toast, otherwise the empty-state text replaces the grid.
						switch (tag) {
						case 2:
							refreshLayout.loadmoreFinish(0);
							Toast.makeText(context, "没有更多了", 0).show();
							break;

						default:
							tv_none.setVisibility(View.VISIBLE);
							grid_view.setVisibility(View.GONE);
							break;
						}
					}else{
						Toast.makeText(context, "请求有误,请稍后重试", 0).show();

					}

				} catch (Exception e) {
				}



			}
		}, new HttpUtils.ResponseErrorListener() {

			@Override
			public void onErrorResponse(String error) {

				pro.dismiss();
				// Stops whichever pull indicator this request started, matching the tag passed in.
				if (tag == 2) {
					refreshLayout.loadmoreFinish(0);
				} else {
					refreshLayout.refreshFinish(0);
				}
				Toast.makeText(context, "请求有误,请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Package ids passed in from the caller; read only in onCreate.
	 */
	private ArrayList<String> packIdList;
	/*
	 * 校验所选服务项目
	 * */
	private void getWebChose(String JSONID){
		HttpUtils http = new HttpUtils();
		String URL = "http://api.example/index.php/v1.4.6/Reserve/checkServiceChoice";
		Map<String, Object> serviceParams = new HashMap<String, Object>();
		// Ids go as one JSON array string, together with the current total minutes.
		serviceParams.put("service_id", JSONID);
		serviceParams.put("appcode", AccConstant.APPCODE);
		serviceParams.put("time", time);
		http.request(1, URL, serviceParams, new HttpUtils.ResponseListener() {

			@Override
			public void onResponse(String response) {
				if (response==null||"".equals(response)) {
					return;
				}
				Map<String, Object> resp = JsonUtils.parseJSON2Map(response);

				// On approval the selection is returned with RESULT_OK and the screen closes;
				// otherwise the server's respContent is shown.
				if(resp!=null&&"1000".equals(""+resp.get("respCode"))){
					Intent intent = new Intent();
					// The extra keys match those onCreate reads, except "time", which onCreate
					// reads as "timeaa".
					intent.putExtra("serice", subInfo);
					intent.putExtra("idList", IDlist);
					intent.putExtra("serviceList", isServiceList);
					intent.putExtra("packIdList", isPackList);
					intent.putExtra("time", time);
					setResult(RESULT_OK,intent);
					finish();
				}else if (resp!=null) {
					CusTomToast.showOneToast(context, "" + resp.get("respContent"));
				}

			}
		}, new HttpUtils.ResponseErrorListener() {

			@Override
			public void onErrorResponse(String error) {

			}
		});
	}
	/**
	 * @see PullToRefreshLayout.OnRefreshListener#onRefresh(PullToRefreshLayout)
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A pull-down always reloads from page 0 and replaces the list.
		pages = 0;
		getWebData(initParams(pages),1);

	}

	/**
	 * @see PullToRefreshLayout.OnRefreshListener#onLoadMore(PullToRefreshLayout)
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Each load-more asks for the next page, e.g. after two load-mores pages is 2; data is
		// appended.
		pages++;
		getWebData(initParams(pages),2);
	}


	/**
	 * Message what 1 rewrites the summary line from the current num and time; tap handling sends
	 * it after changing the counts.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				tv_info.setText("预约"+num+"个项目,共"+time+"分钟");
				break;
			}
		};
	};
}
