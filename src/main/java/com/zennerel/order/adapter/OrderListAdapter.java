/*
 * Shows one order row per map in the list and turns the two buttons on each row into actions.
 * getView binds a ComOrderListItem to a row and installs its listener. The right button branches
 * on orderStatus: it opens the detail, result, comment or refund screens, or, for status 0 and 5,
 * starts a re-booking. A re-booking fetches the order detail through getOrderDes and then builds
 * an AppoiCondition with aginAppoi or moreAgainAppoi. The left button confirms a delete, and
 * onDelListener is told the position once the server answers. The fields orderId, amap, Ordertype
 * and result carry state from a tap to the later network callback.
 */
package com.zennerel.order.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennerel.android.result.R1_ResultByOrderActivity;
import com.zennerel.appoion.A1_AppoByOrdinActivity;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.entity.AppoiCondition;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.order.activity.O1_OrderDtlActivity;
import com.zennerel.order.activity.O2_OrderCommentActivity;
import com.zennerel.order.activity.O3_OrderCommentDtlActivity;
import com.zennerel.order.activity.O3_RefundDtlActivity;
import com.zennerel.order.activity.O3_RefundDtlByPackActivity;
import com.zennerel.order.net.OrderNetUtils;
import com.zennerel.order.view.ComOrderListItem;
import com.zennerel.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListAdapter extends BaseAdapter {

	private Activity act;
	private List<Map<String, Object>> list;
	/**
	 * COMTYPE picks the only row layout getView builds; PACKTYPE is not read in this class.
	 */
	private final int COMTYPE = 0;// 普通订单
	private final int PACKTYPE = 1;// 套票订单
	/**
	 * Holds the id of the row last tapped, starting at -1; if the row's "id" cannot be parsed, it
	 * keeps its previous value.
	 */
	private int orderId = -1;// 订单ID
	public OnDelListener onDelListener;
	private final int RESULTCOMMENT = 1000;
	/**
	 * Set from the row's "type" just before getOrderDes runs, and read in its callback: 4 chooses
	 * moreAgainAppoi, any other value chooses aginAppoi.
	 */
	private int Ordertype;
	/**
	 * Starts as the constructor's value; each non-empty getOrderDes response replaces it, and
	 * status 2 forwards whatever it holds to the result screen.
	 */
	private String result = null;

	public interface OnDelListener {
		public void onDel(int position);
	}

	/**
	 * 初始化适配器
	 * 
	 * @param act
	 * @param list
	 */
	public OrderListAdapter(Activity act,
			List<Map<String, Object>> list, String result) {
		this.act = act;
		this.list = list;
		this.result = result;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows and never calls getView.
		return list == null ? 0 : list.size();
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public Object getItem(int arg0) {
		return list == null ? null : list.get(arg0);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ComViewHolder cHolder = null;

		// type is fixed at COMTYPE here, so each switch below takes its COMTYPE case and every row
		// is a ComOrderListItem.
		int type = COMTYPE;
		if (convertView == null) {
			switch (type) {
			case COMTYPE:
				cHolder = new ComViewHolder();
				convertView = new ComOrderListItem(act);
				convertView.setTag(cHolder);
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case COMTYPE:
				cHolder = (ComViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}

		// With an empty or null list the row is returned without data or listeners.
		if (list != null && list.size() > 0) {
			switch (type) {
			case COMTYPE:
				cHolder.itemView = (ComOrderListItem) convertView;
				cHolder.itemView.initData(act, list.get(position));
				// A new listener is set on each bind, so a recycled row acts on the position it
				// currently shows.
				cHolder.itemView.setOnResPonseListener(new ComOrderListItem.OnResPonseListener() {

					@Override
					public void onRight(View v, int statu, String isComment) {
						try {
							orderId = Integer.parseInt(list.get(position).get("id")+"");
						} catch (Exception e) {
						}
						// The row map is kept in amap so the getOrderDes callback can build the
						// booking from it later.
						amap = list.get(position);
						int status = Integer.parseInt(String.valueOf(amap.get("orderStatus")+""));
						switch (status) {
						// Statuses 0 and 5 run the same re-booking flow: they record the order
						// type and request the order detail with order_id, uid and appcode.
						case 0:
							Ordertype = Integer.parseInt(list.get(position).get("type")+"");
							
							Map<String,Object> params = new HashMap<String, Object>();
							params.put("order_id", orderId);
							params.put("uid", AccConstant.getUserId(act));
							params.put("appcode", AccConstant.APPCODE);
							
							getOrderDes(params);
							
							break;
						case 1:
							Intent i1 = new Intent(act,
									O1_OrderDtlActivity.class);
							i1.putExtra("orderId", orderId);
							act.startActivity(i1);
							break;
						case 2:
							Intent i2 = new Intent(act,
									R1_ResultByOrderActivity.class);
							i2.putExtra("orderId", orderId);
							i2.putExtra("result", result);
							act.startActivity(i2);
							break;
						case 4:
							// isComment "1" means a comment already exists, so its detail screen
							// opens; any other value opens the screen for writing a comment.
							if ("1".equals(isComment)) {
								Intent i3 = new Intent(act, O3_OrderCommentDtlActivity.class);
								i3.putExtra("orderId", orderId + "");
								i3.putExtra("isFinish", "yes");
								act.startActivity(i3);
							} else {
								Intent intent = new Intent(act,
										O2_OrderCommentActivity.class);
								intent.putExtra("orderId", orderId);
								act.startActivity(intent);
							}
							break;
						case 5:
							Ordertype = Integer.parseInt(list.get(position).get("type")+"");
								
							
							Map<String,Object> param = new HashMap<String, Object>();
							param.put("order_id", orderId);
							param.put("uid", AccConstant.getUserId(act));
							param.put("appcode", AccConstant.APPCODE);
							
							getOrderDes(param);
							
							break;
						// Statuses 7 and 8 both open refund details; rows with isPackage "Y" use
						// the package screen, and other rows also pass isFirst=false.
						case 7:
							Intent refundIntent;
							if ("Y".equals(list.get(position).get("isPackage")+"")) {
								refundIntent = new Intent(act, O3_RefundDtlByPackActivity.class);
							} else {
								refundIntent = new Intent(act, O3_RefundDtlActivity.class);
								refundIntent.putExtra("isFirst", false);
							}
							refundIntent.putExtra("orderId", orderId);
							act.startActivity(refundIntent);
							
							
							break;
						case 8:
							Intent refundIntent1;
							if ("Y".equals(list.get(position).get("isPackage")+"")) {
								refundIntent1 = new Intent(act, O3_RefundDtlByPackActivity.class);
							} else {
								refundIntent1 = new Intent(act, O3_RefundDtlActivity.class);
								refundIntent1.putExtra("isFirst", false);
							}
							
							refundIntent1.putExtra("orderId", orderId);
							act.startActivity(refundIntent1);
							
							break;
						default:
							break;
						}
					}

					@Override
					public void onLeft(View v, int status) {
						try {
							orderId = Integer.parseInt(list.get(position).get("id")+"");
						} catch (Exception e) {
						}
						// Nothing is deleted until the user confirms; the negative button only
						// closes the dialog.
						new AlertDialog.Builder(act)
								.setTitle("提示")
								.setMessage("是否删除该订单？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface arg0, int arg1) {

												// The status is read from the row when confirm is
												// tapped and sent with the "del" action.
												int state = Integer.parseInt(list.get(position).get("orderStatus")+"");
												
												OrderNetUtils.toCancelOrDelOrder(act, orderId, "del", state);
												// This listener is stored in a static field of
												// OrderNetUtils, so it applies to any response that
												// class reports afterwards.
												OrderNetUtils.onResponeListener = new OrderNetUtils.OnResponeListener() {
													
													@Override
													public void onResult(String result , String action) {
														if (result == null
																|| "".equals(result))
															return;
														try {
															Map<String, Object> resp = JsonUtils
																	.parseJSON2Map(result);
															// The row is removed only when the action is "del",
															// respCode is "1000" and a delete listener is set;
															// empty or unparsable responses are ignored.
															if ("del".equals(action) && resp != null
																	&& "1000".equals(resp.get("respCode")+"")
																	&& onDelListener != null) {
																onDelListener
																.onDel(position);
															}
														} catch (Exception e) {
														}
													}
													
													@Override
													public void onErrer(String result) {
														
													}
												};
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface arg0, int arg1) {
											}
										}).create().show();
					}
				});
				break;
			default:
				break;
			}
		}
		return convertView;

	}

	/**
	 * Row map of the last right-button tap; aginAppoi reads it when the detail response arrives.
	 */
	private Map<String, Object> amap;

	@SuppressWarnings("unused")
	public AppoiCondition aginAppoi(Map<String, Object> params) {
		Log.i("再次预约的信息", params.toString());
		AppoiCondition appoi = new AppoiCondition();
		ArrayList<String> serviceIds = (ArrayList<String>) params.get("serviceId");
		// Only type "1" sets a service id, taken from the first entry of the serviceId list; type
		// "4" adds nothing here.
		if (params.get("type").equals("1")){
			appoi.setServiceId(Integer.parseInt(serviceIds.get(0)));
		}else if (params.get("type").equals("4")){
			
		}
		appoi.setType(Integer.parseInt("" + params.get("type")));
		appoi.setServiceName("" + params.get("serviceName"));
		appoi.setAddr("" + params.get("serviceAddress"));
		appoi.setBeautyId(Integer.parseInt("" + params.get("bpId")));
		appoi.setBeautyName("" + params.get("bpName"));
		appoi.setPrice("" + params.get("price"));
		appoi.setImageUrl("" + params.get("serviceUrl"));
		appoi.setServiceTime(Integer.parseInt("" + params.get("serviceTime")));
		appoi.setPhone("" + params.get("mobile"));
		appoi.setUserName("" + params.get("userName"));
		return appoi;
	}

	/*
	 * 再次预约的多项信息
	 */
	public AppoiCondition moreAgainAppoi(Map<String, Object> params) {
		Log.i("再次预约多项的信息", params.toString());
		AppoiCondition appoi = new AppoiCondition();
		appoi.setType(Integer.parseInt("" + params.get("type")));
		appoi.setAddr("" + params.get("serviceAddress"));
		appoi.setBeautyId(Integer.parseInt("" + params.get("bpId")));
		appoi.setBeautyName("" + params.get("bpName"));
		appoi.setPrice("" + params.get("price"));
		appoi.setPhone("" + params.get("mobile"));
		appoi.setUserName("" + params.get("nickname"));

		@SuppressWarnings({ "unchecked", "unused" })
		List<String> disList = (List<String>) params.get("serviceId");

		appoi.setIdList(disList);
		Map<String, Object> moreServiceList = (Map<String, Object>) params.get(
				"serviceList");

		ArrayList<HashMap<String, Object>> dcdxList = (ArrayList<HashMap<String, Object>>) moreServiceList.get("dcdxList");
		
		appoi.setMoreServiceList(dcdxList);

		return appoi;
	}
	
	/**
	 * Posts the detail request. On a response with respCode "1000" it opens the booking screen
	 * with an AppoiCondition. A failing parse or cast is caught and logged, so no screen opens.
	 * Error responses are ignored.
	 */
	private void getOrderDes(Map<String,Object> params ) {
	
		HttpUtils http = new HttpUtils();
		
		http.request(1, "http://api.example/index.php/v1.4.6/Corders/odetail", params, new HttpUtils.ResponseListener() {
			
			@Override
			public void onResponse(String response) {
				if (response == null || "".equals(response))
					return ;
				result = response;
				try {
					HashMap<String, Object> resp = (HashMap<String, Object>) JsonUtils
							.parseJSON2Map(response);
					if (resp != null && "1000".equals(resp.get("respCode")+"")) {
						
						// The static reeBox flag is set before the booking screen starts, which
						// lets that screen tell a re-booking apart from a new one.
						MddApplication.reeBox = true;
						
						if (Ordertype != 4) {
							
							AppoiCondition appo = aginAppoi(amap);
							Intent i = new Intent(act,
									A1_AppoByOrdinActivity.class);
							i.putExtra("appo", appo);
							act.startActivity(i);
							
						}else{
								
							AppoiCondition appoi = moreAgainAppoi(resp);
							Intent i = new Intent(act,
									A1_AppoByOrdinActivity.class);
							i.putExtra("appo", appoi);
							act.startActivity(i);
								
						}
					}
				} catch (Exception e) {
					Log.e("再次预约异常", e+"");
				}
			}
		}, new HttpUtils.ResponseErrorListener() {
			
			@Override
			public void onErrorResponse(String error) {
				
			}
		});
	}
	
/**
 * 
 * 普通订单项控件
 * 
 */
	private class ComViewHolder {
		private ComOrderListItem itemView;
	}

	/**
	 * 
	 * 设置删除监听器
	 * 
	 * @param onDelListener
	 */
	public void setOnDelListener(OnDelListener onDelListener) {
		// Replaces any earlier listener; with none set, confirmed deletes still reach the server,
		// but no row is removed.
		this.onDelListener = onDelListener;
	}
}
