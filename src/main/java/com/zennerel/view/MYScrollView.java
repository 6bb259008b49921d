/*
 * Wraps a single vertical LinearLayout in a scroll view and adds pull-to-refresh at the top and
 * load-more at the bottom. The header sits above the content with a negative top margin equal to
 * its own height, so it stays hidden until resetHeaderHeight shrinks that margin as the finger
 * moves. A release past that height locks the header open and calls OnRefreshListener.
 * onScrollChanged tracks whether the view is at the top or bottom and, at the bottom, calls
 * OnLoadListener. The flags isRefreshing and isLoading hold off further gestures and callbacks
 * until the caller reports back with setRefreshComplete, setLoadComplete or setNotMoreData.
 */
package com.zennerel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.MyMainScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MYScrollView extends MyMainScrollView {

	private LinearLayout layout, header, footer;// 内容布局，头布局，底部布局
	private ProgressBar pb, fPb;// 头部进度条，底部进度条
	private ImageView iv;// 箭头
	private TextView tvStatu, tvRefreshTime, fStatu;// 状态文字，刷新时间，底部状态文字
	private RotateAnimation animation;// 旋转动画
	private RotateAnimation reverseAnimation;// 反转旋转动画
	/**
	 * Header height in pixels. The constructor reassigns it from PhoneUtil.dip2px(80). It is also
	 * the hidden header's negative top margin and the pull distance needed to trigger a refresh.
	 */
	private int topMargin = 80;// 头部视图的默认高度
	/**
	 * y1 is the raw screen Y of the last ACTION_DOWN, and y2 is the last Y read while at the top.
	 * Their difference is the pull distance, which is positive when dragging down.
	 */
	private float y1 = 0, y2 = 0;// Y的坐标
	private boolean isRefreshing = false;// 是否正在刷新中
	private OnRefreshListener onRefreshListener;// 下拉刷新监听器
	private boolean isTop = true;// 是否在顶部
	private boolean isLoading = false;// 是否正在加载更多
	private boolean isBottom = false;// 是否在底部
	/**
	 * Cleared by setNotMoreData and set again only by setRefreshComplete, so after the last page
	 * load-more stays off until the next refresh completes.
	 */
	private boolean canLoad = true;// 是否可以加载更多
	private OnLoadListener onLoadListener;// 上拉加载更多监听器
	private String lastRefreshTime = "";// 上次刷新的时间
	/**
	 * Changed only through setLoadEnabled, independently of canLoad.
	 */
	private boolean isLoadEnabled = true;// 是否可以加载

	public MYScrollView(Context context) {
		super(context);
		// Must run before init, because addHeaderView sizes the header and its negative margin
		// from topMargin.
		topMargin = PhoneUtil.dip2px(80);
		init(context);
	}

	/**
	 * @Description: 进行初始化操作
	 */
	public void init(Context context) {

		// Arrow flip used once the pull passes the threshold: 0 to -180 degrees about its centre
		// over 100 ms. Fill-after keeps the arrow in its final position after the animation ends.
		animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);

		// Turns the arrow back from -180 to 0 when the pull drops below the threshold again.
		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(100);
		reverseAnimation.setFillAfter(true);

		addHeaderView(context);

		// Callers put their content into this layout through getLayoutView. The header is its
		// first child, and the footer is appended later as its last.
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(layout, params);
		// The header built here is the instance stored in header, iv, pb and the text fields,
		// which all later methods update.
		layout.addView(addHeaderView(context));

	}

	/**
	 * @Description: 设置头布局视图
	 */
	public View addHeaderView(Context context) {

		header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, topMargin);
		// The negative margin equal to the height pulls the header fully above the layout's top
		// edge. For example, with topMargin 160 the margin is -160 and nothing of the header
		// shows.
		params.topMargin = -topMargin;
		header.setLayoutParams(params);

		// The arrow and the progress bar share one FrameLayout slot; the touch code shows one and
		// hides the other.
		FrameLayout fl = new FrameLayout(context);
		LinearLayout.LayoutParams flParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
		header.addView(fl, flParams);

		iv = new ImageView(context);
		iv.setVisibility(View.GONE);
		iv.setImageResource(R.drawable.pull_to_refresh_arrow);
		LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT, Gravity.CENTER);
		fl.addView(iv, ivParams);

		pb = new ProgressBar(context);
		pb.setPadding(PhoneUtil.dip2px(10), PhoneUtil.dip2px(10), PhoneUtil.dip2px(10), PhoneUtil.dip2px(10));
		pb.setVisibility(View.GONE);
		fl.addView(pb, ivParams);

		LinearLayout llInfo = new LinearLayout(context);
		llInfo.setGravity(Gravity.CENTER_VERTICAL);
		llInfo.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams llInfoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
		// This 15 is applied in raw pixels rather than converted through dip2px like the other
		// sizes.
		llInfoParams.setMargins(15, 0, 0, 0);
		header.addView(llInfo, llInfoParams);

		tvStatu = new TextView(context);
		tvStatu.setText("下拉刷新");
		tvStatu.setTextColor(Color.parseColor("#BBBBBB"));
		LinearLayout.LayoutParams tvStatuParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llInfo.addView(tvStatu, tvStatuParams);

		tvRefreshTime = new TextView(context);
		tvRefreshTime.setText("上次刷新：");
		tvRefreshTime.setTextColor(Color.parseColor("#BBBBBB"));
		llInfo.addView(tvRefreshTime, tvStatuParams);
		return header;
	}

	// 增加底部视图
	public void addFooterView(Context context) {
		// The footer exists only after a caller invokes this. Every method that touches footer,
		// fPb or fStatu checks footer for null first.
		footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, topMargin);

		fPb = new ProgressBar(context);
		fPb.setVisibility(View.GONE);
		LinearLayout.LayoutParams fPbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		footer.addView(fPb, fPbParams);

		fStatu = new TextView(context);
		fStatu.setText("上拉加载");
		fStatu.setTextColor(Color.parseColor("#BBBBBB"));
		LinearLayout.LayoutParams fStatuParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		fStatuParams.setMargins(15, 0, 0, 0);
		footer.addView(fStatu, fStatuParams);

		layout.addView(footer, params);

	}

	// 移除底部视图
	public void removefooterView() {
		// After removal, onScrollChanged adds the footer back to the layout when the next load is
		// triggered, as long as footer is non-null.
		layout.removeView(footer);
	}

	/**
	 * @Description: 获得当前界面的视图组件
	 */
	public LinearLayout getLayoutView() {
		return layout;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The press position is also recorded here, so the pull distance has a start point
			// even when onTouchEvent does not receive the down event, for example when a child
			// view handles it.
			y1 = ev.getRawY();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/*
	 * 监听用户下拉的距离，从而进行界面的调整
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While a refresh or load is pending, gestures only scroll: the header is not moved and no
		// second callback can start.
		if (isRefreshing || isLoading) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			y1 = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Any move shows the arrow and hides the spinner, even when the view is not at the
			// top.
			iv.setVisibility(View.VISIBLE);
			pb.setVisibility(View.GONE);
			if (isTop) {
				y2 = ev.getRawY();
				// Pull distance in raw pixels. Pressing at 300 and moving to 420 gives 120, which
				// resetHeaderHeight turns into a top margin of 120 - topMargin.
				int distance = (int) (y2 - y1);
				resetHeaderHeight(distance);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isTop) { // 到达顶部
				y2 = ev.getRawY();
				int distance = (int) (y2 - y1);
				// With topMargin 160, releasing after 120px hides the header again, while
				// releasing after 200px locks it fully open and starts a refresh.
				if (distance < topMargin) {
					resetHeaderHeight(-topMargin);
				} else {
					// resetHeaderHeight treats 10000 as the fully open case, with a margin of 0.
					resetHeaderHeight(10000);
					iv.setVisibility(View.GONE);
					pb.setVisibility(View.VISIBLE);
					tvStatu.setText("正在刷新");
					tvRefreshTime.setText("上次刷新：" + lastRefreshTime); // 更新刷新时间
					isRefreshing = true; // 设置刷新标识
					if (onRefreshListener != null)
						onRefreshListener.onRefresh();// 调用回调接口
				}
			} else if (!isBottom) {
				// Away from both ends, upResetHeaderHeight either snaps the header closed or, if
				// it is still fully open, marks a refresh and calls the listener.
				upResetHeaderHeight((int) (y2 - y1));
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Being within one pixel of the top counts as the top, which enables pull-to-refresh in
		// onTouchEvent.
		if (this.getScrollY() <= 1) {
			isTop = true;
		} else {
			isTop = false;
		}
		// The view is at the bottom once the lower edge of the visible window reaches the full
		// scroll range.
		if (this.getScrollY() + this.getHeight() >= computeVerticalScrollRange()) {
			isBottom = true;
		} else {
			isBottom = false;
		}
		// Load-more fires only when every gate is open: at the bottom, more data possible, nothing
		// pending, a listener set and loading enabled.
		if (isBottom && canLoad && !isRefreshing && !isLoading && (onLoadListener != null && isLoadEnabled)) {
			// The last recorded pull must not be downward. For example, y1 500 and y2 320 give
			// -180 and qualify, while a downward pull does not.
			if (y2 - y1 < 1) {
				if (footer != null) {
					if (footer.getParent() == null) {
						layout.addView(footer);
					}
					fPb.setVisibility(View.VISIBLE);
					fStatu.setText("正在加载");
				}
				// Set before the callback so that scroll events during onLoad fail the gate above
				// and cannot start a second load.
				isLoading = true;
				onLoadListener.onLoad();
			}
		}
	}

	/**
	 * @Description: 简单的修改头视图顶布局Margin
	 */
	public void upResetHeaderHeight(int y) {
		// Only the current margin matters. At 0 or more, the header stays open and a refresh
		// starts; otherwise it snaps closed and isRefreshing is cleared.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) header.getLayoutParams();

		if (params.topMargin >= 0) // 显示提示框
		{
			params.topMargin = 0;
			header.setLayoutParams(params);
			isRefreshing = true; // 设置刷新标识
			if (onRefreshListener != null)
				onRefreshListener.onRefresh();// 调用回调接口
		} else // 隐藏提示框
		{
			isRefreshing = false;
			params.topMargin = -topMargin;
			header.setLayoutParams(params);
		}
	}

	/**
	 * @Description: 根据用户滑动的距离修改头视图顶布局的Margin距离
	 */
	public void resetHeaderHeight(int y) {
		// 获得头视图的布局参数
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) header.getLayoutParams();
		// Any y at or below -topMargin fully hides the header, and 10000 fully opens it. Any other
		// non-negative y gives a margin of y - topMargin, so y 40 with topMargin 160 gives -120. A
		// negative y above -topMargin leaves the margin unchanged.
		if (y <= -topMargin) {
			params.topMargin = -topMargin; // 更新头视图的显示效果
			header.setLayoutParams(params);
		} else if (y == 10000) {
			params.topMargin = 0;// 更新头视图的显示效果
			header.setLayoutParams(params);
		} else if (y >= 0) {
			params.topMargin = y + (-topMargin);// 更新头视图的显示效果
			header.setLayoutParams(params);
		}
		// 头视图露出时隐藏底部加载更多
		int topMargin1 = params.topMargin;
		// Once any part of the header shows, the footer is hidden; setRefreshComplete makes it
		// visible again.
		if (topMargin1 > -topMargin) {
			if (footer != null) {
				footer.setVisibility(View.GONE);
			}
		}
		// 设置动画效果
		if (topMargin1 < 0) {
			// The identity check means the animation and texts change only when the threshold is
			// crossed, not on every move event.
			if (iv.getAnimation() != reverseAnimation) {
				iv.clearAnimation();
				iv.setAnimation(reverseAnimation);
				tvStatu.setText("下拉刷新");
				tvRefreshTime.setText("上次刷新：" + lastRefreshTime);// 更新刷新时间
			}
		} else {
			if (iv.getAnimation() != animation) {
				iv.clearAnimation();
				iv.setAnimation(animation);
				tvStatu.setText("松开刷新");
				tvRefreshTime.setText("上次刷新：" + lastRefreshTime);// 更新刷新时间
			}
			// Exactly at the threshold, the flip animation is cleared from the arrow.
			if (topMargin1 == 0) {
				if (iv.getAnimation() == animation) {
					iv.clearAnimation();
				}
			}
		}
	}

	/**
	 * @Description: 刷新完成后重置头布局
	 */
	public void setRefreshComplete() {
		// Hides the header and ends the refresh. Restoring canLoad lets load-more work again after
		// setNotMoreData.
		resetHeaderHeight(-topMargin);
		isRefreshing = false;
		canLoad = true;
		if (footer != null && footer.getParent() == layout) {
			footer.setVisibility(View.VISIBLE);
		}
		if (footer != null) {
			fStatu.setText("正在加载");
		}
		// The time is stored now but shown only the next time the header texts are set during a
		// pull or refresh.
		lastRefreshTime = getStringDate();
		// Returns to the top of the content once the header is hidden.
		scrollTo(0, 0);
		smoothScrollTo(0, 0);
	}

	public void setLoadComplete() {
		// Clears the pending flag so onScrollChanged can fire the next load when the bottom is
		// reached again.
		isLoading = false;
		if (footer != null) {
			fPb.setVisibility(View.GONE);
			fStatu.setText("上拉加载");
		}
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/**
	 * 下拉刷新监听
	 */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * 上拉加载更多监听
	 */
	public interface OnLoadListener {
		public void onLoad();
	}

	/**
	 * 已经无更多数据显示
	 * 
	 */
	public void setNotMoreData() {
		// Turns load-more off until setRefreshComplete sets canLoad back to true.
		canLoad = false;
		isLoading = false;
		if (footer != null) {
			fPb.setVisibility(View.GONE);
			fStatu.setText("木更多了");
		}
	}

	/**
	 * 设置是否自动加载更多（默认是true）
	 * 
	 */
	public void setLoadEnabled(boolean b) {
		isLoadEnabled = b;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getStringDate() {
		Date currentTime = new Date();
		// Formats in 24-hour hours:minutes:seconds, such as 14:05:09, using the default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

}
