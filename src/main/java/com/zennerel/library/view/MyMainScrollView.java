/*
 * Extends ScrollView to report its scroll position and to decide, for each gesture, whether it or
 * its children take touch moves. onInterceptTouchEvent first recomputes isBottom, records the raw
 * Y on down and sets the direction flag on move, then picks an outcome from isBottom, down and
 * scrollable. onTouchEvent and a Handler poll pass scrollY to OnScrollListener, including the
 * fling after release. onOverScrolled tells OnScrollChangedListener whether the bottom has been
 * reached.
 */
package com.zennerel.library.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyMainScrollView extends ScrollView {

	private OnScrollListener onScrollListener;

	/**
	 * 主要是用在用户手指离开MyScrollView，MyScrollView还在继续滑动，我们用来保存Y的距离，然后做比较
	 */
	private int lastScrollY;

	/**
	 * Only read when down is false; then false leaves the move to children. When down is true this
	 * flag has no effect.
	 */
	private boolean scrollable = true;


	public boolean isBottom = false;
	private float y1 = 0;
	private float y2 = 0;
	/**
	 * True when the finger has moved up or not at all since ACTION_DOWN (y2 - y1 <= 0), and false
	 * when it has moved down.
	 */
	public boolean down = true;//判断上滑下滑

	/**
	 * 当ScrollView滚动到底部的监听
	 */
	public interface OnScrollChangedListener {
		void onScroll(boolean isBottom);
	}

	public MyMainScrollView(Context context) {
		super(context, null);
	}

	public MyMainScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public MyMainScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
		// Counts as bottom when the visible bottom edge reaches the content range: scrollY 600
		// plus height 400 against a range of 1000 is bottom.
		if (getScrollY() + this.getHeight() >= computeVerticalScrollRange()) {
			isBottom = true;// 判断是否滑到底部
		} else {
			isBottom = false;
		}

	}

	/**
	 * 滚动的回调接口
	 */
	public interface OnScrollListener {
		/**
		 * 回调方法， 返回MyScrollView滑动的Y方向距离
		 * 
		 * @param scrollY
		 *            、
		 */
		public void onScroll(int scrollY);
	}

	/**
	 * 设置滚动接口
	 * 
	 * @param onScrollListener
	 */
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	/**
	 * 用于用户手指离开MyScrollView的时候获取MyScrollView滚动的Y距离，然后回调给onScroll方法中
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		// Each run reposts itself after 5 ms while scrollY differs from the last reading, so
		// polling stops at the first pair of equal readings. Every run, the last one included,
		// reports scrollY.
		public void handleMessage(Message msg) {
			int scrollY = MyMainScrollView.this.getScrollY();
			// 此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
			}
			if (onScrollListener != null) {
				onScrollListener.onScroll(scrollY);
			}

		};

	};

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = false;
		if (getScrollY() + this.getHeight() >= computeVerticalScrollRange()) {
			isBottom = true;// 判断是否滑到底部
		} else {
			isBottom = false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			y1 = ev.getRawY();
			return super.onInterceptTouchEvent(ev);

		case MotionEvent.ACTION_MOVE:
			y2 = ev.getRawY();
			if (y2 - y1 <= 0) {
				down = true;
			} else
				down = false;
			break;
		case MotionEvent.ACTION_UP:
			y2 = ev.getRawY();
			// A release within 5 px of the press returns false before the direction logic runs,
			// which leaves taps to children.
			if (Math.abs(y1 - y2) < 5) {
				return ret;
			}
			break;
		default:
			break;
		}
		// 滑到底部后往上滑，SrcollView的事件分发交给子控件拦截；
		// 滑到底部后往下滑，由SrcollView拦截，可设置是否滑动；
		// 没有滑到底部，设置是往上滑还是往下滑，进行事件分发；
		if (isBottom) {
			// At the bottom, a finger moving up gives the event to children; a finger moving down
			// lets ScrollView decide unless scrolling is disabled.
			if (down||!scrollable) {
				ret = false;
			} else {
				ret = super.onInterceptTouchEvent(ev);
			}
		} else {
			if (down) {
				ret = super.onInterceptTouchEvent(ev);
			} else {
				// Not at the bottom with the finger moving down: intercept when scrollable,
				// otherwise ret stays false.
				if(scrollable)
					ret = true;
			}
		}
		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (onScrollListener != null) {
			lastScrollY = this.getScrollY();
			onScrollListener.onScroll(lastScrollY);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// Starts the polling loop 20 ms after release to follow a fling.
			handler.sendMessageDelayed(handler.obtainMessage(), 20);
			break;
		}
		return super.onTouchEvent(ev);
	}

	private OnScrollChangedListener onScrollChangedListener;

	@SuppressLint("NewApi")
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		// 计算滑到底部
		if (getScrollY() + this.getHeight() >= computeVerticalScrollRange()) {
			isBottom = true;// 判断是否滑到底部
		} else {
			isBottom = false;
		}
		if (onScrollChangedListener != null) {
			onScrollChangedListener.onScroll(isBottom);
		}
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	public void setOnScrollChangedListener(
			OnScrollChangedListener onScrollChangedListener) {
		this.onScrollChangedListener = onScrollChangedListener;
	}

}
