/*
 * Builds one card in code: a service's image, title, new price, struck-through old price and three
 * stat lines, with a badge on top. Tapping the card opens OneTimeActivity with the card's id. The
 * constructor builds the whole view tree through initViewGroup and attaches the click handler, so
 * onCreateView only returns that prebuilt view. initData must be called after construction to fill
 * the widgets from a map and set the id that the click handler sends. onDetach clears the support
 * library's child fragment manager field by reflection.
 */
package com.zennerel.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerel.configure.Utils;
import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.pack.OneTimeActivity;
import com.zennerel.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The lint check is silenced so the class can keep a constructor that takes a Context, with no
 * no-argument constructor alongside it.
 */
@SuppressLint("ValidFragment")
public class ObjPageFragment extends Fragment {
	
	private Context context;
	private ImageView image;
	private ComTextView tvTitle;
	private ComTextView tvNewPrice;
	private ComTextView tvOldPrice;
	private ComTextView tvTime;
	private ComTextView tvCount;
	private ComTextView tvComment ;
	private ImageView iv;
	/**
	 * Set only by initData and read when the card is tapped, so a tap before initData sends 0.
	 */
	private int id;
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Returns the view built in the constructor, the same instance on every call; the inflater
		// and container are not used.
		return view; // 必须重载
	}


	public ObjPageFragment(final Context context) {
		this.context = context;
		view=initViewGroup();
		// The handler reads the id field at tap time, not at construction, so it sends whatever
		// initData last stored.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,OneTimeActivity.class);
				intent.putExtra("id",id);
				startActivity(intent);
			}
		});
	}
	
	
	
	/**
	 * Layers two children in a FrameLayout: a 340dp content column pushed down 38dp, and a 40dp
	 * badge added last so it draws on top. The badge sits 19dp from the top, so it spans 19 to
	 * 59dp and straddles the column's upper edge at 38dp.
	 */
	public View initViewGroup() {
		FrameLayout layout = new FrameLayout(context);
		layout.setBackgroundColor(Color.TRANSPARENT);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		
		LinearLayout llContent = new LinearLayout(context);
		llContent.setOrientation(LinearLayout.VERTICAL);
		llContent.setGravity(Gravity.CENTER_HORIZONTAL);
		FrameLayout.LayoutParams llContentParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px1(340));
		llContentParams.setMargins(0, PhoneUtil.dip2px1(38), 0, 0);
		layout.addView(llContent, llContentParams);
		
		image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px1(240), PhoneUtil.dip2px1(240));
		llContent.addView(image, imageParams);
		
		tvTitle = new ComTextView(context);
		tvTitle.setSingleLine();
		tvTitle.setBackgroundColor(Color.WHITE);
		tvTitle.setPadding(0, PhoneUtil.dip2px1(8), 0, PhoneUtil.dip2px1(8));
		tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the value from px2sp is applied as raw pixels;
		// the same holds for every setTextSize(0, ...) below.
		tvTitle.setTextSize(0, PhoneUtil.px2sp(28));
		tvTitle.setTextColor(Color.parseColor("#333333"));
		LinearLayout.LayoutParams tvTitleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llContent.addView(tvTitle, tvTitleParams);
		
		LinearLayout llPrice = new LinearLayout(context);
		llPrice.setGravity(Gravity.CENTER_HORIZONTAL);
		llPrice.setBackgroundColor(Color.WHITE);
		llPrice.setPadding(0, 0, 0, PhoneUtil.dip2px1(10));
		// This second setGravity replaces the one three lines up, so both prices are centred as a
		// group and aligned to the bottom of the row.
		llPrice.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams llPriceParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		tvNewPrice = new ComTextView(context);
		tvNewPrice.setTextColor(Color.parseColor("#F64C3B"));
		tvNewPrice.setTextSize(0, PhoneUtil.px2sp(26));
		LinearLayout.LayoutParams tvNewPriceParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llPrice.addView(tvNewPrice, tvNewPriceParams);
		
		tvOldPrice = new ComTextView(context);
		// setFlags replaces all paint flags, so anti-aliasing is restated alongside the
		// strike-through.
		tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
		tvOldPrice.setTextColor(Color.parseColor("#CCCCCC"));
		tvOldPrice.setTextSize(0, PhoneUtil.px2sp(20));
		LinearLayout.LayoutParams tvOldPriceParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvOldPriceParams.setMargins(PhoneUtil.dip2px1(15), 0, 0, 0);
		llPrice.addView(tvOldPrice, tvOldPriceParams);
		llContent.addView(llPrice, llPriceParams);
		
		LinearLayout llBottom = new LinearLayout(context);
		llBottom.setGravity(Gravity.CENTER_HORIZONTAL);
		llBottom.setBackgroundResource(R.drawable.radius_bg_bottom_w6);
		llBottom.setPadding(0, 0, 0, PhoneUtil.dip2px1(8));
		LinearLayout.LayoutParams llBottomParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// One params object with width 0 and weight 1 is shared by the three stat views below, so
		// each takes a third of the row's width.
		LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
		
		
		tvTime = new ComTextView(context);
		tvTime.setGravity(Gravity.CENTER);
		tvTime.setTextSize(0, PhoneUtil.px2sp(18));
		tvTime.setTextColor(Color.parseColor("#999999"));
		llBottom.addView(tvTime, bottomParams);
		
		tvCount = new ComTextView(context);
		tvCount.setGravity(Gravity.CENTER);
		tvCount.setTextSize(0, PhoneUtil.px2sp(18));
		tvCount.setTextColor(Color.parseColor("#999999"));
		llBottom.addView(tvCount, bottomParams);
		
		tvComment = new ComTextView(context);
		tvComment.setGravity(Gravity.CENTER);
		tvComment.setTextSize(0, PhoneUtil.px2sp(18));
		tvComment.setTextColor(Color.parseColor("#999999"));
		llBottom.addView(tvComment, bottomParams);
		llContent.addView(llBottom, llBottomParams);
		
		iv = new ImageView(context);
		iv.setImageResource(R.drawable.home_sale);
		FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(PhoneUtil.dip2px1(40), PhoneUtil.dip2px1(40),Gravity.CENTER_HORIZONTAL);
		ivParams.setMargins(0, PhoneUtil.dip2px1(19), 0, 0);
		layout.addView(iv, ivParams);
		return layout;
	}
	
	public void initData(Map<String,Object> map){
		ImageLoader imageLoader = ImageLoader.getInstance();
		// String concatenation turns a missing value into the text null rather than a null
		// reference; the same pattern yields labels such as ￥null for absent fields below.
		imageLoader.displayImage(""+map.get("imageUrl"), image,Utils.getOptions(context,6));
		tvTitle.setText(""+map.get("serviceName"));
		tvNewPrice.setText("￥"+map.get("price"));
		// The old price is written only when the value is present and its string form is not null;
		// otherwise the view keeps its previous text, which is empty on a fresh card.
		if(map.get("originalPrice")!=null&&!"null".equals(""+map.get("originalPrice"))){
			tvOldPrice.setText("￥"+map.get("originalPrice"));
		}
		
		
		tvTime.setText("时间："+map.get("useTime"));
		tvCount.setText("预约："+map.get("purchasesTotal"));
		tvComment.setText("评论："+map.get("commentTotal"));
		
		// Integer.parseInt throws NumberFormatException unless the id's string form is a plain
		// integer such as 42 or -7.
		id=Integer.parseInt(""+map.get("id"));
	}
	

	/**
	 * After the normal detach, nulls the support Fragment's private mChildFragmentManager field
	 * through reflection. If that field does not exist or cannot be written, the checked exception
	 * is rethrown unchecked and the detach fails.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		// 通过反射清空子FragmentManager
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
