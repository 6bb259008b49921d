/*
 * Builds a fixed-height list row with a name above an address on the left and a tick image on the
 * right. initData fills both texts from a map and shows the tick only when the map's "bpId"
 * matches the given id. The three views are public so callers can reach them directly.
 */
package com.zennerel.home.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;

import java.util.Map;

/**
 * 店铺信息item
 *
 */
public class PListItemView extends LinearLayout {

	public ComTextView tvName;
	public ComTextView tvAddr;
	public ImageView iv;

	public PListItemView(Context context) {
		super(context);
		init(context);
	}


    public void init(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
        // AbsListView.LayoutParams lets this row be returned straight into a list view, with full
        // width and a dip2px(48) height.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,PhoneUtil.dip2px(48));
        setLayoutParams(params);

        LinearLayout left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        left.setOrientation(LinearLayout.VERTICAL);
        // Width 0 and weight 1 give the text column all space the tick does not need, pushing the
        // tick to the right edge.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0,PhoneUtil.dip2px(48),1);
        addView(left, leftParams);

        tvName = new ComTextView(context);
        tvName.setPadding(0, 0, 0, PhoneUtil.dip2px(4));
        tvName.setTextColor(Color.parseColor("#333333"));
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
        left.addView(tvName);

        tvAddr = new ComTextView(context);
        tvAddr.setTextColor(Color.parseColor("#999999"));
        tvAddr.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
        left.addView(tvAddr);

        iv = new ImageView(context);
        iv.setImageResource(R.drawable.tick);
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        addView(iv, ivParams);
    }

    public void initData(Map<String, Object> map,int bpId) {
        tvName.setText(map.get("name")+"");
        tvAddr.setText(map.get("address")+"");
        // Both sides are compared as strings, so bpId 12 matches a stored Integer 12 or String
        // "12". A missing key gives "null" and never matches. Both branches set visibility, so a
        // reused row drops a stale tick.
        if((bpId+"").equals(map.get("bpId")+"")){
            iv.setVisibility(VISIBLE);
        }else{
            iv.setVisibility(GONE);
        }
    }
}
