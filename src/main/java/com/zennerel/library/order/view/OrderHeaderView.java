/*
 * Shows an order's status label and, for state "2", a payment countdown. initData maps the state
 * code to a label and, for "2", starts a Timer whose background thread decrements createTime once
 * a second and sends a message to handler. The handler formats the remaining seconds, adds the
 * countdown views on the first tick, and shows the text. When createTime reaches 1 the expiry
 * listener fires. The timer cancels itself on the next tick, or onDetoryHandle cancels it earlier.
 */
package com.zennerel.library.order.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OrderHeaderView extends LinearLayout {

	private Context context;

	protected ComTextView txtOrderStatus;

	/**
	 * Despite its name, this holds the remaining seconds of the countdown. It is set from
	 * remainTime and decremented by timeRun.
	 */
	private long createTime = 0;

	private Timer timer;

	protected ComTextView txtTimeTag;
	protected ComTextView txtTime;

	@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
	private SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");

	private OnOutTimeLintener onOutTimeLintener;

	/**
	 * Built on the thread that constructs the view, so messages from the Timer thread are handled
	 * there and text views are touched only on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String time = getTimeDiff();
			if(txtTime == null) {
				addTimeView(context);
			}
			// The countdown views are created here, on the first tick, rather than in init, so
			// orders not in state "2" never get them.
			txtTime.setText("" + time);
		}
	};

	private TimerTask timeRun = new TimerTask() {
		@Override
		public void run() {
			// Tracing from 2: the tick lowers it to 1 and sends a message, whose getTimeDiff call
			// fires the expiry listener. The next tick sees 1 and cancels the timer. A starting
			// value of 1 or less never sends a message, so the listener never fires.
			if(createTime > 1) {
				createTime--;
				handler.sendEmptyMessage(1);
			} else {
				timer.cancel();
			}
		}
	};

	public OrderHeaderView(Context context) {
		super(context);
		this.context = context;
		init(context, null);
	}

	public OrderHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
		setBackgroundResource(R.drawable.bottom_line_e1e1e1);
		setGravity(Gravity.CENTER_VERTICAL);
		/** 订单状态 **/
		txtOrderStatus = new ComTextView(context);
		txtOrderStatus.setText("订单状态：");
		txtOrderStatus.setGravity(Gravity.CENTER_VERTICAL);
		txtOrderStatus.setTextSize(0, PhoneUtil.px2sp(24));
		txtOrderStatus.setTextColor(Color.parseColor("#333333"));
		LinearLayout.LayoutParams txtOrderStatusParams = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		txtOrderStatusParams.setMargins(PhoneUtil.dip2px(12),0, 0, 0);
		addView(txtOrderStatus, txtOrderStatusParams);
	}

	public void addTimeView(Context context) {
		/** 支付剩余时间文字说明 **/
		txtTimeTag = new ComTextView(context);
		txtTimeTag.setText("支付倒计时：");
		txtTimeTag.setGravity(Gravity.CENTER_VERTICAL);
		txtTimeTag.setTextSize(0, PhoneUtil.px2sp(24));
		txtTimeTag.setTextColor(Color.parseColor("#333333"));
		LinearLayout.LayoutParams txtTimeTagParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
		addView(txtTimeTag, txtTimeTagParams);
		
		

		/** 支付剩余时间 **/
		txtTime = new ComTextView(context);
		txtTime.setGravity(Gravity.CENTER_VERTICAL);
		txtTime.setTextSize(0, PhoneUtil.px2sp(24));
		txtTime.setTextColor(Color.parseColor("#F64C3B"));
		LinearLayout.LayoutParams txtTimeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
		txtTimeParams.setMargins(PhoneUtil.dip2px(4), 0,PhoneUtil.dip2px(12), 0);
		addView(txtTime, txtTimeParams);
	}

	public void initData(Map<String, Object> params, String state) {
		// This parse runs for every state, so a missing or non-numeric remainTime throws
		// NumberFormatException even when no countdown is needed.
		long remainTime = Long.parseLong(params.get("remainTime") + "");
		if("2".equals(state)) {
			createTime = Long.parseLong(params.get("remainTime") + "");
			// Cancelling the previous timer keeps repeated initData calls from running two
			// countdowns on the same createTime.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			// The wrapper calls timeRun.run() directly instead of scheduling timeRun itself, so
			// the same task object can serve each new Timer.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timeRun.run();
				}
			}, 1000, 1000);
		} else {
			// The countdown views exist only after a first tick, so they are hidden only if they
			// were created.
			if (txtTime != null) {
				txtTimeTag.setVisibility(View.GONE);
				txtTime.setVisibility(View.GONE);
			}
		}

		String uState = "";
		if ("1".equals(state)) {
			uState = "待服务";
		} else if ("2".equals(state)) {
			uState = "待支付";
		} else if ("3".equals(state)) {
			uState = "服务中";
		} else if ("4".equals(state)) {
			uState = "已完成";
		} else if ("5".equals(state)) {
			uState = "支付超时";
		} else if ("7".equals(state)) {
			uState = "退款中";
		}  else if("10".equals(state)) {
			uState = "改签-待服务";
		} else if("11".equals(state)) {
			uState = "冻结";
		}else if("8".equals(state)) {
			uState = "已退款";
		}else if("9".equals(state)) {
			uState = "超时-待服务";
		}  else {
			uState = "已取消";
		}
		txtOrderStatus.setText("订单状态：" + uState);
	}

	public void onDetoryHandle() {
		if (timer != null) {
			timer.cancel();
		}
		if (handler != null) {
			handler.removeCallbacks(timeRun);
		}
	}

	public String getTimeDiff() {
		String time = null;
		// Example: createTime 125 gives m = 2 and s = 5. Each part is zero-padded to two digits
		// and joined with a full-width colon.
		if (createTime > 1) {
			long m = createTime / 60;
			long s = createTime % 60;

			time = "" + (m < 10 ? "0" + m : m) + "："
					+ (s < 10 ? "0" + s : s);
		} else {
			// The expiry toast and callback run only when a listener is set. Either way the method
			// returns null here.
			if(onOutTimeLintener != null) {
				Toast.makeText(context, "抱歉！该订单已过期", Toast.LENGTH_SHORT).show();
				onOutTimeLintener.onOutTime();
			}
		}

		return time;
	}
	
	public void setOnOutTimeLintener(OnOutTimeLintener onOutTimeLintener) {
		this.onOutTimeLintener = onOutTimeLintener;
	}
	
	public interface OnOutTimeLintener {
		public void onOutTime();
	}

}
