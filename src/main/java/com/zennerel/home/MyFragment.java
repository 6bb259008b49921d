/*
 * Builds the "my" page as a pull-to-refresh scroll view holding one vertical column: a header view
 * with name, phone, avatar and buttons, then a stack of tappable rows. onCreateView must build the
 * column first, then the header, then the rows, because each later step adds views to the column
 * the first step creates. Phone, name and avatar are first taken from the host HomeActivity's
 * SharedPreferences. getUserBaseInfo then fetches counters, flags, balance and links from the
 * server and updates row dots, row visibility, the wallet amount and the URLs used by the header
 * buttons. Header buttons start child activities for a result, and onActivityResult either
 * re-reads the stored name or uploads a chosen avatar through CommitAvator.
 */
package com.zennerel.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zennerel.android.pictrue.RadioPicListActivity;
import com.zennerel.android.upload.HttpMultipartPost;
import com.zennerel.configure.Utils;
import com.zennerel.library.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.mc.M2_MotifyNameActivity;
import com.zennerel.mc.view.AdView;
import com.zennerel.pack.PackListActivity;
import com.zennerel.utils.IntentChangeUtils;
import com.zennerel.utils.JsonUtils;
import com.zennerel.view.ComTextView;
import com.zennerel.view.WBLineView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFragment extends Fragment {
	private Context context;
	private LinearLayout layout;
	private FrameLayout txtWallet,tvOrder,txtRedMoney,txtRedIncome;
	private ComTextView moeny;
	private String Redurl,shareUrl,couponUrl;
	private AdView adView;
    private ProgressDialog pbarDialog;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so they must
     * stay distinct.
     */
    private final int RESULTCUPON = 1;
    private final int RESULTMOTIFYNAME = 2;
    private final int RESULTPACK = 3;
    private final int UPLOADAVATAR = 4;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored before any view is built, because every builder below creates views with this
		// context.
		this.context = getActivity();

		// Order matters: initViewgroup creates layout, which initTopView and initTab then append
		// to, and adView must exist before the preference reads below use it.
		View view=initViewgroup();
		initTopView();
		initTab();
		//显示本地保存的手机号、昵称和头像
		HomeActivity home=(HomeActivity) getActivity();
		SharedPreferences sp=home.sp;
		adView.tvPhone.setText(sp.getString("phone", "未登录"));
		// getString returns the placeholder when the key is absent, so this only skips a name that
		// was explicitly saved as an empty string, leaving the header's own text.
		if(!sp.getString("userName", "点击编辑名称").equals("")){
			adView.tvName.setText(sp.getString("userName", "点击编辑名称"));
		}
		ImageLoader instance=ImageLoader.getInstance();
		instance.displayImage(AccConstant.getUserImage(context), adView.iv,MddApplication.getBtcOptions(context,PhoneUtil.dip2px(70)));
		
		getUserBaseInfo();//发起请求，得到我的界面各个数字.
		return view;
	}

	/**
	 * description：得到顶层可下拉刷新的view
	 */
	public View initViewgroup() {
		PullToRefreshScrollView scroll = new PullToRefreshScrollView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		scroll.setLayoutParams(params);
		layout = new LinearLayout(context);
		layout.setBackgroundColor(Color.parseColor("#F0F0F4"));
		layout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		scroll.addView(layout, layoutParams);
		// Pulling re-sends the info request; onRefreshComplete is called as soon as
		// getUserBaseInfo returns, not from the response callback.
		scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getUserBaseInfo();
				refreshView.onRefreshComplete();
			}
		});
		return scroll;

	}
	
	public void initTopView(){
		adView=new AdView(context);
		adView.setBackgroundResource(R.drawable.hp_bg);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(180));
		adView.setOnCheckedListener(new AdView.OnCheckedListener() {
			public void onChecked(View view, int id) {
				// The id comes from AdView. 0 opens a web page at couponUrl, which stays null
				// until a getUserBaseInfo response has arrived; 1 and 2 start activities whose
				// results return to onActivityResult under RESULTPACK and UPLOADAVATAR.
				switch(id){
				case 0:
					HashMap<String,Object> parms=new HashMap<String, Object>();
					parms.put("uploadUrl", couponUrl);
					WebActivity.start(context, parms);
					break;
				case 1:
					Intent intent=new Intent(context,PackListActivity.class);
					startActivityForResult(intent, RESULTPACK);
					break;
				case 2:
					Intent intent3=new Intent(context,RadioPicListActivity.class);
					startActivityForResult(intent3, UPLOADAVATAR);

					break;
				default:
					break;
				
				}
			}
		});
		adView.setOnClickNameListener(new AdView.OnClickNameListener() {
			@Override
			public void onClickName(View v) {
				Intent intent2=new Intent(context,M2_MotifyNameActivity.class);
				startActivityForResult(intent2,RESULTMOTIFYNAME);
			}
		});
		layout.addView(adView,params);
		
	}
	
	public void initTab(){
		// Row spacing variants: params has no margin, params1 leaves a 15dp gap above, params2
		// leaves 15dp above and below, and params3 leaves 1dp above, so only a thin strip of
		// background shows between the two share rows.
		LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		LayoutParams params1=new LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		params1.setMargins(0, PhoneUtil.dip2px(15), 0, 0);
		LayoutParams params2=new LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		params2.setMargins(0, PhoneUtil.dip2px(15), 0, PhoneUtil.dip2px(15));
		LayoutParams params3=new LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		params3.setMargins(0, PhoneUtil.dip2px(1), 0, 0);
		LayoutParams lineParams=new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		// Each row's id is stored with setId and read back on click as the value passed to
		// IntentChangeUtils.onMyTabChange. The wallet row also assigns the moeny field that the
		// balance is written into.
		txtWallet=initwalletFramlayout(context, "悦颜钱包", R.drawable.icon_my_wallet,com.zennerel.android.jlfnb.R.drawable.arrow_right,8);
		layout.addView(txtWallet,params1);
		tvOrder=initTabFramlayout(context,"我的订单",R.drawable.icon_my_order, com.zennerel.android.jlfnb.R.drawable.arrow_right,7);
		layout.addView(tvOrder,params1);
		txtRedMoney=initTabFramlayout(context, "分享有礼",R.drawable.icon_red_money, com.zennerel.android.jlfnb.R.drawable.arrow_right,9);
		layout.addView(txtRedMoney,params1);
		txtRedIncome=initTabFramlayout(context, "分享收入",R.drawable.icon_share, com.zennerel.android.jlfnb.R.drawable.arrow_right, 10);
		layout.addView(txtRedIncome,params3);
		ComTextView tvMsg=initTabComTextView(context,"消息中心",R.drawable.icon_my_msg, com.zennerel.android.jlfnb.R.drawable.arrow_right, 0);
		layout.addView(tvMsg,params1);
		WBLineView line1=new WBLineView(context);
		layout.addView(line1,lineParams);
		WBLineView line2=new WBLineView(context);
		layout.addView(line2,lineParams);
		ComTextView tvFollow=initTabComTextView(context, "我的关注", R.drawable.icon_my_att, com.zennerel.android.jlfnb.R.drawable.arrow_right, 2);
		layout.addView(tvFollow,params);
		ComTextView tvInfo=initTabComTextView(context, "美丽资讯", R.drawable.icon_my_infor, com.zennerel.android.jlfnb.R.drawable.arrow_right, 3);
		layout.addView(tvInfo,params1);
		ComTextView tvSet=initTabComTextView(context, "设置", R.drawable.icon_my_set, com.zennerel.android.jlfnb.R.drawable.arrow_right,6);
		layout.addView(tvSet,params2);
		// A 70dp spacer in the background color is added after the last row.
		View bg=new View(context);
		bg.setBackgroundColor(Color.parseColor("#F0F0F4"));
		LinearLayout.LayoutParams bgParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(70));
		layout.addView(bg,bgParams);
	}
	
	/**
	 * Builds a plain text row with left icon and right arrow. The click listener reads the id back
	 * from the clicked view, so one listener shape serves every row.
	 */
	public ComTextView  initTabComTextView(final Context context,String title,int left,int right,int id){
		ComTextView tv=new ComTextView(context);
		tv.setId(id);
		tv.setText(title);
		tv.setCompoundDrawablePadding(PhoneUtil.dip2px(10));
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setBackgroundColor(Color.WHITE);
		tv.setCompoundDrawablesWithIntrinsicBounds(left, 0, right, 0);
		tv.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		tv.setTextColor(Color.parseColor("#333333"));
		// The value from px2sp(26) is passed with the pixel unit, so the text size is that
		// returned number taken as pixels.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(26));
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position=v.getId();
				IntentChangeUtils.onMyTabChange(context, position);
			}
		});
		return tv;
	}
	
	/**
	 * Builds a row with child 0 the text and child 1 a 6dp dot. getUserBaseInfo finds the dot with
	 * getChildAt(1), so the insertion indexes must stay in this order.
	 */
	public FrameLayout initTabFramlayout(final Context context,String title,int left,int right,int id){
		FrameLayout fl=new FrameLayout(context);
		fl.setId(id);
		fl.setBackgroundColor(Color.WHITE);
		ComTextView tv=new ComTextView(context);
		tv.setText(title);
		tv.setCompoundDrawablePadding(PhoneUtil.dip2px(10));
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setCompoundDrawablesWithIntrinsicBounds(left, 0, right, 0);
		tv.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		tv.setTextColor(Color.parseColor("#333333"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(26));
		FrameLayout.LayoutParams txtParams=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		fl.addView(tv, 0, txtParams);
		fl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position=v.getId();
				IntentChangeUtils.onMyTabChange(context, position);
			}
		});
		ImageView img=new ImageView(context);
		img.setImageResource(R.drawable.point);
		FrameLayout.LayoutParams imgParams=new FrameLayout.LayoutParams(PhoneUtil.dip2px(6), PhoneUtil.dip2px(6), Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		// The 35dp right margin places the dot to the left of the arrow drawable.
		imgParams.setMargins(0, 0, PhoneUtil.dip2px(35), 0);
		fl.addView(img, 1, imgParams);
		return fl;
	}
	
	/**
	 * Same row layout, but child 1 is a red right-aligned text that shows the balance. Each call
	 * replaces the moeny field, so only the last wallet row built gets balance updates.
	 */
	public FrameLayout initwalletFramlayout(final Context context,String title,int left,int right,int id){
		FrameLayout fl=new FrameLayout(context);
		fl.setId(id);
		fl.setBackgroundColor(Color.WHITE);
		ComTextView tv=new ComTextView(context);
		tv.setText(title);
		tv.setCompoundDrawablePadding(PhoneUtil.dip2px(10));
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setCompoundDrawablesWithIntrinsicBounds(left, 0, right, 0);
		tv.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		tv.setTextColor(Color.parseColor("#333333"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(26));
		FrameLayout.LayoutParams txtParams=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		fl.addView(tv, 0, txtParams);
		fl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position=v.getId();
				IntentChangeUtils.onMyTabChange(context, position);
			}
		});
		moeny=new ComTextView(context);
		moeny.setTextColor(Color.RED);
		moeny.setGravity(Gravity.RIGHT);
		FrameLayout.LayoutParams imgParams=new FrameLayout.LayoutParams(PhoneUtil.dip2px(100), PhoneUtil.dip2px(20), Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		imgParams.setMargins(0, 0, PhoneUtil.dip2px(28), 0);
		fl.addView(moeny, 1, imgParams);
		return fl;
	}

	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; any other result code goes straight to the super call.
		switch(resultCode){
		case Activity.RESULT_OK:
			switch(requestCode){
			case RESULTPACK:
				
				break;
			case RESULTMOTIFYNAME:
				// The phone and name shown come from the host's preferences, not from the returned
				// intent, which only has to be non-null.
				if(data!=null){
					HomeActivity home=(HomeActivity) getActivity();
					SharedPreferences sp=home.sp;
					adView.tvPhone.setText(sp.getString("phone", "未登录"));
					if(!sp.getString("userName", "点击编辑名称").equals("")){
						adView.tvName.setText(sp.getString("userName", "点击编辑名称"));
					}
				}
				break;
			case RESULTCUPON:
				
				break;
			case UPLOADAVATAR:
				// The picker is expected to return the local file path in the extras under
				// "picPath".
				String picPath=data.getExtras().getString("picPath");
				if(picPath!=null){
					// A modal spinner that cannot be cancelled; the CommitAvator callbacks dismiss
					// it and clear the field.
					pbarDialog=new ProgressDialog(context);
					pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					pbarDialog.setMessage("头像上传。。。");
					pbarDialog.setCancelable(false);
					pbarDialog.show();
					// images maps the upload field name to the local file path, and others holds
					// the plain form fields sent along with it.
					Map<String,Object> images=new HashMap<String, Object>();
					Map<String,Object> others=new HashMap<String, Object>();
					others.put("appcode", AccConstant.APPCODE);
					others.put("uid", AccConstant.getUserId(context));
					images.put("up_img_avatar", data.getExtras().getString("picPath"));
					CommitAvator(images, others);
				}else{
					Toast.makeText(context, "图片选择失败", 0).show();
				}
				break;
			}
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	@Override
	public void onDetach() {
	    super.onDetach();
	    try {
	        // Uses reflection to set the support Fragment's private child fragment manager to null
	        // once the fragment is detached. If the field is missing or access is refused, the
	        // exception is rethrown unchecked and the app crashes.
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);

	    } catch (NoSuchFieldException e) {
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}
	
	/**
	 * Shows the stored phone, name and avatar again each time the fragment resumes; unlike
	 * onCreateView, an empty stored name is reset to the placeholder.
	 */
	public void onResume(){
		super.onResume();
		try {
			HomeActivity home=(HomeActivity) getActivity();
			SharedPreferences sp=home.sp;
			adView.tvPhone.setText(sp.getString("phone", "未登录"));
			if(!sp.getString("userName", "点击编辑名称").equals("")){
				adView.tvName.setText(sp.getString("userName", "点击编辑名称"));
			}else{
				adView.tvName.setText("点击编辑名称");
			}
			ImageLoader instance=ImageLoader.getInstance();
			// The avatar size here is 30dp, while onCreateView requests 70dp for the same image
			// view.
			instance.displayImage(AccConstant.getUserImage(context), adView.iv,MddApplication.getBtcOptions(context,PhoneUtil.dip2px(30)));
		} catch (Exception e) {
		}
	}
	
	public void onHiddenChanged(boolean hidden){
		if(!hidden){
			// The server is asked again only when the fragment becomes visible and the stored user
			// id is greater than 1; an id of 1 or less leaves the numbers unchanged.
			if(AccConstant.getUserId(context)>1){
				getUserBaseInfo();//发起请求，得到我的界面各个数字.
			}
		}
	}
	
	public void initLogin(){
		// Checks the static AccConstant.USERID, not getUserId(context). Below 1, the host's
		// intentId is set to 5 and the host is asked to switch fragments.
		if(AccConstant.USERID<1){
			HomeActivity home=(HomeActivity) getActivity();
			home.intentId=5;
			home.showFragment();
		}
		
	}
	
	public void CommitAvator(Map<String, Object> images,
			Map<String, Object> others) {
		// Sends a multipart upload of the images map plus the others fields; the first constructor
		// argument is null.
		HttpMultipartPost post = new HttpMultipartPost(null, images,
				others, "http://android.beauty-app.example/index.php/v1.4.6/User/upost");
		post.setOnResultListener(new HttpMultipartPost.OnResultListener() {

			@Override
			public void onResult(String result, List<String> newpath) {
				// The dialog is dismissed before the result is inspected, so it closes even for an
				// empty reply, which returns without any message.
				pbarDialog.dismiss();
				pbarDialog=null;
				
				if (result == null || "".equals(result)) {
					return;
				} else {
					Map<String, Object> map = JsonUtils
							.parseJSON2Map(result);
					// The reply code is concatenated onto an empty string, so both the string
					// "1000" and the number 1000 count as success.
					if (map != null && "1000".equals("" + map.get("respCode"))) {
						Toast.makeText(context, "头像上传成功", 0).show();
						Log.e("头像", map+"");
						ImageLoader instance=ImageLoader.getInstance();
						instance.displayImage(""+map.get("avatarUrl"), adView.iv,Utils.getOptions(context,30));
						// getActivity can return null if the fragment is detached by the time the
						// reply arrives; the new avatar URL is then shown but not saved under
						// "imageUrl".
						HomeActivity home=(HomeActivity) getActivity();
						if(home!=null){
							SharedPreferences sp=home.sp;
							SharedPreferences.Editor edit=sp.edit();
							edit.putString("imageUrl", ""+map.get("avatarUrl"));
							edit.commit();
						}
					} else {
						Toast.makeText(context, "头像上传失败", 0).show();
					}
				}
			}
		}, new HttpMultipartPost.OnErrorListener() {

			@Override
			public void onError(List<Integer> errorCode) {
				// An upload error only closes the dialog; no message is shown.
				pbarDialog.dismiss();
				pbarDialog=null;
			}
		});
		post.setOnProgressListener(new HttpMultipartPost.OnProgressListener() {
			@Override
			public void onProgress(int progress) {

			}
		});
		post.execute();
	}
	
	/**
	 * Sends the user id and app code; every field is read from the parsed JSON reply inside the
	 * response callback.
	 */
	public void getUserBaseInfo(){
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("uid", AccConstant.getUserId(context));
		params.put("appcode", AccConstant.APPCODE);
		HttpUtils http=new HttpUtils();
		http.request(1,"http://android.beauty-app.example/index.php/v1.4.6/User/ubase",params,new HttpUtils.ResponseListener() {
			@Override
			public void onResponse(String response) {
				if(response!=null){
					if(!"".equals(response)){
						try {
							Map<String,Object> map=JsonUtils.parseJSON2Map(response);
							FrameLayout fl1=tvOrder;
							FrameLayout fl2=txtRedMoney;
							FrameLayout fl3=txtRedIncome;
							View iv1=fl1.getChildAt(1);
							View iv2=fl2.getChildAt(1);
							View iv3=fl3.getChildAt(1);
							// Each flag is turned into a string before comparing, so only "0" or 0
							// hides a view. A missing key becomes "null" and shows it; for
							// example, nopayOrder 3 shows the order dot.
							if("0".equals(""+map.get("nopayOrder"))){
								iv1.setVisibility(View.GONE);
							}else{
								iv1.setVisibility(View.VISIBLE);
							}
							// openRed and openShare show or hide a whole row, while isRed and
							// isShare only toggle that row's dot.
							if("0".equals(""+map.get("openRed"))){
								txtRedMoney.setVisibility(View.GONE);
							}else{
								txtRedMoney.setVisibility(View.VISIBLE);
							}
							if("0".equals(""+map.get("openShare"))){
								txtRedIncome.setVisibility(View.GONE);
							}else{
								txtRedIncome.setVisibility(View.VISIBLE);
							}
							if("0".equals(""+map.get("isRed"))){
								iv2.setVisibility(View.GONE);
							}else{
								iv2.setVisibility(View.VISIBLE);
							}
							if("0".equals(""+map.get("isShare"))){
								iv3.setVisibility(View.GONE);
							}else{
								iv3.setVisibility(View.VISIBLE);
							}
							
							// A missing or JSON-null nickname turns into "null" after
							// concatenation, so both that and an empty string fall back to the
							// edit placeholder.
							if((""+map.get("nickname")).equals("")||(""+map.get("nickname")).equals("null")){
								adView.tvName.setText("点击编辑名称");
							}else{
								adView.tvName.setText(""+map.get("nickname"));
							}
							adView.bgCupon.setText("优惠券("+map.get("couponTotal")+")");
							adView.bgPack.setText("我的套餐("+map.get("packageTotal")+")");
							// equals is called on the value itself, so a reply without "state"
							// throws, and the catch below skips the balance and URL updates.
							if(map.get("state").equals("0")){
								adView.tvVip.setVisibility(View.GONE);
							}else{
								adView.tvVip.setVisibility(View.VISIBLE);
								adView.tvVip.setText(""+map.get("memberTag"));
							}	
							String mm=""+map.get("balance");
							
							// The balance is prefixed with a fixed sign character; a balance of
							// 12.5 shows that sign followed by 12.5.
							moeny.setText("\uffe5"+mm);
							
							Redurl=""+map.get("url");
							shareUrl=""+map.get("shareUrl");
							// couponUrl feeds button 0 in the header; a missing key is stored as
							// the string "null".
							couponUrl=""+map.get("couponUrl");
							
							// The new instance is discarded, so any effect of passing these URLs
							// happens inside the IntentChangeUtils constructor.
							new IntentChangeUtils(Redurl,shareUrl);
						
						} catch (Exception e) {
						}
						
					}
				}
			}
		}, new HttpUtils.ResponseErrorListener() {
			
			// Request errors are ignored, so the rows and header keep whatever values they already
			// had.
			@Override
			public void onErrorResponse(String error) {
				
			}
		});
	}
	
	
}
