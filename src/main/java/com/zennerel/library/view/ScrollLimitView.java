/*
 * A ScrollView that tells a listener whether the user is dragging down while already scrolled to
 * the top, and reports each drag's direction to an enclosing MyMainScrollView. Unlike the list
 * version, it consumes such a pull-down move itself instead of scrolling. isTop comes from
 * getScrollY, read at the press and again on every touch event.
 */
package com.zennerel.library.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * 限制拉动的ScrollView
 */
public class ScrollLimitView extends ScrollView implements AbsListView.OnScrollListener {

    /**
     * 是否位于列表顶端
     */
    private boolean isTop = true;
    /**
     * 按下Y轴坐标
     */
    private float y1 = 0;
    /**
     * 滑动后的y轴坐标
     */
    private float y2 = 0;


    /**
     *  外层ScrollView
     */
    private MyMainScrollView scrollView;
    /**
     * 设置触摸监听
     */
    private OnChildScrollUpListener onChildScrollUpListener;

    public ScrollLimitView(Context context) {
        super(context);
    }

    /**
     * @param scrollView 修改滑动时判断
     */
    public void setMyMainScrollView(MyMainScrollView scrollView){
        this.scrollView=scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                y1 = ev.getRawY();
                // A scroll offset of 0 or less counts as the top.
                if (getScrollY() <= 0) {
                    isTop = true;
                } else {
                    isTop = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                y2 = ev.getRawY();
                    if (scrollView != null) {
                        // Same rule as the list version: true when the finger has moved up or
                        // stayed still since the press (y2 <= y1).
                        scrollView.down = y2 - y1 > 0 ? false : true;
                    }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // isTop is re-read here because the content may have scrolled since the press recorded by
        // onInterceptTouchEvent.
        if (getScrollY() <= 0) {
            isTop = true;
        } else {
            isTop = false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                y2 = ev.getRawY();
                if (isTop) {
                    if (y1 - y2 < 0) {
                        // 位于顶端且向下拉动时通知监听并消费事件
                        if (onChildScrollUpListener != null) {
                            onChildScrollUpListener.onChildScrollUp(true);
                        }
                        // Returning true skips super.onTouchEvent, so the ScrollView does not
                        // handle this pull-down move. y1 still comes from the press seen in
                        // onInterceptTouchEvent.
                        return true;

                    } else {
                        if (onChildScrollUpListener != null) {
                            onChildScrollUpListener.onChildScrollUp(false);
                        }
                    }
                } else {
                    if (onChildScrollUpListener != null) {
                        onChildScrollUpListener.onChildScrollUp(false);
                    }
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    public void onScroll(AbsListView lv, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public void onScrollStateChanged(AbsListView lv, int scrollState) {

    }

    /**
     *
     * @param onChildScrollUpListener TouchListener
     */
    public void setOnChildScrollUpListener(OnChildScrollUpListener onChildScrollUpListener){
        this.onChildScrollUpListener = onChildScrollUpListener;
    }

    public interface OnChildScrollUpListener {
        /**
         * isTop is true only while scrolled to the top and the finger is moving down.
         */
        void onChildScrollUp(boolean isTop);
    }
}
