/*
 * Builds one list row for choosing a person: a square avatar with a status badge, a name, up to
 * five star icons, a service count, up to two tag labels and a check icon. Both constructors call
 * init, which creates every child in code and links the children through fixed ids 1 to 6 used by
 * RelativeLayout rules. A caller then fills the row with initData or initData1. The two methods
 * read differently named map keys but apply the same steps, and each call resets the visibility of
 * the check icon and the stars, so a reused row does not keep them from an earlier call.
 */
package com.zennerel.appoion.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennerel.android.jlfnb.R;
import com.zennerel.configure.Utils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

public class AppoionCosItemView extends RelativeLayout {
	public ImageView iv;
	public ImageView ivCheck;
	public ComTextView tvName;
	public ComTextView tvServiceCount;
	public ImageView ivStatus;
	private LinearLayout llScore;
	private ComTextView txtTagFirst;
	private ComTextView txtTagsecond;
	/**
	 * Kept so the data methods can pass it to Utils.getOptions when loading the avatar.
	 */
	private Context context;

	public AppoionCosItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context, attrs);
	}

	public AppoionCosItemView(Context context) {
		super(context);
		this.context = context;
		init(context, null);
	}

	public void init(Context context, AttributeSet attrs) {
		setBackgroundColor(Color.WHITE);
		setGravity(Gravity.CENTER_HORIZONTAL);
		// AbsListView parameters suit the row's use as an item of a list or grid. The width fills
		// the list and the height wraps the content.
		setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setPadding(PhoneUtil.px2sp(12), PhoneUtil.px2sp(15), PhoneUtil.px2sp(12), PhoneUtil.px2sp(15));

		// The avatar frame gets id 1, which the name (RIGHT_OF) and the tag bar (ALIGN_BOTTOM)
		// refer to, so changing this id breaks both rules.
		FrameLayout fl = new FrameLayout(context);
		fl.setId(1);
		RelativeLayout.LayoutParams flParams = new RelativeLayout.LayoutParams(PhoneUtil.dip2px(60), PhoneUtil.dip2px(60));

		iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setImageResource(R.drawable.icon_local_avatar);
		FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		fl.addView(iv, ivParams);

		// The badge sits over the bottom right corner of the avatar and starts hidden; nothing in
		// this class makes it visible.
		ivStatus = new ImageView(context);
		ivStatus.setVisibility(View.GONE);
		ivStatus.setImageResource(com.zennerel.library.R.drawable.busy);
		FrameLayout.LayoutParams ivStatusParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM| Gravity.RIGHT);
		fl.addView(ivStatus, ivStatusParams);

        addView(fl, flParams);

		tvName = new ComTextView(context);
		tvName.setId(2);
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		tvName.setTextColor(Color.parseColor("#333333"));
		RelativeLayout.LayoutParams tvNameParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvNameParams.setMargins(PhoneUtil.dip2px(10), 0, 0, 0);
		// Id 2 on the name anchors the stars and the tags through ALIGN_LEFT, so all three start
		// at the same left edge beside the avatar.
		tvNameParams.addRule(RelativeLayout.RIGHT_OF, 1);
		addView(tvName, tvNameParams);

        llScore = new LinearLayout(context);
        llScore.setId(3);
        LayoutParams llScoreParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // RelativeLayout treats any nonzero rule value as true, and MATCH_PARENT is -1, so this
        // turns vertical centering on.
        llScoreParams.addRule(RelativeLayout.CENTER_VERTICAL, LinearLayout.LayoutParams.MATCH_PARENT);
        llScoreParams.addRule(RelativeLayout.ALIGN_LEFT, 2);
        // Exactly five stars are built here, and the data methods index children 0 to 4, so this
        // count and theirs must match.
        for (int i = 0; i < 5; i++) {
            ImageView ivS = new ImageView(context);
            ivS.setImageResource(com.zennerel.library.R.drawable.star_beautician_new);
            ivS.setMaxHeight(PhoneUtil.dip2px(10));
            LinearLayout.LayoutParams ivSParams = new LinearLayout.LayoutParams(
    				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llScore.addView(ivS, i, ivSParams);
        }

        addView(llScore, llScoreParams);

		tvServiceCount = new ComTextView(context);
		tvServiceCount.setId(4);
		tvServiceCount.setTextColor(Color.parseColor("#999999"));
		tvServiceCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		RelativeLayout.LayoutParams tvServiceCountParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvServiceCountParams.addRule(RelativeLayout.CENTER_VERTICAL, LinearLayout.LayoutParams.MATCH_PARENT);
		// Placed by a fixed left margin from the row's edge rather than by a rule tied to another
		// child.
		tvServiceCountParams.setMargins(PhoneUtil.dip2px(180), 0, 0, 0);
		addView(tvServiceCount, tvServiceCountParams);

		LinearLayout llTags = new LinearLayout(context);
		llTags.setId(6);
		RelativeLayout.LayoutParams hvParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The tag bar's bottom is aligned with the avatar frame's bottom, so the tags sit at the
		// foot of the 60 dp picture.
		hvParams.addRule(ALIGN_BOTTOM, 1);
		hvParams.addRule(RelativeLayout.ALIGN_LEFT, 2);
		
		addView(llTags, hvParams);
		txtTagFirst = new ComTextView(context);
		txtTagFirst.setGravity(Gravity.CENTER);
		txtTagFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(18));
		LinearLayout.LayoutParams txtTagFirstParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llTags.addView(txtTagFirst,txtTagFirstParams);
		
		txtTagsecond = new ComTextView(context);
		txtTagsecond.setGravity(Gravity.CENTER);
		txtTagsecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(18));
		LinearLayout.LayoutParams txtTagsecondParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Gives the second tag a 15 dp gap from the first inside the horizontal bar.
		txtTagsecondParams.setMargins(PhoneUtil.dip2px(15), 0, 0, 0);
		llTags.addView(txtTagsecond,txtTagsecondParams);

		ivCheck = new ImageView(context);
		ivCheck.setId(5);
		ivCheck.setImageResource(com.zennerel.library.R.drawable.btn_choose);
		RelativeLayout.LayoutParams ivCheckParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The value -1 equals RelativeLayout.TRUE, which pins the check icon to the right edge.
		ivCheckParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		addView(ivCheck, ivCheckParams);
	}

	/**
	 * Fills the row from the keys beautiName, serviceCount, scores, imageUrl and beautiTag;
	 * checkedAble decides whether the check icon shows.
	 */
	public void initData(Map<String, Object> map, boolean checkedAble) {
        if(checkedAble) {
            ivCheck.setVisibility(View.VISIBLE);
        }else{
            ivCheck.setVisibility(View.GONE);
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Concatenating with "" turns any value, including a missing one, into text instead of
        // calling toString on null.
        tvName.setText(""+map.get("beautiName"));
        tvServiceCount.setText("接单"+map.get("serviceCount")+"次");
        // The scores value must parse as a whole number: a missing key becomes "null" and parseInt
        // throws. For scores 3, children 0 to 2 stay visible and children 3 and 4 are gone. A
        // value of 5 or more shows all stars, and 0 or less hides them all.
        int scores = Integer.parseInt(""+map.get("scores"));
        ImageView iv;
        for (int i = 0; i < 5; i++) {
            iv = (ImageView) llScore.getChildAt(i);
            if (i < scores) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
        }
        String imageurl=""+map.get("imageUrl");
        imageLoader.displayImage(imageurl, this.iv, Utils.getOptions(context, 30));
		// Tags arrive as one string split on semicolons, so "A;B;C" yields three parts, of which
		// only the first two are shown.
		String[] beautiTags=(map.get("beautiTag")+"").split(";");
		// Colors and backgrounds are set by index, but the visibility branch below depends only on
		// the array length, so every pass repeats the same result. A string made only of
		// separators splits to an empty array, and then the tag views are left as they were.
		for(int i  =  0 ;  i<beautiTags.length;i++){
			if(i==0){
				txtTagFirst.setBackgroundResource(R.drawable.lable_1);
		        txtTagFirst.setTextColor(Color.parseColor("#F64C3B"));
		 	 }else if(i==1){
			 	txtTagsecond.setBackgroundResource(R.drawable.lable_3);
			 	txtTagsecond.setTextColor(Color.parseColor("#A7D351"));
		 	 }
			if (beautiTags!=null&&beautiTags.length>=1) {
				// An empty value splits into one empty string, which hides the first tag. The
				// second tag is hidden whenever there are fewer than two parts.
				if(beautiTags.length==1){
					if("".equals(beautiTags[0])){
						txtTagFirst.setVisibility(View.GONE);
					}else{
						txtTagFirst.setVisibility(View.VISIBLE);
						txtTagFirst.setText("" + beautiTags[0]);
					}
					txtTagsecond.setVisibility(View.GONE);
					txtTagFirst.setPadding(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10), 0);
				}else{
					txtTagFirst.setVisibility(View.VISIBLE);
					txtTagsecond.setVisibility(View.VISIBLE);
					txtTagFirst.setText("" + beautiTags[0]);
					txtTagsecond.setText("" + beautiTags[1]);
					txtTagFirst.setPadding(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10), 0);
					txtTagsecond.setPadding(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10), 0);
				}
			} else {
				txtTagFirst.setVisibility(View.GONE);
				txtTagsecond.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Follows the same steps as initData but reads the keys name, serviceTotal, scores, imgUrl and
	 * tag.
	 */
	public void initData1(Map<String, Object> map, boolean checkedAble) {
        if(checkedAble) {
            ivCheck.setVisibility(View.VISIBLE);
        }else{
            ivCheck.setVisibility(View.GONE);
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        tvName.setText(""+map.get("name"));
        tvServiceCount.setText("接单"+map.get("serviceTotal")+"次");
        // Unlike initData, a score that fails to parse stays 0 here, which hides every star
        // instead of throwing.
        double scores = 0;
        try {
        	scores = Double.parseDouble("" + map.get("scores"));
		} catch (Exception e) {
		}
        ImageView iv;
        for (int i = 0; i < 5; i++) {
            iv = (ImageView) llScore.getChildAt(i);
            // Comparing an int index with a double rounds partial scores up. For 3.5, indexes 0 to
            // 3 pass, so four stars show.
            if (i < scores) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
        }
        imageLoader.displayImage(map.get("imgUrl")+"", this.iv, Utils.getOptions(context, 30));
		String[] beautiTags=(map.get("tag")+"").split(";");
		for(int i  =  0 ;  i<beautiTags.length;i++){
			if(i==0){
				txtTagFirst.setBackgroundResource(R.drawable.lable_1);
		        txtTagFirst.setTextColor(Color.parseColor("#F64C3B"));
		 	 }else if(i==1){
			 	txtTagsecond.setBackgroundResource(R.drawable.lable_3);
			 	txtTagsecond.setTextColor(Color.parseColor("#A7D351"));
		 	 }
			if (beautiTags!=null&&beautiTags.length>=1) {
				if(beautiTags.length==1){
					if("".equals(beautiTags[0])){
						txtTagFirst.setVisibility(View.GONE);
					}else{
						txtTagFirst.setVisibility(View.VISIBLE);
						txtTagFirst.setText("" + beautiTags[0]);
					}
					txtTagsecond.setVisibility(View.GONE);
					txtTagFirst.setPadding(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10), 0);
				}else{
					txtTagFirst.setVisibility(View.VISIBLE);
					txtTagsecond.setVisibility(View.VISIBLE);
					txtTagFirst.setText("" + beautiTags[0]);
					txtTagsecond.setText("" + beautiTags[1]);
					// In this branch only the second tag's padding is set; the first tag keeps
					// whatever padding it had before.
					txtTagsecond.setPadding(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10), 0);
				}
			} else {
				txtTagFirst.setVisibility(View.GONE);
				txtTagsecond.setVisibility(View.GONE);
			}
		}
	}
}
