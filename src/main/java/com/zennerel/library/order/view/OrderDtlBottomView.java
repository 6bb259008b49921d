/*
 * Builds the row of action buttons for an order detail screen from an order state code. initView
 * clears the layout, then picks the buttons for that state through the factory methods. It anchors
 * the first button to the right edge and places a second one to its left by its fixed id. Each
 * factory attaches the listener stored at the time it runs, so setOnclickLintener has to come
 * before initView. The comment button from state "4" is also kept in a field and returned by
 * getComView.
 */
package com.zennerel.library.order.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;

/**
 * A RelativeLayout whose children are rebuilt by each initView call.
 */
public class OrderDtlBottomView extends RelativeLayout{

	/**
	 * Read by every factory method when it builds a button. Changing it later does not reach
	 * buttons already shown, so call initView again after setting a new listener.
	 */
	private OnClickListener onClickListener;

	/**
	 * The constructor's context. Every factory builds its buttons with it, not with the context
	 * passed to initView.
	 */
	private Context context;

	/**
	 * Assigned only in the state "4" branch of initView. Other states leave whatever value an
	 * earlier call stored.
	 */
	private Button comView;

	public OrderDtlBottomView(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public OrderDtlBottomView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 初始化数据状态
	 * @param state
	 * 1待服务
	 * 2待支付
	 * 3服务中
	 * 4已完成
	 * 5支付超时
	 * 6已取消
	 * @param isComment
	 * 0未评论
	 * 1已评论
	 * @param mRemainTime
	 * 支付剩余时间
	 * @param isRefund
	 * 1可申请退款
	 * 0不可申请退款
	 * @param isPackage
	 */
	public void initView(Context contexy,String state,String isComment,long mRemainTime,String isRefund,String isPackage) {
		// Clears the previous buttons so repeated calls with new states don't pile up children.
		// The fixed ids used for LEFT_OF also stay unique within this layout.
		removeAllViews();
		// Equality is tested against string literals, so a null state matches no branch and falls
		// to the final else, which shows a delete button.
		if("1".equals(state)) {
			Button changeView = changeView(R.drawable.bg_stroke_0932, Color.parseColor("#999999"));
			RelativeLayout.LayoutParams changeViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(30));
			changeViewParams.setMargins(0, 0, PhoneUtil.dip2px(12), 0);
			// A value of -1 is RelativeLayout.TRUE. It pins this button to the right edge; the
			// 12dp right margin keeps it off the border.
			changeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
			changeViewParams.addRule(RelativeLayout.CENTER_VERTICAL,-1);
			addView(changeView, changeViewParams);

		
			// isRefund must not be null in state "1", because equals is called on it directly.
			// Only "1" adds the cancel button.
			if(isRefund.equals("1")) {
				Button cancelView = cancelView(R.drawable.bg_stroke_0932,Color.parseColor("#999999"));
				RelativeLayout.LayoutParams cancelViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(30));
				cancelViewParams.setMargins(0, 0, PhoneUtil.dip2px(10), 0);
				// LEFT_OF resolves through getId, which works because changeView always sets id
				// 3009. The cancel button with its 10dp right margin sits just left of it.
				cancelViewParams.addRule(RelativeLayout.LEFT_OF,changeView.getId());
				cancelViewParams.addRule(RelativeLayout.CENTER_VERTICAL,-1);
				addView(cancelView, cancelViewParams);
			}
			
		} else if("2".equals(state)) {

			/**立即支付**/
			Button payView = toPayView(R.drawable.bg_stroke_r32,Color.parseColor("#E33B6A"));
			RelativeLayout.LayoutParams payViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(30));
			payViewParams.setMargins(0, 0, PhoneUtil.dip2px(12), 0);
			payViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
			payViewParams.addRule(RelativeLayout.CENTER_VERTICAL,-1);
			addView(payView, payViewParams);
			// State "2" shows pay on the right (id 3002) and cancel to its left.
			Button cancelView = cancelView(R.drawable.bg_stroke_0932,Color.parseColor("#999999"));
			RelativeLayout.LayoutParams cancelViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(30));
			cancelViewParams.setMargins(0, 0, PhoneUtil.dip2px(10), 0);
			cancelViewParams.addRule(RelativeLayout.LEFT_OF,payView.getId());
			cancelViewParams.addRule(RelativeLayout.CENTER_VERTICAL,-1);
			addView(cancelView, cancelViewParams);

		} else if("3".equals(state)) {

		} else if("4".equals(state)) {
			// Built with the factory text 去评价. That text stays only when isComment is null;
			// otherwise the lines below replace it.
			comView = toCommentView(R.drawable.bg_stroke_r32,Color.parseColor("#E33B6A"));
			RelativeLayout.LayoutParams comViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(30));
			comViewParams.setMargins(0, 0, PhoneUtil.dip2px(12), 0);
			comViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
			comViewParams.addRule(RelativeLayout.CENTER_VERTICAL,-1);
			addView(comView, comViewParams);

			Button delView = delView(R.drawable.bg_stroke_0932,Color.parseColor("#999999"));
			RelativeLayout.LayoutParams delViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(30));
			delViewParams.setMargins(0, 0, PhoneUtil.dip2px(10), 0);
			delViewParams.addRule(RelativeLayout.LEFT_OF,comView.getId());
			delViewParams.addRule(RelativeLayout.CENTER_VERTICAL,-1);
			addView(delView, delViewParams);

			// "1" gives 查看评论 and any other non-null value gives 去评论. For example, isComment "0"
			// shows 去评论.
			if(isComment != null) {
				if("1".equals(isComment)) {
					comView.setText("查看评论");
				} else {

					comView.setText("去评论");
				}
			}

		} else if("5".equals(state)) {
			
			// The rebook button is built and added, but it is set to GONE at the end of this
			// branch, so only the delete button is visible in state "5".
			Button reBookView = reBookView(R.drawable.bg_stroke_0932,Color.parseColor("#999999"));
			RelativeLayout.LayoutParams reBookViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(30));
			reBookViewParams.setMargins(0, 0, PhoneUtil.dip2px(10), 0);
			reBookViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
			reBookViewParams.addRule(RelativeLayout.CENTER_VERTICAL,-1);
			addView(reBookView, reBookViewParams);
			
			Button delView = delView(R.drawable.bg_stroke_0932,Color.parseColor("#999999"));
			RelativeLayout.LayoutParams delViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(30));
			delViewParams.setMargins(0, 0, PhoneUtil.dip2px(10), 0);
			delViewParams.addRule(RelativeLayout.LEFT_OF,reBookView.getId());
			delViewParams.addRule(RelativeLayout.CENTER_VERTICAL,-1);
			addView(delView, reBookViewParams);
			
			reBookView.setVisibility(View.GONE);

		} else if("7".equals(state)) {
			// State "7" shows a single refund-details button on the right, with 10dp margins on
			// both sides.
			Button refundView = toRefundView(R.drawable.bg_stroke_r32,Color.parseColor("#E33B6A"));
			RelativeLayout.LayoutParams refundViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(30));
			refundViewParams.setMargins(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10), 0);
			refundViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
			refundViewParams.addRule(RelativeLayout.CENTER_VERTICAL,-1);
			addView(refundView, refundViewParams);
		} else if("10".equals(state)) {
			// State "10" shows a single button (id 3011) on the right. States "3" and "11" add
			// nothing and leave the bar empty.
			Button linkBtcView = linkBtc(R.drawable.bg_stroke_r32,Color.parseColor("#E33B6A"));
			RelativeLayout.LayoutParams linkBtcViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(30));
			linkBtcViewParams.setMargins(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(12), 0);
			linkBtcViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
			linkBtcViewParams.addRule(RelativeLayout.CENTER_VERTICAL,-1);
			addView(linkBtcView, linkBtcViewParams);
		} else if("11".equals(state)) {
			
		}else if("8".equals(state)) {
			// State "8" shows refund details on the right and delete to its left, anchored by id
			// 3004.
			Button refundView = toRefundView(R.drawable.bg_stroke_r32,Color.parseColor("#E33B6A"));
			RelativeLayout.LayoutParams refundViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(30));
			refundViewParams.setMargins(0, 0, PhoneUtil.dip2px(12), 0);
			refundViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
			refundViewParams.addRule(RelativeLayout.CENTER_VERTICAL,-1);
			addView(refundView, refundViewParams);
			
			Button delView = delView(R.drawable.bg_stroke_0932,Color.parseColor("#999999"));
			RelativeLayout.LayoutParams delViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(30));
			delViewParams.setMargins(0, 0, PhoneUtil.dip2px(10), 0);
			delViewParams.addRule(RelativeLayout.LEFT_OF,refundView.getId());
			delViewParams.addRule(RelativeLayout.CENTER_VERTICAL,-1);
			addView(delView, delViewParams);
			
		}else if("9".equals(state)) {
			// State "9" shows only the change button, laid out the same way as in state "1" but
			// never with cancel.
			Button changeView = changeView(R.drawable.bg_stroke_0932, Color.parseColor("#999999"));
			RelativeLayout.LayoutParams changeViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(30));
			changeViewParams.setMargins(0, 0, PhoneUtil.dip2px(12), 0);
			changeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
			changeViewParams.addRule(RelativeLayout.CENTER_VERTICAL,-1);
			addView(changeView, changeViewParams);

		}  else {
			// Fallback for state "6", null and any code not listed above: one delete button on the
			// right.
			Button delView = delView(R.drawable.bg_stroke_0932,Color.parseColor("#999999"));
			RelativeLayout.LayoutParams delViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(30));
			delViewParams.setMargins(0, 0, PhoneUtil.dip2px(10), 0);
			delViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
			delViewParams.addRule(RelativeLayout.CENTER_VERTICAL,-1);
			addView(delView, delViewParams);
		}
	}

	/**
	 * The factories differ only in text and id. Each id is fixed (3002 to 3011) so initView can
	 * anchor with LEFT_OF and a shared click listener can branch on getId.
	 */
	public Button toPayView(int res,int color) {
		Button btnSubmit = new Button(context);
		btnSubmit.setOnClickListener(onClickListener);
		btnSubmit.setText("立即支付");
		btnSubmit.setId(3002);
		btnSubmit.setBackgroundResource(res);
		btnSubmit.setTextColor(color);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the value from PhoneUtil.px2sp(24) is applied
		// as pixels.
		btnSubmit.setTextSize(0, PhoneUtil.px2sp(24));
		btnSubmit.setGravity(Gravity.CENTER);
		return btnSubmit;
	}
	
	public Button toRefundView(int res, int color) {
		Button btnSubmit = new Button(context);
		btnSubmit.setOnClickListener(onClickListener);
		btnSubmit.setText("退款详情");
		// Id 3004 is the anchor that state "8" uses to place the delete button.
		btnSubmit.setId(3004);
		btnSubmit.setBackgroundResource(res);
		btnSubmit.setTextColor(color);
		btnSubmit.setTextSize(0, PhoneUtil.px2sp(24));
		btnSubmit.setGravity(Gravity.CENTER);
		return btnSubmit;
	}

	public Button cancelView(int res,int color) {
		Button btnSubmit = new Button(context);
		btnSubmit.setOnClickListener(onClickListener);
		btnSubmit.setText("取消订单");
		// Id 3005 lets the shared listener tell cancel apart from the other actions. This button
		// is always placed left of another one, never anchored itself.
		btnSubmit.setId(3005);
		btnSubmit.setBackgroundResource(res);
		btnSubmit.setTextColor(color);
		btnSubmit.setTextSize(0, PhoneUtil.px2sp(24));
		btnSubmit.setGravity(Gravity.CENTER);
		return btnSubmit;
	}
	
	public Button changeView(int res,int color) {
		Button btnSubmit = new Button(context);
		btnSubmit.setOnClickListener(onClickListener);
		btnSubmit.setText("订单变更");
		btnSubmit.setId(3009);
		btnSubmit.setBackgroundResource(res);
		btnSubmit.setTextColor(color);
		btnSubmit.setTextSize(0, PhoneUtil.px2sp(24));
		btnSubmit.setGravity(Gravity.CENTER);
		return btnSubmit;
	}
	
	public Button delView(int res,int color) {
		Button btnSubmit = new Button(context);
		btnSubmit.setOnClickListener(onClickListener);
		btnSubmit.setText("删除");
		// Id 3010 is shared by every branch that shows delete. Only one delete button is added per
		// call, so the id stays unique.
		btnSubmit.setId(3010);
		btnSubmit.setBackgroundResource(res);
		btnSubmit.setTextColor(color);
		btnSubmit.setTextSize(0, PhoneUtil.px2sp(24));
		btnSubmit.setGravity(Gravity.CENTER);
		return btnSubmit;
	}
	
	public Button linkBtc(int res,int color) {
		Button btnSubmit = new Button(context);
		btnSubmit.setOnClickListener(onClickListener);
		btnSubmit.setText("联系美容师");
		btnSubmit.setId(3011);
		btnSubmit.setBackgroundResource(res);
		btnSubmit.setTextColor(color);
		btnSubmit.setTextSize(0, PhoneUtil.px2sp(24));
		btnSubmit.setGravity(Gravity.CENTER);
		return btnSubmit;
	}

	public Button reBookView(int res,int color) {
		Button btnSubmit = new Button(context);
		btnSubmit.setOnClickListener(onClickListener);
		btnSubmit.setText("再次预约");
		// Id 3006 anchors the delete button in state "5" even though this button is hidden there.
		btnSubmit.setId(3006);
		btnSubmit.setBackgroundResource(res);
		btnSubmit.setTextColor(color);
		btnSubmit.setTextSize(0, PhoneUtil.px2sp(24));
		btnSubmit.setGravity(Gravity.CENTER);
		return btnSubmit;
	}

	public Button toCommentView(int res,int color) {
		Button btnSubmit = new Button(context);
		btnSubmit.setOnClickListener(onClickListener);
		btnSubmit.setText("去评价");
		// Id 3008 is the comment button that initView stores in comView.
		btnSubmit.setId(3008);
		btnSubmit.setBackgroundResource(res);
		btnSubmit.setTextColor(color);
		btnSubmit.setTextSize(0, PhoneUtil.px2sp(24));
		btnSubmit.setGravity(Gravity.CENTER);
		return btnSubmit;
	}

	/**
	 * Only affects buttons created after this call.
	 */
	public void setOnclickLintener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * Returns the state "4" comment button, so a caller can update its text after initView, for
	 * example once a review is posted.
	 */
	public Button getComView() {
		return comView;
	}

}
