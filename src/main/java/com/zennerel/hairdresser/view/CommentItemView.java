/*
 * Builds, entirely in code, a review row for a list: the reviewer's avatar, masked phone number,
 * time, star rating, three sub-scores, text, a horizontal strip of photos and a service tag, with
 * an optional reply panel beneath. The constructors call init, which creates every child and links
 * them by fixed integer ids through RelativeLayout rules. initPicsView adds the photo strip, so it
 * must run before any data is bound. initData (for a map nesting a "comments" map) and initData1
 * (for a flat map with differently named keys) then fill the same views and show or hide the photo
 * strip and reply panel.
 */
package com.zennerel.hairdresser.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.configure.Utils;
import com.zennerel.hairdresser.adapter.ShowImageAdapter;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.pulldown.view.HorizontalListView;
import com.zennerel.view.MyRatingBarSmall;
import com.zennerel.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The fields are the children that initData and initData1 rewrite each time a row is bound; the
 * view holds no other per-row state except the shared images list and its adapter.
 */
public class CommentItemView extends RelativeLayout {

	private MyRatingBarSmall svStar;
	private ImageView ivUser;
	private ComTextView tvName;
	private ComTextView tvStar;
	private ComTextView tvCreateTime;
	private ComTextView tvContent;
	private RelativeLayout rlReply;
	/**
	 * A single formatter per view turns epoch times into minute-precision text for both the review
	 * and the reply.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private ImageView ivBtc;
	private ComTextView tvBtcName;
	private ComTextView tvBtcCreateTime;
	private ComTextView tvBtcContent;
	private HorizontalListView hv;
	/**
	 * One list instance is kept for the life of the view and refilled in place, so the list handed
	 * to the adapter on first build is the same one later cleared and refilled.
	 */
	private List<Map<String, Object>> images;
	private ShowImageAdapter sAdapter;
	private TextView tvProName;

	public CommentItemView(Context context) {
		super(context);

		init(context, null);
	}

	public CommentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	/**
	 * Ids 1 to 9 are siblings in this layout and 10 to 13 live inside rlReply; the RIGHT_OF, BELOW
	 * and ALIGN rules below refer to these numbers, so changing an id means changing every rule
	 * that names it. Size -1 is MATCH_PARENT, -2 is WRAP_CONTENT, and the -1 passed with a rule
	 * means "true".
	 */
	public void init(Context context, AttributeSet attrs) {
		images = new ArrayList<Map<String, Object>>();

		setBackgroundColor(Color.WHITE);

		setPadding(0, PhoneUtil.dip2px(14), 0, PhoneUtil.dip2px(14));

		ivUser = new ImageView(context);
		ivUser.setId(1);
		ivUser.setImageResource(R.drawable.icon_local_avatar);

		RelativeLayout.LayoutParams ivUserParmas = new RelativeLayout.LayoutParams(PhoneUtil.dip2px(48), PhoneUtil.dip2px(48));
		ivUserParmas.setMargins(PhoneUtil.dip2px(12), 0, 0, 0);

		addView(ivUser, ivUserParmas);

		tvName = new ComTextView(context);
		tvName.setId(2);
		tvName.setTextColor(Color.parseColor("#333333"));
		// Unit 0 is the pixel unit, so the value returned by px2sp is used as a raw pixel size.
		tvName.setTextSize(0, PhoneUtil.px2sp(28));

		RelativeLayout.LayoutParams tvNameParmas = new RelativeLayout.LayoutParams(-2, -2);
		tvNameParmas.setMargins(PhoneUtil.dip2px(5), 0, 0, 0);
		tvNameParmas.addRule(RelativeLayout.RIGHT_OF, 1);
		addView(tvName, tvNameParmas);

		tvCreateTime = new ComTextView(context);
		tvCreateTime.setId(3);
		tvCreateTime.setTextColor(Color.parseColor("#999999"));
		tvCreateTime.setTextSize(0, PhoneUtil.px2sp(24));

		RelativeLayout.LayoutParams tvCreateTimeParmas = new RelativeLayout.LayoutParams(-2, -2);

		// Name sits on the left and the time on the right of the same top row, both at the top of
		// the parent.
		tvCreateTimeParmas.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		tvCreateTimeParmas.setMargins(0, 0, PhoneUtil.dip2px(12), 0);
		addView(tvCreateTime, tvCreateTimeParmas);

		svStar = new MyRatingBarSmall(context);

		svStar.setId(4);
		svStar.setClickable(false);
		svStar.setIsIndicator(true);// 只显示评分
		RelativeLayout.LayoutParams svStarParams = new RelativeLayout.LayoutParams(-2, PhoneUtil.dip2px(20));
		svStarParams.setMargins(PhoneUtil.dip2px(5), PhoneUtil.dip2px(3), 0, 0);
		svStarParams.addRule(RIGHT_OF, 1);
		// The rating bar goes under the name (id 2) and right of the avatar (id 1), while the
		// score text below is pinned to the right edge on the same row.
		svStarParams.addRule(RelativeLayout.BELOW, 2);
		addView(svStar, svStarParams);

		tvStar = new ComTextView(context);

		tvStar.setGravity(Gravity.CENTER_VERTICAL);
		tvStar.setId(5);
		tvStar.setTextColor(Color.parseColor("#999999"));
		tvStar.setTextSize(0, PhoneUtil.px2sp(24));

		RelativeLayout.LayoutParams tvStarParams = new RelativeLayout.LayoutParams(-2, PhoneUtil.dip2px(20));
		tvStarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		tvStarParams.addRule(RelativeLayout.BELOW, 2);
		tvStarParams.setMargins(0, 0, PhoneUtil.dip2px(12), 0);
		addView(tvStar, tvStarParams);

		tvContent = new ComTextView(context);
		tvContent.setId(6);
		tvContent.setLineSpacing(5.0F, 1.0F);
		tvContent.setTextColor(Color.parseColor("#333333"));
		tvContent.setTextSize(0, PhoneUtil.px2sp(24));

		RelativeLayout.LayoutParams tvContentParams = new RelativeLayout.LayoutParams(-1, -2);

		tvContentParams.setMargins(PhoneUtil.dip2px(5), PhoneUtil.dip2px(1), 0, 0);
		// Content goes below the rating bar (id 4), and the photo strip (id 7) is then placed
		// below the content (id 6).
		tvContentParams.addRule(RelativeLayout.BELOW, 4);
		tvContentParams.addRule(RelativeLayout.RIGHT_OF, 1);

		tvContentParams.setMargins(0, 0, PhoneUtil.dip2px(12), 0);
		addView(tvContent, tvContentParams);

		// --------------------------------------------------------------------picview

		initPicsView(context);

		tvProName = new ComTextView(context);
		tvProName.setId(8);

		tvProName.setBackgroundResource(com.zennerel.library.R.drawable.bg_ffffff_93);
		tvProName.setPadding(PhoneUtil.dip2px(5), 1, PhoneUtil.dip2px(5), 1);
		tvProName.setCompoundDrawablePadding(PhoneUtil.dip2px(3));
		tvProName.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(com.zennerel.library.R.drawable.link), null, null, null);
		tvProName.setTextColor(Color.parseColor("#999999"));
		tvProName.setTextSize(0, PhoneUtil.px2sp(24));

		RelativeLayout.LayoutParams tvProNameParams = new RelativeLayout.LayoutParams(-2, -2);
		tvProNameParams.addRule(RIGHT_OF, 1);
		// The service tag sits under the photo strip (id 7); when the strip is GONE,
		// RelativeLayout lays the tag out as if the strip had no height.
		tvProNameParams.addRule(BELOW, 7);
		tvProNameParams.setMargins(PhoneUtil.dip2px(5), PhoneUtil.dip2px(5), 0, 0);

		addView(tvProName, tvProNameParams);

		// 回复布局

		rlReply = new RelativeLayout(context);
		rlReply.setId(9);
		rlReply.setBackgroundResource(R.drawable.icon_com_bg);

		RelativeLayout.LayoutParams rlReplyParams = new RelativeLayout.LayoutParams(-2, -2);
		// The reply panel hangs under the service tag (id 8) and is shown only when the bound data
		// has at least one reply.
		rlReplyParams.addRule(RelativeLayout.BELOW, 8);
		addView(rlReply, rlReplyParams);

		ivBtc = new ImageView(context);
		ivBtc.setId(10);
		ivBtc.setImageResource(R.drawable.icon_local_avatar);

		RelativeLayout.LayoutParams ivBtcParmas = new RelativeLayout.LayoutParams(PhoneUtil.dip2px(48), PhoneUtil.dip2px(48));
		ivBtcParmas.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(15), 0, 0);

		rlReply.addView(ivBtc, ivBtcParmas);

		tvBtcName = new ComTextView(context);
		tvBtcName.setId(11);
		tvBtcName.setTextColor(Color.parseColor("#333333"));
		tvBtcName.setTextSize(0, PhoneUtil.px2sp(28));

		RelativeLayout.LayoutParams tvBtcNameParmas = new RelativeLayout.LayoutParams(-2, -2);
		tvBtcNameParmas.setMargins(PhoneUtil.dip2px(5), 0, 0, 0);
		tvBtcNameParmas.addRule(RelativeLayout.RIGHT_OF, 10);
		// Inside the panel the reply uses ids 10 to 13, which are resolved only among rlReply's
		// own children.
		tvBtcNameParmas.addRule(RelativeLayout.ALIGN_TOP, 10);
		rlReply.addView(tvBtcName, tvBtcNameParmas);

		tvBtcCreateTime = new ComTextView(context);
		tvBtcCreateTime.setId(12);
		tvBtcCreateTime.setTextColor(Color.parseColor("#999999"));
		tvBtcCreateTime.setTextSize(0, PhoneUtil.px2sp(24));

		RelativeLayout.LayoutParams tvBtcCreateTimeParmas = new RelativeLayout.LayoutParams(-2, -2);

		tvBtcCreateTimeParmas.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		tvBtcCreateTimeParmas.addRule(RelativeLayout.ALIGN_TOP, 11);
		tvBtcCreateTimeParmas.setMargins(0, 0, PhoneUtil.dip2px(12), 0);
		rlReply.addView(tvBtcCreateTime, tvBtcCreateTimeParmas);

		tvBtcContent = new ComTextView(context);
		tvBtcContent.setId(13);
		tvBtcContent.setLineSpacing(5.0F, 1.0F);
		tvBtcContent.setTextColor(Color.parseColor("#333333"));
		tvBtcContent.setTextSize(0, PhoneUtil.px2sp(24));
		RelativeLayout.LayoutParams tvBtcContentParams = new RelativeLayout.LayoutParams(-1, -2);
		tvBtcContentParams.setMargins(PhoneUtil.dip2px(5), PhoneUtil.dip2px(3), PhoneUtil.dip2px(12), 0);
		tvBtcContentParams.addRule(RelativeLayout.BELOW, 12);
		tvBtcContentParams.addRule(RelativeLayout.RIGHT_OF, 10);
		rlReply.addView(tvBtcContent, tvBtcContentParams);
	}

	/**
	 * The first try block fills only the sub-score line; if it throws, for example because
	 * "comments" is missing and params is null, the second block still runs and the same failure
	 * there hides the reply panel.
	 */
	public void initData(Context context, Map<String, Object> data) {
		Map<String, Object> params = (Map<String, Object>) data.get("comments");
		
		try {

			// Appending ".0" turns a whole-number score such as 4 into "4.0"; a missing key gives
			// "null.0".
			String professional = params.get("professional") + ".0";
			String punctuality = params.get("punctuality") + ".0";
			String communication = params.get("communication") + ".0";

			SpannableString profess = new SpannableString(professional);
			profess.setSpan(new ForegroundColorSpan(Color.parseColor("#F04877")), 0, professional.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			SpannableString punctua = new SpannableString(punctuality);
			punctua.setSpan(new ForegroundColorSpan(Color.parseColor("#F04877")), 0, punctuality.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			SpannableString communi = new SpannableString(communication);
			communi.setSpan(new ForegroundColorSpan(Color.parseColor("#F04877")), 0, communication.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Clearing before the appends stops a reused row from piling a second score line onto
			// the first.
			tvStar.setText("");
			tvStar.append("专业：");
			tvStar.append(profess);
			tvStar.append("  守时：");
			tvStar.append(punctua);
			tvStar.append("  沟通：");
			tvStar.append(communi);

		} catch (Exception e) {

		}

		try {
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage("" + params.get("userImgUrl"), ivUser, Utils.getOptions(context, 24));
			String mobile = "" + params.get("mobile");

			// Numbers shorter than 8 characters leave tvName unchanged. For "13812345678",
			// substring(0,3) is "138" and substring(8) is "678", giving "138****678".
			if (mobile.length() >= 8) {
				mobile = mobile.substring(0, 3) + "****" + mobile.substring(8, mobile.length());
				tvName.setText(mobile);

			}

			// createTime is read as seconds and multiplied by 1000 for Date; a value that does not
			// parse throws, skipping every later step in this block and hiding the reply panel.
			tvCreateTime.setText(sdf.format(new Date(Long.parseLong("" + params.get("createTime")) * 1000L)));

			tvContent.setText("" + params.get("content"));
			tvProName.setText("" + params.get("serviceName"));

			// The rating has its own try so that a missing or non-numeric avgScore leaves the star
			// bar as it was without stopping the steps after it.
			try {
				svStar.setRating(Float.parseFloat("" + params.get("avgScore")));
			} catch (Exception e) {

			}

			try {
				List<Map<String, Object>> image = (List<Map<String, Object>>) params.get("photoList");

				if (image != null && image.size() > 0) {
					hv.setVisibility(View.VISIBLE);
					images.clear();
					images.addAll(image);

					// The adapter is created once per view and set on the strip; later binds only
					// refill images and call notifyDataSetChanged.
					if (sAdapter == null) {
						sAdapter = new ShowImageAdapter(context, images);
						hv.setAdapter(sAdapter);
					} else {
						sAdapter.notifyDataSetChanged();
					}

				} else {
					hv.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				hv.setVisibility(View.GONE);
			}

			List<Map<String, Object>> replylist = (List<Map<String, Object>>) params.get("replylist");

			// Only the first reply is shown; any further entries are ignored.
			if (replylist != null && replylist.size() > 0) {
				rlReply.setVisibility(View.VISIBLE);
				imageLoader.displayImage("" + replylist.get(0).get("beauticianImage"), ivBtc, Utils.getOptions(context, 24));
				// The reply author's name is followed by a fixed title suffix.
				tvBtcName.setText(replylist.get(0).get("beauticianName") + " 美容老师");
				tvBtcCreateTime.setText(sdf.format(new Date(Long.parseLong("" + replylist.get(0).get("createTime")) * 1000L)));
				tvBtcContent.setText("" + replylist.get(0).get("content"));

			} else {
				rlReply.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			rlReply.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the same views from a flat map whose keys are "headerimg", "createtime" and
	 * "photolist". An exception anywhere outside the inner tries ends the method silently, so the
	 * remaining views keep whatever they showed before, including a visible reply panel.
	 */
	public void initData1(Context context, Map<String, Object> params) {
		try {
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage("" + params.get("headerimg"), ivUser, Utils.getOptions(context, 24));
			String mobile = "" + params.get("mobile");

			if (mobile.length() >= 8) {
				mobile = mobile.substring(0, 3) + "****" + mobile.substring(8, mobile.length());
				tvName.setText(mobile);

			}

			tvCreateTime.setText(sdf.format(new Date(Long.parseLong("" + params.get("createtime")) * 1000L)));

			tvContent.setText("" + params.get("content"));

			tvProName.setText("" + params.get("serviceName"));

			try {
				svStar.setRating(Float.parseFloat("" + params.get("avgScore")));
			} catch (Exception e) {

			}

			try {
				Object object = params.get("photolist");
				// The strip is shown only when the value is present and its string form is neither
				// "" nor "null", since the data may carry those in place of a list.
				if (object != null && !"".equals("" + object) && !"null".equals("" + object)) {
					List<Map<String, Object>> image = (List<Map<String, Object>>) object;

					if (image != null && image.size() > 0) {
						hv.setVisibility(View.VISIBLE);
						images.clear();
						images.addAll(image);

						// Unlike initData, a new adapter is built and set on every bind.
						sAdapter = new ShowImageAdapter(context, images);
						hv.setAdapter(sAdapter);

					} else {
						hv.setVisibility(View.GONE);
					}
				} else {
					hv.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				hv.setVisibility(View.GONE);
			}

			List<Map<String, Object>> replylist = (List<Map<String, Object>>) params.get("replylist");

			if (replylist != null && replylist.size() > 0) {
				rlReply.setVisibility(View.VISIBLE);
				imageLoader.displayImage("" + replylist.get(0).get("beauticianImage"), ivBtc, Utils.getOptions(context, 24));
				tvBtcName.setText(replylist.get(0).get("beauticianName") + " 美容老师");
				tvBtcCreateTime.setText(sdf.format(new Date(Long.parseLong("" + replylist.get(0).get("createTime")) * 1000L)));
				tvBtcContent.setText("" + replylist.get(0).get("content"));

			} else {
				rlReply.setVisibility(View.GONE);
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Creates the photo strip with id 7, placed under and aligned with the content text (id 6);
	 * the layout rules of tvProName depend on this id.
	 */
	public void initPicsView(Context context) {
		hv = new HorizontalListView(context, null);
		hv.setId(7);

		RelativeLayout.LayoutParams hvParams = new RelativeLayout.LayoutParams(-1, PhoneUtil.dip2px1(75));
		// The negative right margin lets the strip reach 60dp beyond the right edge of the space
		// its rules give it.
		hvParams.setMargins(0, 0, -PhoneUtil.dip2px(60), PhoneUtil.dip2px(8));
		hvParams.addRule(ALIGN_LEFT, 6);
		hvParams.addRule(BELOW, 6);
		addView(hv, hvParams);
	}
}
