/*
 * Builds an order-review screen entirely in code: a vertical column inside a ScrollView holds a
 * hint banner, a row of grade buttons, a large star bar and three small star rows, a comment box,
 * a photo grid and a submit button. The star bars stay hidden until a grade is picked. Photo
 * picking and preview go through startActivityForResult, and onActivityResult edits the shared
 * pics list behind the grid. Submitting validates the inputs and posts a field map plus an image
 * map as a multipart request; a success response opens the review detail screen and closes this
 * one, and back presses during an unfinished upload ask whether to cancel it.
 */
package com.zennerel.order.activity;

import static com.zennerel.library.utils.PhoneUtil.dip2px;
import static com.zennerel.library.utils.PhoneUtil.dip2px1;
import static com.zennerel.library.utils.PhoneUtil.px2sp;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.zennerel.android.pictrue.PicListActivity;
import com.zennerel.android.pictrue.ShowBigPicActivity;
import com.zennerel.android.upload.HttpMultipartPost;
import com.zennerel.configure.Utils;
import com.zennerel.library.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.library.view.FullGridView;
import com.zennerel.order.adapter.PicGridAdapter;
import com.zennerel.utils.JsonUtils;
import com.zennerel.library.view.BarView;
import com.zennerel.view.ComTextView;
import com.zennerel.view.MyRatingBarMax;
import com.zennerel.view.MyRatingBarSmall;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单评价
 */
public class O2_OrderCommentActivity extends Activity {
	protected Context context;
	protected ActionBar actionBar;
	protected BarView barView;
	private Intent intent;

	private ComTextView txtContent, tvReg;//顶部消息//提交
	private ImageView image;//头像
	private ComTextView txtBtcName;//美容师姓名
	private ComTextView txtServiceName;//服务名称
	private ComTextView txtUseTime;//服务时长
	private ComTextView txtAppoTime;//预约时间
	private EditText editEval;//评论

	/**
	 * Grade buttons carry ids from 2000 upward, so the checked id minus 1999 is the 1-based grade
	 * used both for the big star bar and for avg_score.
	 */
	private RadioGroup radgStatus;
	private MyRatingBarMax  ratBarScrose;

	private MyRatingBarSmall ratMethods, ratCeremony, ratProfess;

	private FullGridView gridPicView;
	private PicGridAdapter pAdapter;
	protected LinearLayout ll;
	protected LinearLayout layout;

	/**
	 * Grade labels read in onCreate; set to null with resId once the grade row is built, since
	 * nothing reads them afterwards.
	 */
	private String[] res;
	/**
	 * Icons paired by index with the grade labels, so it needs at least as many entries as the
	 * label array has.
	 */
	private int[] resId = { R.drawable.bg_scrose_bad, R.drawable.bg_scrose_soso,
			R.drawable.bg_scrose_good, R.drawable.bg_scrose_excellent, R.drawable.bg_scrose_percert };

	private ProgressDialog dialog;
	private PopupWindow popWindow;	
	/**
	 * Upload task for the latest submit; null until the first submit, and checked by the back
	 * handling to decide whether to prompt.
	 */
	public HttpMultipartPost post;
	private int orderId;
	/**
	 * Backs the photo grid: entry 0 is an empty placeholder for the add-photo cell and chosen
	 * image paths follow from index 1.
	 */
	private List<String> pics;
	/**
	 * Taken from the launching intent and passed unchanged to the detail screen after a successful
	 * submit.
	 */
	private int index=-1;

	//开启相册上传图片标识
	private final int RESULT_CHECK_PIC = 1;
	//跳转图片详情标识
	private final int RESULT_PIC_DTL = 2;
	//查看大图
	private final int RESULT_SHOW_PIC = 3;
	private boolean CANCEL = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The placeholder added here makes grid position 0 the add-photo cell, which the item
		// click and submit code rely on.
		if (pics==null) {
			pics = new ArrayList<>();
			pics.add("");
		}
		context=this;
		intent=getIntent();
		// Becomes -1 when the caller omits the extra, and is still sent as order_id.
		orderId=intent.getIntExtra("orderId", -1);
		index=intent.getIntExtra("index", -1);
		customBarView();
		// Must run before the builders below because each appends to layout; their call order is
		// the top-to-bottom order on screen.
		initViewGroup();
		initHearderTextView();
		res = getResources().getStringArray(R.array.scrose_sta);
		initStatusView(res, resId);
		res = null;
		resId = null;
		initRatingBar();
		initEditView();
		initPictureView();
		initBtnSendView();
	}
	/**
	 *线性布局
	 */
	public void initViewGroup() {
		// The ScrollView lets the whole column scroll when the photo grid grows past the screen.
		ScrollView scView = new ScrollView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setContentView(scView, params);

		layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(Color.parseColor("#F0F0F4"));
		layout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		scView.addView(layout, layoutParams);
	}

	/**
	 * 顶部提示文本
	 */
	public void initHearderTextView() {

		txtContent = new ComTextView(context);
		txtContent.setBackgroundColor(Color.parseColor("#81819E"));
		txtContent.setPadding(dip2px(12), dip2px(10), dip2px(12), dip2px(10));
		txtContent.setText("亲！评论5星好评可获得现金券哦，具体优惠额度以店内活动为准。");
		txtContent.setLineSpacing(3, 1.1f);
		txtContent.setTextColor(Color.WHITE);
		txtContent.setTextSize(0, px2sp(20));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.addView(txtContent, params);
	}

	/**
	 * 美容师信息
	 */
	public void initBtcInfoView() {
		// Adds a header row with avatar, name, service, duration and appointment time, positioned
		// with RelativeLayout rules against the fixed ids 1001 to 1005; initData writes into these
		// views.
		RelativeLayout rl = new RelativeLayout(context);
		rl.setBackgroundResource(com.zennerel.android.jlfnb.R.drawable.top_line_e1e1e1);
		rl.setPadding(dip2px(12), dip2px(10), dip2px(12),dip2px(10));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.addView(rl,params);

		//头像
		{
			image = new ImageView(context);
			image.setId(1001);
			image.setImageResource(com.zennerel.android.jlfnb.R.drawable.icon_local_avatar);
			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
					dip2px(40), dip2px(40));
			rl.addView(image, imageParams);
		}
		//美容师姓名
		{
			txtBtcName = new ComTextView(context);
			txtBtcName.setId(1002);
			txtBtcName.setTextSize(0, px2sp(24));
			txtBtcName.setTextColor(Color.parseColor("#333333"));
			RelativeLayout.LayoutParams txtBtcNameParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			txtBtcNameParams.addRule(RelativeLayout.RIGHT_OF, 1001);
			txtBtcNameParams.setMargins(dip2px(8), 0, 0, dip2px(5));
			rl.addView(txtBtcName, txtBtcNameParams);
		}
		//服务名称
		{
			txtServiceName = new ComTextView(context);
			txtServiceName.setId(1003);
			txtServiceName.setSingleLine();
			txtServiceName.setTextSize(0, px2sp(24));
			txtServiceName.setTextColor(Color.parseColor("#999999"));
			RelativeLayout.LayoutParams txtServiceNameParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			txtServiceNameParams.addRule(RelativeLayout.ALIGN_LEFT,1002);
			txtServiceNameParams.addRule(RelativeLayout.BELOW,1002);
			rl.addView(txtServiceName, txtServiceNameParams);
		}
		//服务时长
		{
			txtUseTime = new ComTextView(context);
			txtUseTime.setId(1004);
			txtUseTime.setTextSize(0, px2sp(20));
			txtUseTime.setTextColor(Color.parseColor("#999999"));
			RelativeLayout.LayoutParams txtUseTimeParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Duration sits right of the service name and shares its bottom edge; the appointment
			// time below is aligned to the name's left edge.
			txtUseTimeParams.addRule(RelativeLayout.RIGHT_OF,1003);
			txtUseTimeParams.addRule(RelativeLayout.ALIGN_BOTTOM,1003);
			rl.addView(txtUseTime, txtUseTimeParams);
		}
		//时间
		{
			txtAppoTime = new ComTextView(context);
			txtAppoTime.setId(1005);
			txtAppoTime.setTextSize(0, px2sp(20));
			txtAppoTime.setTextColor(Color.parseColor("#999999"));
			RelativeLayout.LayoutParams txtAppoTimeParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			txtAppoTimeParams.addRule(RelativeLayout.ALIGN_LEFT,1002);
			txtAppoTimeParams.addRule(RelativeLayout.BELOW,1003);
			txtAppoTimeParams.setMargins(0, dip2px(2), 0, 0);
			rl.addView(txtAppoTime, txtAppoTimeParams);
		}
	}

	/*
	 * 自定义标题栏
	 */
	@SuppressLint("NewApi") 
	private void customBarView() {
		actionBar= getActionBar();  
		actionBar.setDisplayShowCustomEnabled(true);  
		actionBar.setDisplayShowHomeEnabled(false);  
		actionBar.setDisplayShowTitleEnabled(false); 
		barView = new BarView(context);
		barView.setBackgroundResource(R.drawable.white_line_6);
		// The bar's back arrow is wired below to finish the screen.
		barView.initView(R.drawable.arrow_left, "", Color.parseColor("#F04877"), px2sp(36), "", Color.parseColor("#F04877"), px2sp(30));
		barView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		barView.initText("订单评价", "");
		barView.tvOther.setCompoundDrawablePadding(dip2px(3));
		barView.iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionBar.setCustomView(barView); 
	}

	/**
	 * 综合评分等级选择
	 * @param res
	 * @param resId
	 */
	public void initStatusView(String[] res,  int[] resId) {
		// Each grade button gets an equal share of the screen width, e.g. 1080 px across 5 labels
		// gives 216 px each.
		int size = PhoneUtil.getWidth(context) / res.length;
		RadioGroup.LayoutParams radParams = new RadioGroup.LayoutParams(size,LayoutParams.WRAP_CONTENT);

		radgStatus = new RadioGroup(context);
		radgStatus.setBackgroundColor(Color.WHITE);
		radgStatus.setGravity(Gravity.CENTER);
		radgStatus.setPadding(0, dip2px(9), 0, dip2px(9));
		radgStatus.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.addView(radgStatus, params);

		for (int i = 0; i < res.length; i++) {
			RadioButton rad = new RadioButton(context);
			rad.setPadding(0, 0, 0, 0);
			rad.setGravity(Gravity.CENTER);
			// Ids start at 2000 so a checked id maps back to grade i+1; for example the third
			// button, id 2002, gives 2002 - 1999 = 3.
			rad.setId(i + 2000);
			rad.setText(res[i]);
			rad.setTextColor(Color.parseColor("#999999"));
			rad.setTextSize(0, px2sp(20));
			// A transparent button drawable hides the radio circle, leaving the icon above the
			// label as the visible choice.
			rad.setButtonDrawable(android.R.color.transparent);
			rad.setCompoundDrawablePadding(dip2px(5));
			rad.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(resId[i]), null, null);
			radgStatus.addView(rad, radParams);
		}
		radgStatus.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The big bar shows as many stars as the chosen grade, so grade 4 shows four
				// stars.
				ratBarScrose.setNumStars(checkedId - 1999);

				// Each small rating bar lives in the FrameLayout made by getTxtRatingBar, which is
				// why its parent can be cast and shown.
				FrameLayout parent1=(FrameLayout) ratMethods.getParent();
				FrameLayout parent2=(FrameLayout) ratCeremony.getParent();
				FrameLayout parent3=(FrameLayout) ratProfess.getParent();
				// The reveal runs only on the first selection, because the big bar stays visible
				// after that.
				if (ratBarScrose.getVisibility()==View.GONE) {

					ratBarScrose.setVisibility(View.VISIBLE);

					parent1.setVisibility(View.VISIBLE);
					parent2.setVisibility(View.VISIBLE);
					parent3.setVisibility(View.VISIBLE);
					// The comment row's 10 dp top margin is dropped once the rating rows above it
					// appear.
					LinearLayout.LayoutParams params=(LayoutParams) ll.getLayoutParams();
					params.topMargin=0;
					ll.setLayoutParams(params);
				}
			}
		}); 
	}

	/**
	 * 星级评分
	 */
	public void initRatingBar() {
		ratBarScrose = new MyRatingBarMax(context);
		// Hidden until a grade is chosen in the grade row.
		ratBarScrose.setVisibility(View.GONE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(50));
		params.setMargins(0, dip2px(12), 0, dip2px(12));
		layout.addView(ratBarScrose, params);
		ratBarScrose.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				
			}
		});
		// Guards against building the section title and the three rating rows twice.
		if (ratMethods==null) {
			ComTextView txtTag = new ComTextView(context);
			txtTag.setBackgroundColor(Color.WHITE);
			txtTag.setTextColor(Color.parseColor("#333333"));
			txtTag.setText("美容师服务评价");
			txtTag.setPadding(dip2px(12), dip2px(14), 0, dip2px(3));
			txtTag.setTextSize(0, px2sp(24));
			LinearLayout.LayoutParams txtTagParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layout.addView(txtTag,txtTagParams);

			// Each call appends a hidden titled row to layout and returns its bar, so these rows
			// follow the title in this order.
			ratMethods = getTxtRatingBar("手法技巧", 5);
			ratCeremony = getTxtRatingBar("礼仪流程", 5);
			ratProfess = getTxtRatingBar("专业知识", 5);
		}
	}

	/**
	 * 编写评论
	 */
	public void initEditView() {
		// Fixed 80 dp row holding the label, a divider and the comment field; the grade listener
		// later edits its top margin.
		ll = new LinearLayout(context);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.setBackgroundResource(com.zennerel.android.jlfnb.R.drawable.top_line_e1e1e1);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(80));
		params.setMargins(0, dip2px(10), 0, 0);
		layout.addView(ll, params);

		{
			ComTextView txtEdit = new ComTextView(context);
			txtEdit.setPadding(0, 0, 0, 0);
			txtEdit.setText("评价");
			txtEdit.setTextColor(Color.parseColor("#666666"));
			txtEdit.setTextSize(0, px2sp(24));
			txtEdit.setGravity(Gravity.CENTER);
			txtEdit.setCompoundDrawablePadding(dip2px(4));
			txtEdit.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.write), null, null);
			LinearLayout.LayoutParams txtEditParams = new LinearLayout.LayoutParams(dip2px(60), LayoutParams.WRAP_CONTENT);
			ll.addView(txtEdit, txtEditParams);
		}
		{
			View line1 = new View(context);
			line1.setBackgroundColor(Color.parseColor("#E1E1E1"));
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(1,dip2px(60));
			ll.addView(line1, lineParams);
		}
		{
			editEval = new EditText(context);
			editEval.setFocusable(false);
			editEval.setFocusableInTouchMode(true);
			editEval.setLineSpacing(5f, 1);
			editEval.setBackgroundColor(Color.TRANSPARENT);
			editEval.setPadding(dip2px(10), dip2px(8),dip2px(10), dip2px(8));
			editEval.setHint("服务效果如何，是否严格按流程，礼仪是否得体(评论不少于3个字哦)");
			editEval.setHintTextColor(Color.parseColor("#999999"));
			editEval.setTextColor(Color.parseColor("#333333"));
			editEval.setTextSize(0, px2sp(24));
			LinearLayout.LayoutParams editEvalParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			editEval.setGravity(Gravity.TOP);
			ll.addView(editEval, editEvalParams);
		}
	}

	/**
	 * 图片上传
	 */
	public void initPictureView() {
		gridPicView = new FullGridView(context);
		// Column count is how many 66 dp cells fit across the screen, rounded down; if dip2px(66)
		// is 198 px on a 1080 px screen, 1080 / 198 gives 5 columns.
		gridPicView.setNumColumns(PhoneUtil.getWidth(context)/PhoneUtil.dip2px(66));
		gridPicView.setMinimumHeight(dip2px(80));
		gridPicView.setBackgroundColor(Color.WHITE);
		gridPicView.setHorizontalSpacing(dip2px(10));
		gridPicView.setVerticalSpacing(dip2px(10));
		gridPicView.setPadding(dip2px(12), dip2px(10), dip2px(12), dip2px(10));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pAdapter=new PicGridAdapter(context, pics);
		gridPicView.setAdapter(pAdapter);
		layout.addView(gridPicView, params);
		gridPicView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the placeholder cell and opens the picker; any other position
				// opens a preview for that path, which may send it back for removal.
				if (position==0) {
					Intent intent = new Intent(
							context,
							PicListActivity.class);
					startActivityForResult(intent, RESULT_CHECK_PIC);
				}else{
					Intent intent = new Intent(
							context,
							ShowBigPicActivity.class);
					intent.putExtra("picPath", pics.get(position));
					startActivityForResult(intent, RESULT_SHOW_PIC);
				}
			}
		});
	}

	/**
	 * 提交按钮
	 */
	public void initBtnSendView() {
		tvReg = new ComTextView(context);
		tvReg.setTextColor(Color.WHITE);
		tvReg.setText("提交评论");
		tvReg.setGravity(Gravity.CENTER);
		tvReg.setTextSize(0, px2sp(28));
		tvReg.setBackgroundResource(R.drawable.bt_r17);
		LinearLayout.LayoutParams tvRegParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(34));
		tvRegParams.setMargins(dip2px1(30), dip2px(16), dip2px(30), dip2px1(30));
		layout.addView(tvReg, tvRegParams);
		tvReg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {			
				// With nothing checked the group returns -1, and -1 - 1999 is negative, so this
				// catches a missing grade.
				if (radgStatus.getCheckedRadioButtonId()-1999<0) {
					CusTomToast.showToast(context, "请选择综合评分", 1000);
					return;
				}
				// A rating below 1 means that row was never rated; the three rows are checked in
				// screen order and the first gap stops the submit.
				if (ratMethods.getRating()<1) {
					CusTomToast.showToast(context, "请选择手法技巧评分", 1000);
					return;
				}
				if (ratCeremony.getRating()<1) {
					CusTomToast.showToast(context, "请选择礼仪交流评分", 1000);
					return;
				}
				if (ratProfess.getRating()<1) {
					CusTomToast.showToast(context, "请选择服务操守评分", 1000);
					return;
				}
				// The length counts characters of the entered text, so both fewer than 3 and more
				// than 200 stop the submit.
				if (editEval.length()<3 || editEval.length()>200) {
					CusTomToast.showToast(context, "请输入3~200字的评论", 1000);
					return;
				}
				/**
				 *正常提交评论
				 */
				tvReg.setEnabled(false);
				// The button was disabled just above so a second tap cannot send the same review
				// again; the result, error and cancel paths enable it again.
				Map<String, Object> others=new HashMap<>();
				others.put("uid", AccConstant.getUserId(context));
				others.put("order_id", orderId);
				// Grade sent as the 1-based value derived from the checked button id.
				others.put("avg_score", radgStatus.getCheckedRadioButtonId()-1999);
				others.put("professional", ratMethods.getRating());
				others.put("punctuality", ratProfess.getRating());
				others.put("communication", ratCeremony.getRating());
				others.put("content", editEval.getText().toString());
				others.put("appcode", AccConstant.APPCODE);
				Map<String, Object> images=new HashMap<>();
				// Index 0 is skipped as the placeholder, so pics ["", a, b] yields up_img_com_1 =
				// a and up_img_com_2 = b; with no photos the image map is empty.
				for (int i = 0; i < pics.size(); i++) {
					if (i!=0) {
						images.put("up_img_com_"+i, pics.get(i));
					}
				}
				toUploadComm(images, others);
			}
		});
	}

	/**
	 * Appends a hidden white 40 dp row to layout with the title on the left and a small rating bar
	 * centred, and returns the bar; the grade listener shows the row through the bar's parent.
	 */
	public MyRatingBarSmall getTxtRatingBar(String title,int num){
		FrameLayout ll= new FrameLayout(context);
		ll.setVisibility(View.GONE);
		ll.setPadding(0, dip2px(5), 0, dip2px(5));
		ll.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(40));
		layout.addView(ll,params);

		ComTextView txtTitle= new ComTextView(context);
		txtTitle.setText(title);
		txtTitle.setTextColor(Color.parseColor("#666666"));
		txtTitle.setTextSize(0, px2sp(22));
		FrameLayout.LayoutParams titleParams=new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
		titleParams.setMargins(dip2px1(12), 0,0,0);
		ll.addView(txtTitle, titleParams);

		MyRatingBarSmall ratingBar=new MyRatingBarSmall(context);
		int height = ratingBar.getRatingBarHeight();
		FrameLayout.LayoutParams ratingBarParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ratingBar.getRatingBarHeight(),Gravity.CENTER);
		// Bottom margin is half of what is left of 30 dp after the bar's own height; e.g. 90 px
		// minus a 60 px bar leaves 30, giving 15 px.
		int talHeight = (dip2px(30)-height)/2;
		ratingBarParams.setMargins(0, 0, 0,talHeight);
		ll.addView(ratingBar,ratingBarParams);
		return ratingBar;
	}

	/**
	 * Fills the header from a map; values become text by string concatenation, so a missing key
	 * shows as null, while the banner text is replaced only when content is present.
	 */
	public void initData(Map<String, Object> params){
		if (params.get("content")!=null) {
			txtContent.setText(""+params.get("content"));
		}
		ImageLoader instance=ImageLoader.getInstance();
		instance.displayImage(""+params.get("imageUrl"), image, Utils.getOptions(context, 20));
		txtBtcName.setText(""+params.get("beauticianName"));
		txtServiceName.setText(""+params.get("serviceName"));
		txtUseTime.setText("("+params.get("serviceTime")+")分钟");
		try {
			SimpleDateFormat sdf= new SimpleDateFormat("yyyy.MM.dd  HH:mm");
			// reserveTime is read as seconds and multiplied by 1000 for Date; a missing or
			// non-numeric value throws and the catch shows the unknown-time text instead.
			String time=sdf.format(new Date(Long.parseLong(""+params.get("reserveTime"))*1000));
			txtAppoTime.setText(time);
		} catch (Exception e) {
			txtAppoTime.setText("未知");
		}
	}

	/**
	 * 网络提交评论
	 * @param images
	 * @param others
	 */
	public void toUploadComm(Map<String, Object> images,final Map<String, Object> others) {
		// Progress dialog shown for the whole upload; both the result and error listeners dismiss
		// it.
		dialog=ProgressDialog.show(context, "提示", "正在玩命上传...");
		dialog.setCanceledOnTouchOutside(true);
		// A new task is built on every submit and replaces the field that the back handling
		// inspects.
		post = new HttpMultipartPost(null, images, others, "http://android.service.example/index.php/v1.4.6/Comments/cpost");
		post.setOnResultListener(new HttpMultipartPost.OnResultListener() {
			@Override
			public void onResult(String result,List<String> ids) {
				if (dialog!=null) {
					dialog.dismiss();
				}
				tvReg.setEnabled(true);
				// A null or empty result only dismisses the dialog and re-enables submit; no
				// message is shown.
				if (result!=null && !"".equals(result)) {
					System.out.println("提交评论:"+others+"::::::::"+"http://android.service.example/index.php/v1.4.6/Comments/cpost");
					Map<String, Object> resp=JsonUtils.parseJSON2Map(result);
					// respCode is compared as a string, so numeric and text codes both match; 1000
					// takes the success branch and 2021 the already-submitted branch, anything
					// else the failure toast.
					if (resp!=null && "1000".equals(""+resp.get("respCode"))) {
						Toast.makeText(context, "评论提交成功", 0).show();
						// On success the detail screen gets the passed-through index, the order id
						// as a string and fixed action and isFinish extras, then this screen
						// closes.
						Intent mintent = new Intent(O2_OrderCommentActivity.this,O3_OrderCommentDtlActivity.class);
						mintent.putExtra("index", index);
						mintent.putExtra("action", "comment");
						mintent.putExtra("orderId", orderId+"");
						mintent.putExtra("isFinish", "No");
						startActivity(mintent);
						finish();
					}else if (resp!=null && "2021".equals(""+resp.get("respCode"))) {
						Toast.makeText(context, "该订单已被提交", 0).show();
					} else {
						Toast.makeText(context, "评论提交失败", 0).show();
					}
				}
			}
		}, new HttpMultipartPost.OnErrorListener() {
			@Override
			public void onError(List<Integer> errors) {
				// On error the dialog closes and submit is re-enabled without any message.
				if (dialog!=null) {
					dialog.dismiss();
				}
				tvReg.setEnabled(true);
			}
		});
		post.setOnProgressListener(new HttpMultipartPost.OnProgressListener() {
			@Override
			public void onProgress(int num) {
			}
		});	
		post.execute();
	}

	/*
	 * 重写返回按钮的方法
	 */
	@Override
	public void onBackPressed() {
		// Prompts only while an upload task exists and has not finished; yes cancels the task and
		// re-enables submit, no just closes the dialog.
		if (post!=null) {
			if (post.getStatus()!=null && post.getStatus()!=AsyncTask.Status.FINISHED) {
				Dialog dialog = new AlertDialog.Builder(context)   
				.setMessage("你确定取消上传吗")   
				.setPositiveButton("是",   
						new DialogInterface.OnClickListener() {   
					@Override  
					public void onClick(DialogInterface dialog, int which) {   
						post.cancel(true);
						CusTomToast.showToast(context, "已经取消上传", 1);
						tvReg.setEnabled(true);
					}   
				})   
				.setNegativeButton("否",   
						new DialogInterface.OnClickListener() {   
					@Override  
					public void onClick(DialogInterface dialog, int which) {   
						dialog.dismiss();
					}   
				}).create();  
				dialog.show();  
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat events from a held key are ignored; during an unfinished upload the back key is
		// routed to the cancel prompt and consumed, otherwise the screen finishes.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (post!=null && post.getStatus()!=null && post.getStatus()!=AsyncTask.Status.FINISHED) {
				onBackPressed();
				return true;
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 *取回选择的图片路径
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Switching on resultCode first means cancelled or failed returns leave the photo list
		// unchanged.
		switch (resultCode) {			
		case RESULT_OK:
			switch (requestCode) {
			case RESULT_CHECK_PIC:
				if (data!=null) {
					// The picker's list replaces the previous selection entirely, with the
					// placeholder put back at the front.
					ArrayList<String> stringArrayList = data.getExtras().getStringArrayList("imgs");
					if (stringArrayList!=null) {
						pics.clear();
						pics.add("");
						pics.addAll(stringArrayList);
						pAdapter.notifyDataSetChanged();
					}
				}
				break;
			case RESULT_SHOW_PIC:
				if (data!=null && data.getStringExtra("picPath")!=null) {
					// The preview returns the path to drop; remove(Object) deletes its first match
					// from pics before the grid refreshes.
					pics.remove(data.getStringExtra("picPath"));
					pAdapter.notifyDataSetChanged();
				}
				break;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
