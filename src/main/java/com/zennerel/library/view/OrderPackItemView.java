/*
 * Draws one package row: a 40 dp thumbnail, a tag, a single-line title and a right-aligned price
 * on the first line, with a multi-line service summary beneath. Children are placed by
 * RelativeLayout rules that refer to ids 1001 to 1003, so those ids must stay distinct and be set
 * before the rules that use them. setPrice fills the title, thumbnail and price. initData builds
 * the summary from a map and may replace the thumbnail. Both methods create the shared ImageLoader
 * on first use.
 */
package com.zennerel.library.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennerel.library.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class OrderPackItemView extends RelativeLayout {

	protected ComTextView tvPrice;
	protected ComTextView tvserviceList;
	protected ComTextView tvTitle;
	protected ComTextView txtTag;
	protected ImageView img;
	protected ImageLoader instance;
	/**
	 * Chooses the summary format in initData. True gives name, duration and remaining/total for
	 * each service and loads each service cover. False gives only the name and the outer map's
	 * duration.
	 */
	public boolean show=true;
	public OrderPackItemView(Context context) {
		super(context);
		init(context);

	}

	public void init(Context context) {
		this.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(10),
				PhoneUtil.dip2px(12), PhoneUtil.dip2px(10));
		img = new ImageView(context);
		// The tag and the summary are both placed RIGHT_OF this id.
		img.setId(1001);
		img.setImageResource(R.drawable.icon_empty_parlor_list);
		RelativeLayout.LayoutParams imgLParams = new RelativeLayout.LayoutParams(
				PhoneUtil.dip2px(40), PhoneUtil.dip2px(40));
		this.addView(img, imgLParams);
		txtTag = new ComTextView(context);
		txtTag.setText("套餐");
		txtTag.setId(1002);
		txtTag.setTextColor(Color.WHITE);
		txtTag.setBackgroundResource(R.drawable.bg_stroke_10);
		txtTag.setPadding(PhoneUtil.dip2px1(6), PhoneUtil.dip2px1(2),
				PhoneUtil.dip2px1(6), PhoneUtil.dip2px1(2));
		txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));

		RelativeLayout.LayoutParams strParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		strParams.addRule(RelativeLayout.RIGHT_OF, 1001);
		strParams.setMargins(PhoneUtil.dip2px(8), 0, PhoneUtil.dip2px(3), 0);
		this.addView(txtTag, strParams);
		tvTitle = new ComTextView(context);
		tvTitle.setSingleLine();
		tvTitle.setId(1003);
		tvTitle.setBackgroundColor(Color.WHITE);
		tvTitle.setPadding(PhoneUtil.dip2px1(2), PhoneUtil.dip2px1(2),
				PhoneUtil.dip2px1(6), PhoneUtil.dip2px1(3));
		tvTitle.setEllipsize(TruncateAt.END);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		tvTitle.setTextColor(Color.parseColor("#333333"));
		RelativeLayout.LayoutParams tvUseridparams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvUseridparams.addRule(RelativeLayout.RIGHT_OF, 1002);
		tvUseridparams.setMargins(PhoneUtil.dip2px(3), 0, PhoneUtil.dip2px(3), 0);
		this.addView(tvTitle, tvUseridparams);
		
		tvPrice = new ComTextView(context);
		tvPrice.setSingleLine();
		tvPrice.setId(1004);
		tvPrice.setEllipsize(TruncateAt.END);
		// Caps the price at 240 dp, and the end ellipsis truncates anything longer.
		tvPrice.setMaxWidth(PhoneUtil.dip2px1(240));
		tvPrice.setBackgroundColor(Color.WHITE);
		tvPrice.setPadding(PhoneUtil.dip2px1(2), PhoneUtil.dip2px1(2),
				PhoneUtil.dip2px1(6), PhoneUtil.dip2px1(3));
		tvPrice.setEllipsize(TruncateAt.END);
		tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		tvPrice.setTextColor(Color.parseColor("#333333"));
		RelativeLayout.LayoutParams tvMachinePriceLParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which pins the price to the right edge whatever the title's
		// width.
		tvMachinePriceLParams.addRule(ALIGN_PARENT_RIGHT,-1);
		this.addView(tvPrice, tvMachinePriceLParams);
		
		tvserviceList = new ComTextView(context);
		tvserviceList.setId(1005);
		tvserviceList.setLineSpacing(PhoneUtil.dip2px(3), 1);
		tvserviceList.setBackgroundColor(Color.WHITE);
		tvserviceList.setPadding(0, 0, 0, PhoneUtil.dip2px(10));
		tvserviceList.setPadding(PhoneUtil.dip2px1(2), 0,
				PhoneUtil.dip2px1(6), 0);
		tvserviceList.setEllipsize(TruncateAt.END);
		tvserviceList.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		tvserviceList.setTextColor(Color.parseColor("#999999"));
		RelativeLayout.LayoutParams tvCNLParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvCNLParams.setMargins(PhoneUtil.dip2px(8), PhoneUtil.dip2px(5), 0, 0);
		// Below the title and right of the image, so the summary starts after the thumbnail rather
		// than under it.
		tvCNLParams.addRule(RelativeLayout.BELOW, 1003);
		tvCNLParams.addRule(RelativeLayout.RIGHT_OF, 1001);
		this.addView(tvserviceList, tvCNLParams);

	}

	/**
	 * Sets the title and image on every call but writes the price only while the price view is
	 * empty, so the first price stays. setPrice(ctx, "99", url, name) shows ￥99, and a later call
	 * with "120" leaves it unchanged.
	 */
	@SuppressWarnings("deprecation")
	public void setPrice(Context context, String price,String url,String serviceName) {
		tvTitle.setText(serviceName);
		if(instance==null)
			instance = ImageLoader.getInstance();
		instance.displayImage(url, img, MddApplication.getParOptions(context,PhoneUtil.dip2px(0)));
		if (tvPrice.getText().toString().length() < 1) {
			tvPrice.setText("￥" + price);
		}
	}

	/**
	 * Builds the whole summary as one string and sets it once at the end; missing keys print as
	 * "null" through string concatenation. Any exception, such as a "list" value that is not a
	 * list of maps, is swallowed before setText, so the previous summary stays.
	 */
	@SuppressWarnings("deprecation")
	public void initData(Context context, Map<String, Object> map) {
		try {
			if(instance==null)
				instance = ImageLoader.getInstance();
			String sers="";
			// With a list, each entry becomes one line joined by newlines, with none after the
			// last. Two entries with show true give "A    30分钟   1/5\nB    60分钟   0/3".
			if(map.containsKey("list")){
				List<Map<String, Object>> services=(List<Map<String, Object>>) map.get("list");
				for(int i=0;i<services.size();i++){
					Map<String, Object> mapp=services.get(i);
					if(show){
						sers=sers
								+services.get(i).get("serviceName") +"    "
								+services.get(i).get("serviceTime")+"分钟   "
								+services.get(i).get("serviceRemain")+"/"
								+services.get(i).get("serviceTotal");
						;
						// Every entry loads into the same ImageView, so the last entry's cover is
						// the one finally requested.
						instance.displayImage(
								""+services.get(i).get("serviceCover"), img,
								MddApplication.getParOptions(context,PhoneUtil.dip2px(0)));
						
					}else{
						sers=sers
								+services.get(i).get("serviceName") +"    "
								+map.get("serviceTime")+"分钟 ";
					}
					if(i!=services.size()-1)sers+="\n";
				}
			}else{
				// Without a list, the map itself is treated as one service in the same format as
				// the show branch.
				sers=sers
						+map.get("serviceName") +"    "
						+map.get("serviceTime")+"分钟   "
						+map.get("serviceRemain")+"/"
						+map.get("serviceTotal");
				
				instance.displayImage(
						""+map.get("serviceCover"), img,
						MddApplication.getParOptions(context,PhoneUtil.dip2px(0)));
			}
			tvserviceList.setText(sers);

		} catch (Exception e) {

		}

	}

}
