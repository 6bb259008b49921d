/*
 * Hosts the app's main screen: a bottom TabsView with five positions over a container that shows
 * one of four fragments, where position 2 launches an appointment flow instead of a fragment, so
 * positions above 2 map to fragment index position minus one. On creation it fetches the tab
 * labels, icons and colours from the server, registers the device once, and adds the home
 * fragment. Tab taps, login results and the global MddApplication.intent flag all go through
 * changeFragment/showFragment, which hide every created fragment and then show or add the target
 * one. Resuming also loads the service city list that the home fragment reads through getCitys.
 */
package com.zennerel.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.zennerel.appoion.A1_AppoByOrdinActivity;
import com.zennerel.home.view.TabsView;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.entity.AppoiCondition;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.receive.RefreshReceive;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.rq.activity.RQ1_LoginActivity;
import com.zennerel.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 程序主tab标签界面
 * 
 * 
 */
public class HomeActivity extends BaseHomeActivity implements RefreshReceive.RefreshReceiveListener {
	private N_HomeFragment nf;// Home
	private HomeWalkFragment walk;// walk
	private HomeVIPShopFragment vip;// vip
	private MyFragment my;
	private TabsView tab;
	private FrameLayout  fl;
	
	public String city;
	public BDLocation location;
	
	/**
	 * Selected tab position (0 to 4, including the appointment slot), not a fragment index.
	 */
	private int index = 0;//默认选中索引
	/**
	 * Tab position to restore once the appointment screen launched from getWebQuickState returns.
	 */
	private int oldIndex=0;
	/**
	 * Set when login finishes with the isFinish extra; onResume then restores the current tab
	 * instead of opening login again.
	 */
	private boolean isback;
	/**
	 * Tab position the user was heading to before a login screen opened; onActivityResult uses it
	 * to continue there after login.
	 */
	public int intentId = 0;
	private final int LOGINRESULTCODE = 10;
	private final int APPORESULTCODE = 11;
	public final int RESULTCUSTOMADDR = 12;
	
	/**
	 * Static, so the double-back exit state is shared by all instances; it is reset by the delayed
	 * message sent from exit().
	 */
	private static boolean isExit = false;
	private Context context;
	private String[] str = new String[5];
	private String[] resChecked = new String[5];
	private String[] resUnChecked = new String[5];
	private String color;
	private String colorOn;
	private List<Map<String, Object>> citys;
	
	public SharedPreferences sp;
	/**
	 * Id given to the fragment container, so every fragment transaction targets FLID.
	 */
	private final int FLID = 1001;
	
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
	    // exit() posts what 0 after two seconds, which takes the else branch and clears isExit, so
	    // a second Back press only exits within that window.
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        if (msg.what == 1)
	            ;
	        else 
	            isExit = false;	            
	    };
	};

	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before any content view is set, so it comes
		// before super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		if(nf != null){
			this.finish();
		}
		context = this;
		
		tab = new TabsView(context);
		// Runs before the tab is added to the layout; its asynchronous response is what fills the
		// tab's labels, icons and colours.
		getIndexMeux();
		
		if(sp == null)
			sp = getSharedPreferences("accInfo", 0);
		
		// The flag is set by toRegisterDevice, either at once when no device id is available or
		// after a successful server reply, so registration is not repeated on later launches.
		if(!sp.getBoolean("isRegister", false))
			toRegisterDevice();//注册
		
		FrameLayout layout = new FrameLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		setContentView(layout, params);
		
		fl = new FrameLayout(context);
		fl.setId(FLID);
		FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.addView(fl, flParams);
		
		initTab(layout);
		initFragment();
	}


	/**
	 * 默认选中首页
	 */
	private void initFragment() {
		// Tagged "0" and added without hiding, so the home fragment is the first one shown;
		// showFragment(0) later shows it again instead of adding a second copy.
		nf = new N_HomeFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
		beginTransaction.add(FLID, nf,"0").commit();
	}

	
	/**
	 * tab标签自定义view
	 */
	public void initTab(FrameLayout layout) {
		// Tab bar is 56dp high, pinned to the bottom and drawn above the fragment container
		// because it is added after it.
		FrameLayout.LayoutParams tabParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(56), Gravity.BOTTOM);
		tab.setBackgroundColor(Color.TRANSPARENT);
		layout.addView(tab, tabParams);

		tab.setOnCheckListener(new TabsView.OnCheckListener() {

			public void onCheck(View v, int position) {
				// Taps on the already selected tab are ignored; position 2 never becomes the
				// selected tab here, because it starts a server check instead.
				if (position != index) {
					if (position == 2) {// 快速预约
						getWebQuickState();
						
					} else if (position == 4 && !isLogin()) {// 用户中心，需要登录
						Intent intent = new Intent(context,RQ1_LoginActivity.class);
						startActivityForResult(intent, LOGINRESULTCODE);
						// Remembers the user tab so that a successful login returns to it through
						// onActivityResult.
						intentId = 4;
					} 
					else {// 直接切换tab
						intentId = position;
						tab.setCurrentTab(position, color, colorOn);
						index = position;
						// Skips the appointment slot: for example, tab 3 shows fragment 2 (VIP
						// shop) and tab 4 shows fragment 3 (user centre).
						if(index > 2){
							changeFragment(-1, index - 1, FLID, false);
						}else{
							changeFragment(-1, index, FLID, false);
						}
						
					}
				}
			}
		});
	}

	
	
	/**
	 * 切换显示的fragment，只使用position
	 * */
	@SuppressLint({"NewApi","Recycle" })
	public void changeFragment(int old,int position,int id,boolean init) {
		// Only position is used; old, id and init are ignored.
		showFragment(position);
	}
	
	/**
	 * Takes a fragment index (0 to 3), not a tab position; other values only hide every fragment.
	 */
	public void showFragment(int index){
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
		hideFragments(beginTransaction);
		
		switch (index) {
			case 0:
				// Home and user centre are created once and then shown again, while the walk and
				// VIP fragments get a new instance on every selection.
				if (nf != null) {
					beginTransaction.show(nf);
					break;
				}
				nf = new N_HomeFragment();
				beginTransaction.add(FLID, nf,"0");
				break;
			
			case 1:
				walk = new HomeWalkFragment();
				beginTransaction.add(FLID, walk);
				break;
			case 2:
				vip = new HomeVIPShopFragment();
				beginTransaction.add(FLID, vip);
				break;
			case 3:
				if (my != null) {
					beginTransaction.show(my);
					break;
				}
				my = new MyFragment();
				beginTransaction.add(FLID, my);
				break;
		}
		
		// Allows commit after state saving, because this can run from activity results and
		// onResume/onRestart.
		beginTransaction.commitAllowingStateLoss();
	}
	
	public void hideFragments(FragmentTransaction ft){
		if(nf != null)
		ft.hide(nf);
		if(walk != null)
		ft.hide(walk);
		if(vip != null)
		ft.hide(vip);
		if(my != null)
		ft.hide(my);
	}
	
	/**
	 * 判断是否登录
	 * @return
	 */
	public boolean isLogin(){
		// Logged in means the stored user id is positive.
		return AccConstant.getUserId(context) > 0;
	}
	
	/**
	 * 验证登录
	 */
	public void verfyLogin() {
		if (AccConstant.getUserId(context) > 0) {
			Intent intent = new Intent(context,RQ1_LoginActivity.class);
			startActivityForResult(intent, LOGINRESULTCODE);
		}
	}
	
	
	/**
	 * 根据intentId切换页面
	 */
	public void showFragment(){
		// intentId 2 is the appointment slot: it highlights tab 4, shows the user centre fragment
		// (index 3) underneath, and opens the appointment screen.
		if (intentId == 2) {
			intentId = 3;
			tab.setCurrentTab(4, color, colorOn);
			showFragment(intentId);
			Intent intent = new Intent(context, A1_AppoByOrdinActivity.class);
			intent.putExtra("statu", 1);
			startActivityForResult(intent, APPORESULTCODE);
			
		} else if(intentId > 2){
			showFragment(intentId - 1);
		} else {
			showFragment(intentId);
		}
	}
	

	/**
	 * 获取全部城区
	 */
	public void getAllServiceCity() {
		SharedPreferences share = getSharedPreferences("accInfo", 0);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		// Account credentials from the accInfo preferences go with the request only when a user id
		// above 1 is held.
		if(AccConstant.USERID > 1){
			params.put("mobile", share.getString("phone", "-1"));
			params.put("psw", share.getString("pwd", "pwd"));
		}
		HttpUtils http = new HttpUtils();
		http.request(1, "https://api.example/index.php/v1.4.6/City/clist", params, new HttpUtils.ResponseListener() {
			@Override
			public void onResponse(String response) {
				if (response == null || "".equals(response))
					return;

				try {
					Map<String, Object> resp = JsonUtils.parseJSON2Map(response);
					if (resp != null && "1000".equals("" + resp.get("respCode"))) {// 成功
						if (resp.get("list") != null) {
							// Cached for getCitys; onResume refetches only while this list is null
							// or empty.
							citys = (List) resp.get("list");
							if (nf != null)
								nf.refreshData(null);
						}
					}else if("1005".equals("" + resp.get("respCode"))){//清除本地登录状态
						AccConstant.PHONE = "";
						AccConstant.USERID =0;
						AccConstant.USERNAMEIAMGEURL = "";
						SharedPreferences sp = getSharedPreferences("accInfo",0);// 定义sharedpreferences
						SharedPreferences.Editor edit = sp.edit();
						edit.putInt("userId", 0);
						edit.putString("phone","");
						edit.putString("imageUrl","");
						edit.commit();
					}
				} catch (Exception e) {}

			}
		}, new HttpUtils.ResponseErrorListener() {
			@Override
			public void onErrorResponse(String error) {}
		});
	}
	
	/**
	 * 获取当前app色系
	 */
	public void getIndexMeux(){
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		HttpUtils http = new HttpUtils();
		http.request(1, "http://api.example/index.php/v1.4.6/Welcome/getIndexMenu", params, new HttpUtils.ResponseListener() {
			@Override
			public void onResponse(String response) {
				if (response == null || "".equals(response))
					return;

				try {
					Map<String, Object> resp = JsonUtils.parseJSON2Map(response);
					if (resp != null && "1000".equals("" + resp.get("respCode"))) {// 成功
						str[0] = "" + resp.get("homePage");
						str[1] = "" + resp.get("walk");
						// Slot 2 is the appointment tab, which gets no label or icon from this
						// response.
						str[2] = null;
						str[3] = "" + resp.get("shop");
						str[4] = "" + resp.get("mine");
						
						resChecked[0] = ""+resp.get("homePageIconOn");
						resChecked[1] = ""+resp.get("walkIconOn");
						resChecked[2] = null;
						resChecked[3] = ""+resp.get("shopIconOn");
						resChecked[4] = ""+resp.get("mineIconOn");
						
						resUnChecked[0] = ""+resp.get("homePageIcon");
						resUnChecked[1] = ""+resp.get("walkIcon");
						resUnChecked[2] = null;
						resUnChecked[3] = ""+resp.get("shopIcon");
						resUnChecked[4] = ""+resp.get("mineIcon");
						
						// Background values are stored in a separate netbg preferences file, for
						// screens other than this one to read.
						SharedPreferences sp = getSharedPreferences("netbg", 0);
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("home_bg", ""+resp.get("background"));
						edit.putString("order_bg", ""+resp.get("order"));
						edit.commit();
						
						// Kept in fields because every later setCurrentTab call passes them to
						// recolour the tab bar.
						color = ""+resp.get("color");
						colorOn = ""+resp.get("colorOn");
						
						tab.initTab(context, str, resChecked, resUnChecked, color, colorOn);
						
						
						// When the response sets activity to "1", the given url opens in
						// WebActivity with isBack set to "No".
						if("1".equals(""+resp.get("activity"))){
							HashMap<String, Object> map2 = new HashMap<String, Object>();
							map2.put("uploadUrl", ""+resp.get("url"));
							map2.put("isBack", "No");
							
							WebActivity.start(context, map2);
						}
						
					} else{
						// On a non-success reply only the message is shown; the tab is not
						// initialised on this path.
						Toast.makeText(context,""+resp.get("respContent"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// On a parse failure or network error the tab gets built-in labels and fixed
					// colours; the icon arrays keep whatever was filled before the failure, and
					// the colour fields are not set.
					str[0] = "首页";
					str[1] = "进店逛逛";
					str[2] = null;
					str[3] = "VIP商城";
					str[4] = "我的";
					tab.initTab(context, str, resChecked, resUnChecked, "#666666", "#F04877");
				}
			}
		}, new HttpUtils.ResponseErrorListener() {
			@Override
			public void onErrorResponse(String error) {
				str[0] = "首页";
				str[1] = "进店逛逛";
				str[2] = null;
				str[3] = "VIP商城";
				str[4] = "我的";
				tab.initTab(context, str, resChecked, resUnChecked, "#666666", "#F04877");
			}
		});
		
	}
	
	
	public List<Map<String, Object>> getCitys() {
		return citys;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		// Login results: isFinish returns to the home tab, intentId 2 continues into the
		// appointment screen, and any other target tab is shown. A null data throws inside the try
		// and the result is ignored.
		case LOGINRESULTCODE:
			switch (resultCode) {
			case RESULT_OK:
				try {
				if (data.getExtras().getBoolean("isFinish")) {
					isback = true;
					index = 0;
					tab.setCurrentTab(index, color, colorOn);
					if (index > 2) {
						changeFragment(-1, index - 1, FLID, false);
					} else {
						changeFragment(-1, index, FLID, false);
					}
					// Returns early, so super.onActivityResult is not called on this path.
					return;
				}
				
				if (intentId == 2) {
					MddApplication.changable=true;
					Intent intent = new Intent(context,A1_AppoByOrdinActivity.class);
					intent.putExtra("statu", 1);
					startActivityForResult(intent, APPORESULTCODE);
					// Appointment slot is highlighted while the appointment screen is open.
					index = 2;

				} else {
					index = intentId;
					if(index > 2){
						changeFragment(-1, index - 1, FLID, false);
					}else{
						changeFragment(-1, index, FLID, false);
					}
				}
				tab.setCurrentTab(index, color, colorOn);
				isback = false;
				} catch (Exception e) {}
				break;
			}
			break;
		case APPORESULTCODE:
			// Restores the highlight saved in oldIndex when the appointment screen closes.
			index = oldIndex;
			tab.setCurrentTab(index, color, colorOn);
			break;
		case RESULTCUSTOMADDR:
			switch (resultCode) {
			case RESULT_OK:
				break;
			}
			
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(getApplicationContext());
		if(citys == null || citys.size() < 1)
		getAllServiceCity();
		
		// Refreshes user details only while the user centre fragment is visible.
		if(my != null && !my.isHidden())
		my.getUserBaseInfo();
		
		//没登录
		if (my != null && isLogin() != true && !my.isHidden()) {
			if (isback) {
				tab.setCurrentTab(index, color, colorOn);
				if(index > 2){
					changeFragment(-1, index - 1, FLID, false);
				}else{
					changeFragment(-1, index, FLID, false);
				}
			} else {
				Intent intent = new Intent(context,RQ1_LoginActivity.class);
				startActivityForResult(intent, LOGINRESULTCODE);
			}

		}
		
		// Other screens set MddApplication.intent to jump to home (tab 0, fragment 0) or mine (tab
		// 4, fragment 3); it is cleared afterwards so the jump happens only once.
		if("home".equals(MddApplication.intent)){
			tab.setCurrentTab(0, color, colorOn);
			showFragment(0);
			index = 0;
		}else if("mine".equals(MddApplication.intent)){
			tab.setCurrentTab(4, color, colorOn);
			showFragment(3);
			index = 4;
		}
		MddApplication.intent = "";
	}
	
	private void getWebQuickState() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		HttpUtils http = new HttpUtils();
		http.requestResponseByMap(context, 1, "http://api.example/index.php/v1.4.6/Services/checkBrand", params,
				new HttpUtils.ResponseByMapListener() {
					@Override
					public void onResponse(Map<String, Object> response) {

						if ("1000".equals("" + response.get("respCode"))) {

							// Type "2" opens the appointment screen with an empty AppoiCondition
							// and saves the current tab in oldIndex so APPORESULTCODE can restore
							// it; type "1" opens the quick appointment screen without changing the
							// tab.
							if (response.get("type").equals("2")) {
								AppoiCondition appo=new AppoiCondition();
								MddApplication.flag = false;
								MddApplication.changable=true;
								Intent intent = new Intent(context,A1_AppoByOrdinActivity.class);
								intent.putExtra("appo", appo);
								intent.putExtra("statu", 1);
								startActivityForResult(intent, APPORESULTCODE);
								tab.setCurrentTab(2, color, colorOn);
								oldIndex=index;
								index = 2;
							} else if (response.get("type").equals("1")) {
								Intent inten10 = new Intent(context,QuickAppointmentActvity.class);
								startActivity(inten10);
							}

						} else if ("1003".equals("" + response.get("respCode"))) {// 未登录
							Intent intent = new Intent(context,RQ1_LoginActivity.class);
							startActivityForResult(intent, LOGINRESULTCODE);
							intentId = 2;
						}
					}

					@Override
					public void onError(String error) {
					}
				});
	}
	private void exit() {
		
		
		// First Back press shows a toast and arms isExit for two seconds; a second press in that
		// window finishes and ends the process.
		if (!isExit) {
			isExit = true;
			
			CusTomToast.showToast(context, "再按一次退出", 0);
			
	        mHandler.sendEmptyMessageDelayed(0, 2000);
	    } else {
	    	finish();
	        System.exit(0);
	    }
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			// Back is consumed here, so the default finish never runs; leaving goes only through
			// exit().
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	void onRefresh(String city) {
		if (nf != null) {
			nf.onRefresh(city);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Receiver is registered in onStart and unregistered only in onDestroy, and the field is
		// cleared so it is not unregistered twice.
		registerBroadCast();
	}
	
	@Override
	public void onDestroy() {
		if (receiveBroadCast != null) {
			HomeActivity.this.unregisterReceiver(receiveBroadCast);
			receiveBroadCast = null;
		}
		super.onDestroy();
	}


	@Override
	void onClose() {
		HomeActivity.this.finish();
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(getApplicationContext());
	}
	
	
	/**
	 * 注册设备
	 */
	public void toRegisterDevice(){
		 // Device id stays null when reading it fails; the request is then still sent, with a null
		 // device_id.
		 String szImei = null;
		 try{
			 TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
			 szImei = TelephonyMgr.getDeviceId();
		 }catch(Exception e){}
		 if(szImei == null){
			 SharedPreferences.Editor edit = sp.edit();
			 edit.putBoolean("isRegister", true);
			 edit.commit();
		 }
		 
		 Map<String, Object> params = new HashMap<String, Object>();
		 params.put("device_id", szImei);
		 params.put("appcode", AccConstant.APPCODE);

		 HttpUtils http = new HttpUtils();
		 http.request(1, "http://api.example/index.php/v1.4.6/Appupload/downloadrecord", params, new HttpUtils.ResponseListener() {
			 @Override
			 public void onResponse(String response) {
				 if (response == null || "".equals(response)) return;
				 try {
					 Map<String, Object> resp = JsonUtils.parseJSON2Map(response);					
					 if (resp != null && "1000".equals("" + resp.get("respCode"))) {// 成功
						 SharedPreferences.Editor edit = sp.edit();
						 edit.putBoolean("isRegister", true);
						 edit.commit();
					 }
				 } catch (Exception e) {}
			 }
		 }, new HttpUtils.ResponseErrorListener() {
			 @Override
			 public void onErrorResponse(String error) {}
		 });
	}
	
	@Override
	public void onRefresh(Context context, Intent intent) {
		
	}
	
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// Every call replaces the resource configuration with default values, so system settings
		// such as font scale do not change how the app's resources are laid out.
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Same one-time jump as in onResume, handled here as well when the activity restarts.
		if("home".equals(MddApplication.intent)){
			tab.setCurrentTab(0, color, colorOn);
			showFragment(0);
			index = 0;
		}else if("mine".equals(MddApplication.intent)){
			tab.setCurrentTab(4, color, colorOn);
			showFragment(3);
			index = 4;
		}
		MddApplication.intent = "";
	}

}
