/*
 * Shows an appointment order for confirmation and takes payment for it, building its screen in
 * code rather than from one layout file. The order comes either as a JSON string extra, which
 * initData parses and shows, or, when that extra is absent, from an order-detail request whose
 * reply initData1 shows; both fill the customer rows, service rows or package fragment, coupon row
 * and payment-method list, and set the shared price fields. The coupon row opens a popup list with
 * load-more, and the chosen coupon is priced by the server, which updates price and couponId. The
 * submit button calls beOrder, which confirms the order and then branches on the selected payment
 * index to WeChat, Alipay or wallet balance, each ending at R2_PayResultActivity on success. The
 * static orderId and the application-wide MddApplication.isBeOrder flag carry state between these
 * requests, and onDestroy clears that flag.
 */
package com.zennerel.android.result;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennerel.android.adapter.ResultAdapter;
import com.zennerel.android.alipay.AliPayUtils;
import com.zennerel.android.alipay.AliPayUtils.OnResponListener;
import com.zennerel.android.jlfnb.R;
import com.zennerel.android.result.PayMethodAdapter.OnItemListener;
import com.zennerel.android.wxpay.WXPayUtils;
import com.zennerel.android.wxpay.WXPayUtils.OnResultListener;
import com.zennerel.library.appo.AppoPackFragment;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.coupon.adapter.NCAdapter;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.FontColorUtils;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.HttpUtils.ResponseByMapListener;
import com.zennerel.library.utils.HttpUtils.ResponseErrorListener;
import com.zennerel.library.utils.HttpUtils.ResponseListener;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.library.view.FullListView;
import com.zennerel.library.view.MddPayDialog;
import com.zennerel.library.view.MddPayDialog.OnActionClickListener;
import com.zennerel.library.view.pulltorefresh.PullToRefreshLayout;
import com.zennerel.library.view.pulltorefresh.PullToRefreshLayout.OnRefreshListener;
import com.zennerel.library.view.pulltorefresh.pullableview.PullableListView;
import com.zennerel.mc.MW2_RechargeMainActivity;
import com.zennerel.mc.MW2_SetPswMainActivity;
import com.zennerel.utils.ABViewUtil;
import com.zennerel.utils.JsonUtils;
import com.zennerel.utils.MD5Utils;
import com.zennerel.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单，预约结果
 */
public class R1_ResultByOrderActivity extends R1_BaseActivity implements OnRefreshListener {
	/**
	 * Root of the content view; it holds the scrolling order body and, pinned to its bottom edge,
	 * the price and submit bar.
	 */
	private FrameLayout fl;
	/**
	 * Vertical container inside the ScrollView; each init method appends its section here, so the
	 * call order in onCreate is the on-screen order.
	 */
	private LinearLayout layout;
	/**
	 * Raw JSON handed in by the caller; when it is null the order is loaded over the network by id
	 * instead.
	 */
	private String result;
	/**
	 * Static, so it is shared by every instance of this screen and keeps its last value after one
	 * finishes; each request in this class sends it as order_id.
	 */
	public static int orderId=0;
	private BtcItemView btcView;
	private FullListView payList;
	private ComTextView txtPrice,txtDate,txtAddr,txtUserName,txtCouponName,txtCouponValue,txtTag;
	private Button btnSubmit;
	private ProgressDialog pbarDialog;
	/**
	 * Amount before any coupon; choosing the popup's no-coupon row copies it back into price and
	 * into the bottom price label.
	 */
	private String strPrice="0.00";
	private FullListView appoListView;
	private LinearLayout appoLinearLayout;
	private ResultAdapter rAdapter;
	private String couponNum;
	private Intent intent;
	/**
	 * Amount currently due. It is replaced by getPriceAmount when a coupon is chosen, compared
	 * literally with "0.00" in beOrder and the popup to skip payment, and passed to the WeChat,
	 * Alipay and balance paths.
	 */
	private String price="0.00";
	/**
	 * One payState per entry of PayMethodList, in the same order; initPayView preselects the
	 * entries whose value is 1.
	 */
	private int moren[] = null;
	/**
	 * Display names read from the pay_method string array and handed to PayMethodAdapter together
	 * with the icons below.
	 */
	private String strPays[];
	private String serviceName,outTradeNo;
	private int intPayIds[] = { R.drawable.wechat, R.drawable.epay, R.drawable.meidd };
	/**
	 * Formats the reservation time after initData converts it from seconds to milliseconds.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
	/**
	 * Always two decimals, so 88.5 becomes "88.50" and 0 becomes "0.00", the exact string the
	 * zero-price checks look for.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Taken from the order-confirm response and used to start WeChat payment.
	 */
	private String wxpayAddress, redUrl,openRed;
	/**
	 * -1 means no coupon; beOrder sends this value as coupon_id and NCAdapter receives it when the
	 * popup list is built.
	 */
	private int couponId=-1;
	private String payPrice = "0.00";
	ImageLoader instance = ImageLoader.getInstance();
	/**
	 * Page number sent with coupon list requests; onLoadMore increments it and a fresh popup load
	 * resets it to 0.
	 */
	private int pages=0;
	private boolean REFRESHSUCCESSFUL = false;
	/**
	 * Itemised services of the order; when it has entries each one is drawn as its own row instead
	 * of using the single-item list view.
	 */
	private List<Map<String, Object>> dcdxList=new ArrayList<Map<String, Object>>();
	/**
	 * Payment methods from the order data; it must be set before initPayView runs, because the
	 * adapter and the preselection loop both read it.
	 */
	private List<Map<String, Object>> PayMethodList;
	private NCAdapter adapter;
	/**
	 * Coupon popup and its views are built once by showAllCoupon and reused for every later open.
	 */
	private PopupWindow pop;
	private View popContentView;
	private PullToRefreshLayout refreshLayout;
	private PullableListView couponListView;
	/**
	 * Coupon rows shown in the popup; a fresh load clears and refills it, a load-more appends to
	 * it, and NCAdapter is built on this same list.
	 */
	private List<Map<String,Object>> coupons;
	private WXPayUtils utils;
	private PayMethodAdapter pAdapter;
	private AliPayUtils aliPayUtils;
	/**
	 * Created with the activity on the main thread; it runs the delayed progress-dialog dismissal
	 * and the payment-notify retries, and onDestroy removes both.
	 */
	private Handler handler=new Handler();
	/**
	 * Makes the payment result screen open at most once however many notify attempts fail.
	 */
	private boolean notifyResultShown=false;
	private MddPayDialog payDialog;
	/**
	 * Built by getBalance when the balance covers the price; the pay dialog adds the hashed
	 * password and sends it.
	 */
	private Map<String, Object> mddParams=null;
	private Map<String, Object> payParams;
	/**
	 * Value 2 makes the coupon row show a not-supported toast, and getAllCoupons keeps that toast
	 * instead of removing the click handler.
	 */
	private int couponType;
	private LinearLayout llCoupon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen in the application's activity list.
		MddApplication.getInstance().addActivity(this);
		intent = getIntent();
		result = intent.getStringExtra("result");
		// Views are built before any data arrives; the payment-method section is not built here
		// because it needs the payMethod list, so initData or initData1 adds it later, below the
		// coupon section.
		this.initViewGroup();
		this.initPersonInfoView();
		this.initAppoInfoView();
		this.initDisCountView();
		this.initPayBtnView();
		if(result==null){
			// Falls back to -1 when the caller gave no orderId.
			orderId=intent.getIntExtra("orderId", -1);
			this.getOrderDtl(this.initParams());
			// In the network path the coupon value is shown without its drop-down arrow.
			txtCouponValue.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		else{
			this.initData(JsonUtils.parseJSON2Map(result));
		}
		// Runs after orderId is known in both paths: set from the intent above, or from the parsed
		// result inside initData.
		this.getAllCoupons();
	}
	
	/**
	 * 根据传入的订单结果初始化界面
	 * @param params
	 */
	public void initData(Map<String,Object> params){
		// A missing coupon field becomes the text "null" and throws NumberFormatException here,
		// which ends onCreate.
		couponType = Integer.parseInt(params.get("coupon")+"");
		if(couponType==2){
			// Replaces the coupon-popup click handler set in initDisCountView, so this order never
			// opens the coupon list.
			llCoupon.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					CusTomToast.showToast(context, "该项目不支持使用优惠券", 1*1000);
				}
			});
		}
		couponNum=params.get("couponNum")+"";
		if(couponNum!=null){
			txtCouponName.setText("有"+couponNum+"张可用券");
		}else{
			txtCouponName.setText("没有使用优惠券");
		}
		// Overwrites the static orderId with the id inside the result, so every later request uses
		// it.
		orderId=Integer.parseInt(params.get("orderId")+"");
		this.outTradeNo = params.get("orderNumber")+"";
		txtUserName.setText(params.get("nickname")+"    "+params.get("mobile"));
		// reserveTime is in seconds; multiplying by 1000 gives the milliseconds Date expects, so
		// 60 becomes 60000.
		txtDate.setText(sdf.format(new Date(Long.parseLong(params.get("reserveTime")+"")*1000)));
		// A missing address falls back to serviceAddress.
		if(params.get("address")!=null){
			txtAddr.setText(params.get("address")+"");
		}else{
			txtAddr.setText(params.get("serviceAddress")+"");
		}
		PayMethodList=(List<Map<String, Object>>) params.get("payMethod");
		strPays = this.getResources().getStringArray(com.zennerel.library.R.array.pay_method);
		// Builds moren parallel to PayMethodList; for payStates 0, 1, 0 it becomes {0, 1, 0}, and
		// initPayView then preselects the pay_way of the middle entry.
		moren = new int[PayMethodList.size()];
		for (int i = 0; i < PayMethodList.size(); i++) 
		{
			moren[i]=Integer.parseInt(PayMethodList.get(i).get("payState")+"");
		}
		this.initPayView(strPays, intPayIds, moren);
		// Clears only the field; the array has already been handed to the adapter.
		strPays=null;
		this.btcView.initData(context,params,0);
		// equals is called on the parsed object against the String "0", so it matches only when
		// isPackage was parsed as a string. For "0" serviceList is a map holding list and
		// dcdxList; otherwise it is a list of packages and its first entry supplies the name and
		// dcdxList.
		if(params.get("isPackage").equals("0"))
		{   
			Map<String , Object> service = (Map<String, Object>) params.get("serviceList");
			List<Map<String , Object>>serList=(List<Map<String, Object>>) service.get("list");
			dcdxList = (List<Map<String, Object>>) service.get("dcdxList");
			// With itemised services the name comes from the service map itself, otherwise from
			// the first entry of its list.
			if(dcdxList.size()>0)
			{
				serviceName=service.get("serviceName")+"";
			}
			else
			{
	
				serviceName=serList.get(0).get("serviceName")+"";
			}
		}
		else
		{
			List<Map<String , Object>> service = (List<Map<String, Object>>) params.get("serviceList");
			serviceName = service.get(0).get("packageName")+"";
			dcdxList = (List<Map<String, Object>>) service.get(0).get("dcdxList");
		}
		// price gets the two-decimal form of paidAmount while strPrice keeps the raw text, so
		// "88.5" gives "88.50" and "88.5".
		this.price=df.format(Double.parseDouble(params.get("paidAmount")+""));
		strPrice = params.get("paidAmount")+"";
		BigDecimal servicesPrice= new BigDecimal(0);
		// One inflated row per itemised service goes into appoLinearLayout, and the single-item
		// list view is hidden.
		if(dcdxList.size()>0 && dcdxList!=null)
		{
			appoListView.setVisibility(View.GONE);
			appoLinearLayout.setVisibility(View.VISIBLE);
			for(int i=0;i<dcdxList.size();i++)
			{
				RelativeLayout appoiView=(RelativeLayout) LayoutInflater.from(context).inflate(com.zennerel.library.R.layout.order_service,null);
				TextView line=(TextView) appoiView.findViewById(com.zennerel.library.R.id.line);
				TextView name=(TextView) appoiView.findViewById(com.zennerel.library.R.id.sercice_name);
				TextView price=(TextView) appoiView.findViewById(com.zennerel.library.R.id.sercice_price);
				TextView time=(TextView) appoiView.findViewById(com.zennerel.library.R.id.sercice_time);
				ImageView img=(ImageView) appoiView.findViewById(com.zennerel.library.R.id.service_img);
				// The first row hides its separator line so no line sits above it.
				if(i==0){
					line.setVisibility(View.GONE);
				}
				name.setText(dcdxList.get(i).get("serviceName")+"");
				price.setText("￥"+dcdxList.get(i).get("price")+"");
				time.setText(dcdxList.get(i).get("serviceTime")+"分钟");
				instance.displayImage(dcdxList.get(i).get("serviceCover")+"", img,MddApplication.getParOptions(context,0));
				appoLinearLayout.addView(appoiView);
				servicesPrice = servicesPrice.add(new BigDecimal(dcdxList.get(i).get("price")+""));
			}
		}
		else
		{
			// Without itemised services the order shows either one service through ResultAdapter
			// or a package through AppoPackFragment.
			appoListView.setVisibility(View.VISIBLE);
			appoLinearLayout.setVisibility(View.GONE);
			if(params.get("isPackage").equals("0")){
				Map<String,Object> service = (Map<String, Object>) params.get("serviceList");
				List<Map<String, Object>> data = (List<Map<String, Object>>) service.get("list");
				// Builds a one-row list from the first service, storing its price under the
				// servicePrice key.
				List<Map<String, Object>> datas = new ArrayList<Map<String,Object>>();
				Map<String, Object > serviceList = new HashMap<String, Object>();
				serviceList.put("serviceCover", data.get(0).get("serviceCover")+"");
				serviceList.put("serviceName", data.get(0).get("serviceName")+"");
				serviceList.put("servicePrice", data.get(0).get("price")+"");
				serviceList.put("serviceTime", data.get(0).get("serviceTime")+"");
				datas.add(serviceList);
				rAdapter=new ResultAdapter(context, datas, "N");
			}else if(params.get("isPackage").equals("1")){
				List<Map<String,Object>> service = (List<Map<String, Object>>) params.get("serviceList");
				appoListView.setVisibility(View.GONE);
				appoLinearLayout.setVisibility(View.VISIBLE);
				ArrayList<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
				list.addAll(service);
				// The fragment needs a container carrying packLayout_fl before replace can find
				// it, so the FrameLayout is given that id and added first.
				FrameLayout packLayout=new FrameLayout(context);
				packLayout.setId(com.zennerel.library.R.id.packLayout_fl);
				FrameLayout.LayoutParams packLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
				appoLinearLayout.addView(packLayout,packLayoutParams);
				FragmentTransaction fm=getSupportFragmentManager().beginTransaction();
				// The fragment receives every package entry plus the first package's name and
				// price.
				fm.replace(com.zennerel.library.R.id.packLayout_fl,AppoPackFragment.newInstance(list,service.get(0).get("packageName")+"",service.get(0).get("price")+""));
				fm.commit();
			}
			// A coupon is shown as already applied only when exactly one comes back; setting
			// isBeOrder then makes the coupon row show the order-already-generated toast instead
			// of opening the popup.
			List<Map<String, Object>> couponData = (List<Map<String, Object>>) params.get("couponList");
			
			if(couponData!=null && couponData.size()==1){
				Map<String, Object> couponInfo = couponData.get(0);
				if(couponInfo!=null){
					txtCouponName.setText(""+couponInfo.get("title"));
					Object couponValue=couponInfo.get("money");
					txtCouponValue.setText("-￥"+couponValue);
					MddApplication.isBeOrder=true;
				}
			}
			if(rAdapter!=null){
				rAdapter.setShow(false);
				appoListView.setAdapter(rAdapter);
			}
			// In this branch strPrice becomes the formatted price; in the itemised branch it stays
			// the raw paidAmount.
			strPrice = this.price;
		}
			// Hides the payment-method header and list when nothing is due; a price that cannot be
			// parsed is ignored and leaves both as they were.
			try {
                if(Double.parseDouble(strPrice)>0){
                    txtTag.setVisibility(View.VISIBLE);
                    payList.setVisibility(View.VISIBLE);
                }else{
                    txtTag.setVisibility(View.GONE);
                    payList.setVisibility(View.GONE);
                }
            }catch(Exception e){}
			txtPrice.setText("￥"+strPrice);
	}
	/**
	 * Fills the screen from an order-detail reply; unlike initData it reads only serviceAddress,
	 * always shows the available-coupon count, keeps paidAmount unformatted in price, and removes
	 * the coupon row's click handler at the end.
	 */
	public void initData1(Map<String,Object> params){
		this.outTradeNo = params.get("orderNumber")+"";
		txtUserName.setText(params.get("nickname")+"    "+params.get("mobile"));
		txtDate.setText(sdf.format(new Date(Long.parseLong(params.get("reserveTime")+"")*1000)));
		txtAddr.setText(params.get("serviceAddress")+"");
		this.btcView.initData1(context,params,0);
		// Same shape rule as initData: "0" means one service map, otherwise a package list whose
		// first entry gives the name and dcdxList.
		if(params.get("isPackage").equals("0"))
		{   
			Map<String , Object> service = (Map<String, Object>) params.get("serviceList");
			List<Map<String , Object>>data=(List<Map<String, Object>>) service.get("list");
			dcdxList=(List<Map<String, Object>>) service.get("dcdxList");
			if(dcdxList.size()>0)
			{
				serviceName=service.get("serviceName")+"";
			}
			else
			{
	
				serviceName=data.get(0).get("serviceName")+"";
			}
		}
		else
		{
			List<Map<String , Object>> service = (List<Map<String, Object>>) params.get("serviceList");
			serviceName = service.get(0).get("packageName")+"";
			List list=(List) service.get(0).get("list");
			dcdxList = (List<Map<String, Object>>) service.get(0).get("dcdxList");
		}
		couponNum=params.get("couponNum")+"";
		txtCouponName.setText("没有使用优惠券");
		txtCouponName.setText("有"+couponNum+"张可用券");
		PayMethodList=(List<Map<String, Object>>) params.get("payMethod");
		strPays = this.getResources().getStringArray(com.zennerel.library.R.array.pay_method);
		// Builds moren from payState in PayMethodList order, as in initData, before the payment
		// section is added.
		moren = new int[PayMethodList.size()];
		for (int i = 0; i < PayMethodList.size(); i++) 
		{
			moren[i]=Integer.parseInt(PayMethodList.get(i).get("payState")+"");
		}
		this.initPayView(strPays, intPayIds, moren);
		// price keeps the reply text as is, so a zero amount may not read "0.00".
		this.price=params.get("paidAmount")+"";
		BigDecimal servicesPrice= new BigDecimal(0);
		if(dcdxList.size()>0)
		{
			appoListView.setVisibility(View.GONE);
			appoLinearLayout.setVisibility(View.VISIBLE);
			// One inflated row per itemised service, with the first row's separator hidden.
			for(int i=0;i<dcdxList.size();i++)
			{
				RelativeLayout appoiView=(RelativeLayout) LayoutInflater.from(context).inflate(com.zennerel.library.R.layout.order_service,null);
				TextView line=(TextView) appoiView.findViewById(com.zennerel.library.R.id.line);
				TextView name=(TextView) appoiView.findViewById(com.zennerel.library.R.id.sercice_name);
				TextView price=(TextView) appoiView.findViewById(com.zennerel.library.R.id.sercice_price);
				TextView time=(TextView) appoiView.findViewById(com.zennerel.library.R.id.sercice_time);
				ImageView img=(ImageView) appoiView.findViewById(com.zennerel.library.R.id.service_img);
				if(i==0){
					line.setVisibility(View.GONE);
				}
				name.setText(dcdxList.get(i).get("serviceName")+"");
				price.setText("￥"+dcdxList.get(i).get("price")+"");
				time.setText(dcdxList.get(i).get("serviceTime")+"分钟");
				instance.displayImage(dcdxList.get(i).get("serviceCover")+"", img,MddApplication.getParOptions(context,0));
				appoLinearLayout.addView(appoiView);
				servicesPrice = servicesPrice.add(new BigDecimal(dcdxList.get(i).get("price")+""));
				
			}
			this.strPrice = String.valueOf(servicesPrice.setScale(2, BigDecimal.ROUND_HALF_UP));
		}
		else
		{
			// Without itemised services a single service goes to ResultAdapter, with its cover
			// under the imageUrl key, or a package goes into AppoPackFragment.
			if(params.get("isPackage").equals("0")){
				Map<String, Object> service = (Map<String, Object>) params.get("serviceList");
				List<Map<String, Object>> data = (List<Map<String, Object>>) service.get("list");
				List<Map<String, Object>> data1 = new ArrayList<Map<String,Object>>();
				Map<String, Object > serviceList = new HashMap<String, Object>();
				serviceList.put("imageUrl", data.get(0).get("serviceCover")+"");
				serviceList.put("serviceName", data.get(0).get("serviceName")+"");
				serviceList.put("servicePrice", data.get(0).get("price")+"");
				serviceList.put("serviceTime", data.get(0).get("serviceTime")+"");
				data1.add(serviceList);
				rAdapter=new ResultAdapter(context, data1, "N");
			}else if(params.get("isPackage").equals("1")){
				List<Map<String, Object>> service = (List<Map<String, Object>>) params.get("serviceList");
				appoListView.setVisibility(View.GONE);
				appoLinearLayout.setVisibility(View.VISIBLE);
				ArrayList<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
				list.addAll(service);
				FrameLayout packLayout=new FrameLayout(context);
				packLayout.setId(com.zennerel.library.R.id.packLayout_fl);
				FrameLayout.LayoutParams packLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
				appoLinearLayout.addView(packLayout,packLayoutParams);
				FragmentTransaction fm=getSupportFragmentManager().beginTransaction();
				fm.replace(com.zennerel.library.R.id.packLayout_fl,AppoPackFragment.newInstance(list,service.get(0).get("packageName")+"",service.get(0).get("price")+""));
				fm.commit();
			}
			if(rAdapter!=null){
				rAdapter.setShow(false);
				appoListView.setAdapter(rAdapter);
			}
		}
		this.strPrice =  this.price;
		List<Map<String, Object>> couponData = (List<Map<String, Object>>) params.get("couponList");
		// Parsing makes "0", "0.0" and "0.00" all count as zero here; any other amount leaves the
		// payment section in its default visible state.
		if(Double.parseDouble(this.price)==0.00){
			txtTag.setVisibility(View.GONE);
			payList.setVisibility(View.GONE);
			txtPrice.setText("￥0.00");
		}
		// As in initData, a single returned coupon is shown as applied with its title and amount.
		if(couponData!=null && couponData.size()==1){
			Map<String, Object> couponInfo = couponData.get(0);
			if(couponInfo!=null){
				txtCouponName.setText(""+couponInfo.get("title"));
				Object couponValue=couponInfo.get("money");
				txtCouponValue.setText("-￥"+couponValue);
			}
		}
		// Orders loaded from the detail reply cannot open the coupon popup.
		llCoupon.setOnClickListener(null);
		this.strPrice = this.price;
		txtPrice.setText("￥"+strPrice);
	}
	
	
	/**
	 * Sets a FrameLayout as content view, with a ScrollView that stops 48dp short of the bottom so
	 * the 49dp pay bar added later does not cover the last rows.
	 */
	public void initViewGroup(){
		this.fl = new FrameLayout(context);
		ViewGroup.LayoutParams flParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		this.setContentView(fl, flParams);
		
		ScrollView sl = new ScrollView(context);
		sl.setBackgroundColor(Color.parseColor("#F0F0F4"));
		FrameLayout.LayoutParams slParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		slParams.setMargins(0, 0, 0, PhoneUtil.dip2px(48));
		this.fl.addView(sl, slParams);
		
		this.layout = new LinearLayout(context);
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		sl.addView(this.layout, layoutParams);
	}
	
	/**
	 * Adds a 5dp header strip, then customer, time and address rows separated by 1px lines; each
	 * value view returned by initDouTextView is kept in a field for the data methods to fill.
	 */
	public void initPersonInfoView(){
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px1(340), 1);
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,PhoneUtil.dip2px(5));
		
		ImageView line = new ImageView(context);
		line.setScaleType(ScaleType.CENTER_CROP);
		line.setImageResource(com.zennerel.library.R.drawable.line_order_header);
		this.layout.addView(line, headerParams);
		
		this.txtUserName = initDouTextView(this.layout,context,"客户：");
		
		View line1 = new View(context);
		line1.setBackgroundColor(Color.parseColor("#E1E1E1"));
		this.layout.addView(line1, lineParams);
		this.txtDate = initDouTextView(this.layout,context,"时间：");
		
		View line2 = new View(context);
		line2.setBackgroundColor(Color.parseColor("#E1E1E1"));
		this.layout.addView(line2, lineParams);
		this.txtAddr = initDouTextView(this.layout,context,"地址：");
	}
	
	/**
	 * Adds the order card, a divider, the single-service list view and a hidden vertical
	 * container; the data methods show only one of the last two, depending on whether rows are
	 * itemised or a package.
	 */
	public void initAppoInfoView(){
		this.btcView = new BtcItemView(context);
		btcView.setBackgroundColor(Color.WHITE);
		btcView.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(9), PhoneUtil.dip2px(12), PhoneUtil.dip2px(9));
		LinearLayout.LayoutParams btcViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		btcViewParams.setMargins(0, PhoneUtil.dip2px(10), 0, 0);
		this.layout.addView(btcView, btcViewParams);

		View v = new View(context);
		v.setBackgroundColor(Color.parseColor("#E1E1E1"));
		LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
		this.layout.addView(v, vParams);	
		
		appoListView = new FullListView(context);
		appoListView.setFocusable(false);
		appoListView.setHeaderDividersEnabled(true);
		// Transparent 1px dividers keep the spacing between rows without a visible line.
		appoListView.setDivider(new ColorDrawable(0x00000000));
		appoListView.setDividerHeight(1);
		appoListView.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		this.layout.addView(appoListView,params);
		
		appoLinearLayout=new LinearLayout(context);
		LinearLayout.LayoutParams appoLlLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		appoLinearLayout.setOrientation(LinearLayout.VERTICAL);
		appoLinearLayout.setVisibility(View.GONE);
		this.layout.addView(appoLinearLayout,appoLlLayoutParams);
	}
	
	/**
	 * Adds the coupon header and a 40dp row holding the coupon title, which takes the spare width,
	 * and the discount value with a drop-down arrow.
	 */
	public void initDisCountView(){
		// A local header view; the txtTag field is assigned later by initPayView and names the
		// payment-method header.
		ComTextView txtTag = new ComTextView(context);
		txtTag.setText("优惠券");
		txtTag.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(2), PhoneUtil.dip2px(12), PhoneUtil.dip2px(5));
		txtTag.setTextColor(Color.parseColor("#333333"));
		txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams txtTagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		txtTagParams.setMargins(0, PhoneUtil.dip2px(5), 0, 0);
		this.layout.addView(txtTag, txtTagParams);
		
		llCoupon = new LinearLayout(context);
		llCoupon.setBackgroundColor(Color.WHITE);
		llCoupon.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams llCouponParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,PhoneUtil.dip2px(40));
		this.layout.addView(llCoupon, llCouponParams);
		
		txtCouponName = new ComTextView(context);
		txtCouponName.setBackgroundColor(Color.WHITE);
		txtCouponName.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(2), PhoneUtil.dip2px(12), PhoneUtil.dip2px(2));
		txtCouponName.setTextColor(Color.parseColor("#333333"));
		txtCouponName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams txtCouponNameParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
		this.llCoupon.addView(txtCouponName, txtCouponNameParams);
		
		txtCouponValue = new ComTextView(context);
		txtCouponValue.setGravity(Gravity.CENTER_VERTICAL);
		txtCouponValue.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(com.zennerel.library.R.drawable.icon_arrow_down), null);
		txtCouponValue.setBackgroundColor(Color.WHITE);
		txtCouponValue.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(2), 0, PhoneUtil.dip2px(2));
		txtCouponValue.setTextColor(Color.parseColor("#333333"));
		txtCouponValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams txtCouponContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		txtCouponContentParams.setMargins(0, 0, PhoneUtil.dip2px(10), 0);
		this.llCoupon.addView(txtCouponValue, txtCouponContentParams);
		
		// Once an order has been confirmed, or a single coupon was applied by initData, the row
		// only shows a toast; otherwise it loads the first coupon page and opens the popup.
		// initData, initData1 and getAllCoupons can replace or remove this handler.
		this.llCoupon.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View arg0) 
			{
				if(MddApplication.isBeOrder){
					CusTomToast.showToast(context,"订单已生成，不可选择", 1*1000);
				}else{
					getPopCoupons(pages, 1);
					
				}
			}
		});
	}
	
	/**
	 * Adds the payment-method header, stored in txtTag, and the list, which the price logic hides
	 * together when nothing is due.
	 */
	public void initPayView(String strPays[],int intPayIds[],int moren[]){
		txtTag = new ComTextView(context);
		txtTag.setText("支付方式");
		txtTag.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(2), PhoneUtil.dip2px(12), PhoneUtil.dip2px(2));
		txtTag.setTextColor(Color.parseColor("#333333"));
		txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams txtTagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		txtTagParams.setMargins(0, PhoneUtil.dip2px(5), 0, 0);
		this.layout.addView(txtTag, txtTagParams);
		
		payList = new FullListView(context);
		payList.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		pAdapter = new PayMethodAdapter(context, strPays, intPayIds,PayMethodList);
		// Entries whose payState is 1 pass their pay_way value to setCurrentItem; when several are
		// 1 the last one wins. beOrder later switches on getIndex() with cases 1, 2 and 4.
		for(int i=0;i<moren.length;i++){
			if(moren[i]==1){
				pAdapter.setCurrentItem(Integer.parseInt(""+PayMethodList.get(i).get("pay_way")));
			}
		}
		payList.setAdapter(pAdapter);
		this.layout.addView(payList, params);
		pAdapter.setOnItemListener(new OnItemListener() {
			public void onItem(int position) {
				// Tapping the current selection does nothing; a different one selects it and
				// re-enables the submit button.
				if(position != pAdapter.getIndex()){
					btnSubmit.setEnabled(true);
					pAdapter.setCurrentItem(position);
					pAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * Builds the 49dp bar pinned to the bottom of the root: a label, the red amount taking the
	 * spare width, and the submit button.
	 */
	public void initPayBtnView(){
		LinearLayout bottom = new LinearLayout(context);
		bottom.setBackgroundResource(com.zennerel.library.R.drawable.bg_home_tab);
		bottom.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,PhoneUtil.dip2px(49),Gravity.BOTTOM);
		this.fl.addView(bottom, params);
		
		ComTextView txtTag = new ComTextView(context);
		txtTag.setText("实际支付：");
		txtTag.setGravity(Gravity.CENTER_VERTICAL);
		txtTag.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(2), 0, PhoneUtil.dip2px(0));
		txtTag.setTextColor(Color.parseColor("#999999"));
		txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		LinearLayout.LayoutParams txtTagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		bottom.addView(txtTag, txtTagParams);
		
		this.txtPrice = new ComTextView(context);
		txtPrice.setGravity(Gravity.CENTER_VERTICAL);
		txtPrice.setPadding(0, PhoneUtil.dip2px(2), PhoneUtil.dip2px(12), PhoneUtil.dip2px(2));
		txtPrice.setTextColor(Color.RED);
		txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		LinearLayout.LayoutParams txtPriceParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
		bottom.addView(txtPrice, txtPriceParams);
		
		this.btnSubmit = new Button(context);
		btnSubmit.setText("立即支付");
		btnSubmit.setBackgroundResource(com.zennerel.library.R.drawable.bt_r17);
		btnSubmit.setTextColor(Color.WHITE);
		btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
		btnSubmit.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams btnSubmitParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px(120), PhoneUtil.dip2px(35));
		btnSubmitParams.setMargins(0, 0, PhoneUtil.dip2px(12), 0);
		bottom.addView(btnSubmit, btnSubmitParams);
		// Disabling the button before beOrder blocks repeated taps while the request runs; the
		// failure branches, the dialogs' change-method buttons and onResume re-enable it.
		btnSubmit.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View arg0) {
				MddApplication.payParams.clear();
				btnSubmit.setEnabled(false);
				beOrder();
			}
		});
	}
	
	/**
	 * Shows an invalid-order toast instead of paying when any required value is null; otherwise it
	 * starts WeChat payment through WXPayUtils, whose result callback closes its progress dialog
	 * and re-enables submit.
	 */
	public void payByWX(String wxpayAddres, String redUrl, String openUrl,final String wxpayTime)
	{
		if (wxpayAddres == null || outTradeNo == null || serviceName == null
				|| price == null || wxpayTime == null) {
			Toast.makeText(context, "订单已失效,请重新下单", Toast.LENGTH_LONG).show();
		} else {
			utils = new WXPayUtils(context, outTradeNo, serviceName, "优享预约服务", price, wxpayAddres,wxpayTime);
			utils.payByWXchat(context);
			utils.setOnResultListener(new OnResultListener() {
				@Override
				public void onResult() {
					if (utils != null && utils.getProgressDialog() != null)
						utils.getProgressDialog().dismiss();
					btnSubmit.setEnabled(true);

				}
			});
		}
	}

	/**
	 * With no coupons it only shows a toast. The first call builds and shows the popup; later
	 * calls close it when open, or reopen it with a fresh adapter. On the first build the list has
	 * no adapter yet; getPopCoupons attaches one right after this returns.
	 */
	public void showAllCoupon(){
			if(coupons==null || coupons.size()==0){
				CusTomToast.showToast(context,"没有可用的优惠券",1000);
			}else{
				if(pop==null){
					popContentView = LayoutInflater.from(context).inflate(com.zennerel.library.R.layout.pop_coupon_list_view, null);
					ImageView iv_cancle=(ImageView) popContentView.findViewById(com.zennerel.library.R.id.iv_cancle);
					refreshLayout = (PullToRefreshLayout) popContentView.findViewById(com.zennerel.library.R.id.refresh_view);
					couponListView = (PullableListView) popContentView.findViewById(com.zennerel.library.R.id.lvPop);
					refreshLayout.setOnRefreshListener(this);
					pop = new PopupWindow(popContentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
					pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
					pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					pop.setFocusable(true);
					pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
						}
					});
					// A non-null background lets the focusable popup close on outside touches and
					// on back on older platform versions.
					pop.setBackgroundDrawable(new BitmapDrawable());
					pop.showAsDropDown(barView);
					// Ends the pull-to-refresh state shortly after the popup opens.
					new Handler().postDelayed(new Runnable() 
					{
						public void run() {
							refreshLayout.refreshFinish(0);
						}
					}, 500);
					couponListView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The position one past the last coupon clears the coupon: with 3
							// coupons, positions 0 to 2 choose one and position 3 restores
							// strPrice, couponId -1 and the payment section.
							if(position == coupons.size()){
								txtTag.setVisibility(View.VISIBLE);
								payList.setVisibility(View.VISIBLE);
								txtCouponName.setText("不使用优惠券");
								txtCouponValue.setText("-￥0.00");
								txtPrice.setText("￥"+strPrice);
								couponId=-1;
								price=strPrice;
								if("0.00".equals(price)){
									txtTag.setVisibility(View.GONE);
									payList.setVisibility(View.GONE);
								}else{
									txtTag.setVisibility(View.VISIBLE);
									payList.setVisibility(View.VISIBLE);
								}
								couponId=-1;
								pop.dismiss();
							}else{
								txtCouponName.setText(""+coupons.get(position).get("title"));
								// A picked coupon only sets couponId here; the new amount, the
								// discount text and closing the popup come from the getPriceAmount
								// reply.
								couponId=Integer.parseInt(""+coupons.get(position).get("id"));
								Map<String,Object> parms = new HashMap<String, Object>();
								parms.put("order_id", orderId);
								parms.put("uid", AccConstant.getUserId(context));
								parms.put("id", couponId);
								getPriceAmount(parms);
								adapter.notifyDataSetChanged();
							}
						}
					});
					iv_cancle.setOnClickListener(new android.view.View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							pop.dismiss();
						}
					});
					
					// Tapping the dimmed area outside the list closes the popup.
					popContentView.setOnClickListener(new android.view.View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							pop.dismiss();
						}
					});
				}
				else if(pop.isShowing())
				{
					pop.dismiss();
				}else{
					pop.showAsDropDown(barView);
					adapter=new NCAdapter(context,coupons,couponId);
					couponListView.setAdapter(adapter);
				}
				
			}
	}
	/**
	 * 确认订单生成预约单
	 */
	public void beOrder(){
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("uid", AccConstant.getUserId(context));
		params.put("order_id", orderId);
		params.put("coupon_id", couponId);
		params.put("appcode", AccConstant.APPCODE);
		pbarDialog = new ProgressDialog(context);
		pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pbarDialog.setMessage("订单提交中。。。");
		pbarDialog.setCancelable(false);
		pbarDialog.show();
		handler.postDelayed(new Runnable() {
			public void run() {
				if(pbarDialog!=null&&pbarDialog.isShowing()){
					pbarDialog.dismiss();
					pbarDialog=null;
				}
			}
		}, 5000);
		HttpUtils http=new HttpUtils();
		http.requestResponseByMap(1,"http://api.shop.example/index.php/v1.4.6/Reserve/osure", params,new ResponseByMapListener() {
			public void onResponse(Map<String, Object> resp)
			{
				Log.e("osure", ""+resp);
				if(pbarDialog!=null&&pbarDialog.isShowing()){
					pbarDialog.dismiss();
					pbarDialog=null;
				}
				// These two checks are separate if statements, so a 2050 or 8002 reply still goes
				// through the chain below and ends in its respContent or generic-failure branch.
				if("2050".equals(""+resp.get("respCode"))){
					Toast.makeText(context, "已支付成功，请勿重复支付。", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context,R2_PayResultActivity.class);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
					finish();
				}
				if("8002".equals(""+resp.get("respCode"))){
					Toast toast=Toast.makeText(context, ""+resp.get("respContent"), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL, 50, 0);
					toast.show();
					btnSubmit.setEnabled(false);
				}
				// On this code the order is confirmed: isBeOrder locks coupon selection, and an
				// amount of exactly "0.00" goes straight to the result screen without payment.
				if("1000".equals(""+resp.get("respCode")))
				{
					MddApplication.isBeOrder=true;
					String upayAddress = ""+resp.get("upayAddress");
					redUrl=""+resp.get("redUrl");
					openRed=""+resp.get("openRed");
					if("0.00".equals(price)){
						Intent intent = new Intent(context,R2_PayResultActivity.class);
						intent.putExtra("orderId", orderId);
						startActivity(intent);
						finish();
					}else{
						payPrice = ""+resp.get("paidAmount");
						// Index 1 starts WeChat, 2 Alipay and 4 the wallet balance; any other
						// index does nothing and leaves submit disabled.
						switch (pAdapter.getIndex())
						{
							case 1:
								/** 微信支付 **/
								wxpayAddress = ""+resp.get("wxpayAddress");
								payByWX(wxpayAddress,redUrl,openRed,""+resp.get("wxpayTime"));
								break;
							case 2:
								/**支付宝支付**/
								if(aliPayUtils==null){
									aliPayUtils = new AliPayUtils(R1_ResultByOrderActivity.this);
								}
								String orderInfo=null;
								if(upayAddress!=null&&outTradeNo!=null&&serviceName!=null&&price!=null){
									orderInfo = aliPayUtils.getOrderInfo(outTradeNo,serviceName, "优享预约服务", price,upayAddress,""+resp.get("cityCode"),""+resp.get("time_expire"));
								}else{
									CusTomToast.showToast(context,"订单已失效，请重新预约",1000);
								}
								if(orderInfo!=null){
									// On Alipay success the server is told about the payment
									// through toNotifyWeb; the other callback only re-enables
									// submit.
									aliPayUtils.payByAli(orderInfo,new OnResponListener(){
										public void onSucceed(Map<String, Object> params) {
											params.put("uid",AccConstant.getUserId(context));
											params.put("order_number",outTradeNo);
											params.put("price", price);
											toNotifyWeb(params);
										}
										public void onRespon(String respon) {
											btnSubmit.setEnabled(true);
										}
									});
								}
								break;
							case 4:
								/** 余额支付 **/
								getBalance();
								break;
						}
						
					}
				}
				
				else if("2015".equals(""+resp.get("respCode"))){
					btnSubmit.setEnabled(true);
					CusTomToast.showToast(context,"优惠券已过期",1000);
					getAllCoupons();
				}
				else if("2006".equals(""+resp.get("respCode"))){
					btnSubmit.setEnabled(true);
					CusTomToast.showToast(context, ""+resp.get("respContent"), 1000);
				}
				else if("2008".equals(""+resp.get("respCode"))){
					btnSubmit.setEnabled(true);
					CusTomToast.showToast(context,"该美容师已不存在",1000);
				}
				else if("2009".equals(""+resp.get("respCode"))){
					btnSubmit.setEnabled(true);
					CusTomToast.showToast(context,"该服务项目已不存在",1000);
				}
				else  if(resp.get("respContent")!=null){
					CusTomToast.showToast(context, ""+resp.get("respContent"), 1000);
				}
				else{
					btnSubmit.setEnabled(true);
					CusTomToast.showToast(context,"抱歉！预约失败",1000);
				}
			}
			// A network error only closes the progress dialog; submit stays disabled until
			// onResume.
			public void onError(String error) {
				if(pbarDialog!=null&&pbarDialog.isShowing()){
					pbarDialog.dismiss();
					pbarDialog=null;
				}
			}
		});
	}
	
	/**
	 * @return 获取所需参数
	 */
	public Map<String, Object> initParams(){
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("order_id", orderId);
		params.put("uid", AccConstant.getUserId(context));
		return params;
	}
	
	/**
	 * 获取可用优惠券总数
	 */
	public void getAllCoupons(){
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("uid", AccConstant.getUserId(context));
		params.put("order_id", orderId);
		params.put("appcode", AccConstant.APPCODE);
		params.put("pages", pages);
		HttpUtils http=new HttpUtils();
		http.requestResponseByMap(1, "http://api.shop.example/index.php/v1.4.6/Reserve/couponlistnew", params, new ResponseByMapListener() {
			public void onResponse(Map<String, Object> resp) 
			{
				if ("1000".equals(""+resp.get("respCode")))
				{
					
				}
				else if("2024".equals(""+resp.get("respCode")))
				{
					txtCouponName.setText("没有可用优惠券");
					txtCouponValue.setVisibility(View.GONE);
					if(couponType!=2){
						llCoupon.setOnClickListener(null);
					}
				}
			}
			
			public void onError(String error) 
			{
				
			}
		});
	}
	/**
	 * 获取优惠券列表，tag为1时弹出选择框，为2时加载更多
	 */
	public void getPopCoupons(int page,int tag){
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("uid", AccConstant.getUserId(context));
		params.put("order_id", orderId);
		params.put("appcode", AccConstant.APPCODE);
		params.put("pages", pages);
		HttpUtils http=new HttpUtils();
		http.requestResponseByMap(1, "http://api.shop.example/index.php/v1.4.6/Reserve/couponlistnew", params, new ResponseByMapListener() {
			public void onResponse(Map<String, Object> resp) 
			{
				if ("1000".equals(""+resp.get("respCode")))
				{
					switch (tag) 
					{
						case 1:
							if(coupons==null){
								coupons = new ArrayList<Map<String, Object>>();
							}
							coupons.clear();
							// A missing or blank list leaves coupons empty, so the popup is not
							// opened.
							if(resp.get("list")!=null&&!TextUtils.isEmpty(resp.get("list").toString().trim())){
								coupons.addAll((Collection<? extends Map<String, Object>>) resp.get("list"));
							}
							if(coupons.size()>0)
							{
								showAllCoupon();

								adapter=new NCAdapter(context,coupons,couponId);
								//按单个Item的高度乘以Item总数计算弹窗高度，超过上限后固定高度，带有滚动条
								int itemHeight=ABViewUtil.getViewMeasuredHeight(adapter.getView(0, null, refreshLayout));
								LinearLayout.LayoutParams popParams=(LinearLayout.LayoutParams) refreshLayout.getLayoutParams();
								// The popup height grows with the list until a limit: with item
								// height 50 and 3 coupons, 150 is compared with the converted
								// 270dp; below it the height becomes 50 × 4 = 200, the extra row
								// matching the extra position the click handler uses to clear the
								// coupon, and above it the height is fixed at 300dp.
								if(ABViewUtil.getViewMeasuredHeight(adapter.getView(0, null, refreshLayout))*coupons.size()>PhoneUtil.dip2px1(270))
								{
									popParams.height=PhoneUtil.dip2px1(300);
								}
								else
								{
									popParams.height=ABViewUtil.getViewMeasuredHeight(adapter.getView(0, null, refreshLayout))*(coupons.size()+1);
								}
							}
							if(coupons!=null&&adapter!=null)
							{
								couponListView.setAdapter(adapter);
								
							}
							// A fresh load restarts paging so the next load-more asks for page 1.
							pages=0;
							break;
						case 2:
							// Appends to the list the adapter already holds, so
							// notifyDataSetChanged shows the new rows without rebuilding the
							// adapter.
							coupons.addAll((Collection<? extends Map<String, Object>>) resp.get("list"));
							refreshLayout.loadmoreFinish(0);
							adapter.notifyDataSetChanged();
							break;
					}
					
				}
				
				else if("2024".equals(""+resp.get("respCode")))
				{
					txtCouponName.setText("没有可用优惠券");
					txtCouponValue.setVisibility(View.GONE);
					// Here the click handler is removed whatever couponType is.
					llCoupon.setOnClickListener(null);
				}
				else if(resp!=null&&"1003".equals(""+resp.get("respCode"))){
					// With this code a fresh load reuses any coupons already held, or shows a
					// toast when there are none, and a load-more stops its spinner and reports
					// that nothing more remains.
					switch (tag) {
						case 1:
							if(coupons!=null&&coupons.size()>0){
								showAllCoupon();
								adapter=new NCAdapter(context,coupons,couponId);
								couponListView.setAdapter(adapter);
							}else{
								Toast.makeText(context, "没有优惠券可用", 0).show();
							}
							break;
						case 2:
							refreshLayout.loadmoreFinish(0);
							Toast.makeText(context, "没有更多了", 0).show();
							break;
					}

				}
			}
			
			public void onError(String error) 
			{
				
			}
		});
	}
	
	/**
	 * 获取订单详情
	 */
	public void getOrderDtl(Map<String, Object> params){
		HttpUtils http=new HttpUtils();
		http.requestResponseByMap(1, "http://api.shop.example/index.php/v1.4.6/Corders/odetail", params, new ResponseByMapListener() {
			@Override
			public void onResponse(Map<String, Object> resp) {
				Log.e("订单详情", ""+resp);
				if("1000".equals(""+resp.get("respCode"))){
					initData1(resp);
					couponNum=resp.get("couponNum")+"";
					couponType = Integer.parseInt(""+resp.get("coupon"));
				}
			}
			@Override
			public void onError(String error) {
				
			}
		});
	}
	
	/**
	 * 选择优惠券后获取计算后的支付金额
	 * @param parms
	 */
	public void getPriceAmount(Map<String, Object> parms){
		
		HttpUtils http=new HttpUtils();
		http.requestResponseByMap(1, "http://api.shop.example/index.php/v1.4.6/Reserve/getPriceAmount", parms,  new ResponseByMapListener() {
			@Override
			public void onResponse(Map<String, Object> response) {
				boolean equals = "1000".equals(""+response.get("respCode"));
				try{
					if(equals){
						// The discount always shows two decimals, so 5 becomes "5.00".
						DecimalFormat df=new DecimalFormat("######0.00");
						txtCouponValue.setText("-￥"+df.format(Double.parseDouble(""+response.get("reduceMoney"))));
						if(Double.parseDouble(response.get("PriceAmount")+"")>0){
							txtTag.setVisibility(View.VISIBLE);
							payList.setVisibility(View.VISIBLE);
							// With "#.##" trailing zeros are dropped, so 88.50 becomes "88.5" and
							// 88.00 becomes "88"; a non-positive amount is stored as the literal
							// "0.00" that beOrder treats as nothing due.
							DecimalFormat priceDf=new DecimalFormat("#.##");
							price = priceDf.format(Double.parseDouble(""+response.get("PriceAmount")));
							txtPrice.setText("￥"+price);
							pop.dismiss();
						}else{
							txtTag.setVisibility(View.GONE);
							payList.setVisibility(View.GONE);
							price = "0.00";
							txtPrice.setText("￥"+price);
							pop.dismiss();
						}
					}
				}catch(Exception e){
					
				}
			}
			
			@Override
			public void onError(String error) {
				
			}
		});
	}
	
	
	/**
	 * 通知web平台支付完成
	 * @param params 
	 */
	protected void toNotifyWeb(Map<String, Object> params) {
		HttpUtils http=new HttpUtils();
		http.request(1, "https://api.shop.example/index.php/v1.4.6/Reserve/pay", params, new ResponseListener() {
			
			@Override
			public void onResponse(String response) {
				if(response!=null&&!"".equals(response)){
					try{
						Map<String, Object> resp = JsonUtils.parseJSON2Map(response);
						if(resp!=null && "1000".equals(""+resp.get("respCode"))){
							Intent intent = new Intent(context,R2_PayResultActivity.class);
							intent.putExtra("orderId", orderId);
							startActivity(intent);
							finish();
						}
					}catch(Exception e){
						Intent intent = new Intent(context,R2_PayResultActivity.class);
						intent.putExtra("orderId", orderId);
						startActivity(intent);
						finish();
					}
				}
			}
		}, new ResponseErrorListener() {
			
			@Override
			public void onErrorResponse(String error) {
				// On a request error the result screen opens only once, and the same parameters
				// are sent again every 8 seconds until a reply comes or onDestroy removes the
				// pending retry.
				if(!notifyResultShown){
					notifyResultShown=true;
					Intent intent = new Intent(context,R2_PayResultActivity.class);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
				}
				handler.postDelayed(new Runnable() {
					public void run() {
						toNotifyWeb(params);
					}
				}, 8000);	
			}
		});
	}
	
	/**
	 * 获取账户余额
	 */
	public void getBalance(){
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("uid", AccConstant.getUserId(context));
		params.put("appcode", AccConstant.APPCODE);
		HttpUtils http = new HttpUtils();
		http.requestResponseByMap(1, "http://api.shop.example/index.php/v1.4.6/Wallet/balance", params, new ResponseByMapListener() {
			@Override
			public void onResponse(Map<String, Object> resp) {
				if(pbarDialog!=null&&pbarDialog.isShowing()){
					pbarDialog.dismiss();
					pbarDialog=null;
				}
				try{
					if("1000".equals(""+resp.get("respCode"))){
						double balance = Double.parseDouble(""+resp.get("balance"));
						// Compared as doubles, so balance 50.0 against price "88.5" leads to the
						// insufficient-balance dialog.
						double mPrice = Double.parseDouble(price);
						if(resp.get("existPayPsw").equals("y")){
							if(balance >= mPrice){
								mddParams = new HashMap<String, Object>();
								mddParams.put("uid", AccConstant.getUserId(context));
								mddParams.put("recharge_number",outTradeNo);
								mddParams.put("order_id",orderId);
								mddParams.put("pay_way", 4);
								mddParams.put("pay_code","9000");
								mddParams.put("appcode",AccConstant.APPCODE);
								mddParams.put("price", mPrice);
								// The dialog and its listeners are created once; the listeners
								// read the mddParams field, so each later payment uses the map
								// built for it.
								if(payDialog==null){
									payDialog = new MddPayDialog(context, com.zennerel.library.R.style.exDialog);
									payDialog.setOnActionClickListener(new OnActionClickListener() {
										@Override
										public void onPay(String psw) {
											// Only the MD5 of the entered password is sent, under
											// pay_psw.
											mddParams.put("pay_psw", MD5Utils.getMD5Code(psw));
											toNotifyMddPay(mddParams);
										}
										@Override
										public void onCancel() {
											if(payDialog.isShowing()){
												payDialog.dismiss();
											}
											btnSubmit.setEnabled(true);
										}
									});
									// Closing the dialog in any way clears what was typed into it.
									payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
										public void onDismiss(DialogInterface arg0) {
											payDialog.clear();
										}
									});
								}
								payDialog.show();
								payDialog.update(mPrice, balance);
							}else{
								R1_ResultByOrderActivity.this.showNoEnoughBalanceDialog();
							}
						}else{
							R1_ResultByOrderActivity.this.showNoPayPasswdDialog();
						}
					}else if("1003".equals(""+resp.get("respCode"))){
						CusTomToast.showToast(context, "优享余额不足", 1000);
					}else{
						CusTomToast.showToast(context, "网络错误！请检查网络", 1000);
					}
				}catch(Exception e){
					
				}
			}
			@Override
			public void onError(String error) {
				if(pbarDialog!=null&&pbarDialog.isShowing()){
					pbarDialog.dismiss();
					pbarDialog=null;
				}
				CusTomToast.showToast(context, "网络错误！请检查网络", 1000);
			}
		});
	}
	
	
	/**
	 * 余额支付
	 */
	public void toNotifyMddPay(Map<String, Object> params){
		HttpUtils http=new HttpUtils();
		http.requestResponseByMap(1, "https://api.shop.example/index.php/v1.4.6/Reserve/pay", params, new ResponseByMapListener() {
			@Override
			public void onResponse(Map<String, Object> resp) {
				if(payDialog!=null  && payDialog.isShowing()){
					payDialog.dismiss();
				}
				Log.e("支付结果", ""+resp);
				if("1000".equals(""+resp.get("respCode"))){
					Intent intent = new Intent(context,R2_PayResultActivity.class);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
					finish();
				}else if("1002".equals(""+resp.get("respCode"))){
					new AlertDialog.Builder(context)
					.setTitle("提示")
					.setMessage("支付密码不正确，请重新输入。")
					.setNegativeButton(FontColorUtils.addColor("#666666","忘记密码"), new OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							Intent intent = new Intent(R1_ResultByOrderActivity.this,MW2_SetPswMainActivity.class);
							intent.putExtra("type", "重置支付密码");
							startActivity(intent);
						}
					})
					.setPositiveButton(FontColorUtils.addColor("#4bb2f5", "重新输入"),new OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							payDialog.show();
						}
					})
					.create().show();
				}else if("2027".equals(""+resp.get("respCode"))){
					CusTomToast.showOneToast(context, "订单支付超时");
				}else if("2030".equals(""+resp.get("respCode"))){
					CusTomToast.showOneToast(context, ""+resp.get("respContent"));
				}
			}
			@Override
			public void onError(String error) {
				
			}
		});
	}

	/**
	 * The change-method button re-enables submit; the set-password button opens that screen, and
	 * onResume re-enables submit on return.
	 */
	private void showNoPayPasswdDialog() {
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("您未设置支付密码，设置后才能使用优享钱包支付。")
		.setNegativeButton(FontColorUtils.addColor("#666666","更换支付方式"), new OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				btnSubmit.setEnabled(true);
			}
		})
		.setPositiveButton(FontColorUtils.addColor("#4bb2f5", "设置支付密码"),new OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				Intent intent = new Intent(R1_ResultByOrderActivity.this,MW2_SetPswMainActivity.class);
				startActivity(intent);
			}
		})
		.create().show();
	}
	
	/**
	 * The change-method button re-enables submit; the recharge button opens the recharge screen,
	 * and onResume re-enables submit on return.
	 */
	private void showNoEnoughBalanceDialog() {
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("很抱歉，您的钱包余额不足，无法完成支付。")
		.setNegativeButton(FontColorUtils.addColor("#666666","更换支付方式"), new OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				btnSubmit.setEnabled(true);
			}
		})
		.setPositiveButton(FontColorUtils.addColor("#4bb2f5", "账号充值"),new OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				Intent intent = new Intent(R1_ResultByOrderActivity.this,MW2_RechargeMainActivity.class);
				startActivity(intent);
			}
		})
		.create().show();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the WeChat progress dialog when this screen is covered, for example while the
		// payment app is in front.
		if(utils!=null && utils.getProgressDialog()!=null){
				utils.getProgressDialog().dismiss();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from any other screen or payment app makes submit usable again and closes a
		// progress dialog left open.
		btnSubmit.setEnabled(true);
		if(pbarDialog!=null){
			pbarDialog.dismiss();
		}
	}
	@Override
	protected void onDestroy() {
		// isBeOrder is application-wide, so it is reset here so that the next order screen can
		// open its coupon list; the handler call drops the pending dialog dismissal and notify
		// retries.
		MddApplication.isBeOrder=false;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen, then the default key handling still runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
        	this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Pulling down does not reload coupons; it only ends the refresh animation.
	 */
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		refreshLayout.refreshFinish(0);

	}
	
	/**
	 * Asks for the next page and appends it through the tag 2 path of getPopCoupons.
	 */
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		pages++;
		getPopCoupons(pages, 2);
	}
	
}
