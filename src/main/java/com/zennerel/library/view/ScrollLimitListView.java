/*
 * A ListView that tells a listener whether the user is pulling down while the list sits exactly at
 * its top, and reports each drag's direction to an enclosing MyMainScrollView. It can also load
 * data page by page through a footer. isTop is refreshed on every press and on every scroll
 * callback, and move events compare the current raw Y with the Y recorded at the press. Paging
 * depends on a call order: onLoad fires when the list comes to rest at its last row, the caller
 * then calls setCurrentStatus(true) to show the spinner, and later reports the page's size through
 * setResultSize, which updates hasMore and clears the loading flag.
 */
package com.zennerel.library.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;

/**
 * 限制拉动的ListView
 */
public class ScrollLimitListView extends ListView implements AbsListView.OnScrollListener {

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
     * 是否有下一页
     */
    private boolean hasMore = true;
    /**
     * 是否有加载更多数据
     */
    private boolean loadMore = false;
    /**
     * 是否正在加载更多数据
     */
    private boolean isLoading = false;
    /**
     * 显示数量
     */
    private int PageSize = 15;
    /**
     * 底部加载更多
     */
    private LinearLayout footer;
    /**
     * 底部加载更多中请稍后
     */
    private ProgressBar pb;
    /**
     * 提示文字...
     */
    private ComTextView txtMsg;

    /**
     * 外层ScrollView
     */
    private MyMainScrollView scrollView;

    /**
     * 设置ListView的触摸监听
     */
    private OnChildScrollUpListener onChildScrollUpListener;
    /**
     * 设置ListView的加载数据的监听
     */
    private OnLoadListener onLoadListener;

    public ScrollLimitListView(Context context) {
        super(context);
        // The list is its own scroll listener so that onScroll keeps isTop current and
        // onScrollStateChanged can trigger loading. If a caller sets a different scroll listener,
        // it replaces this one and both behaviours stop.
        setOnScrollListener(this);

        // loadMore starts false, so this call adds nothing on a new instance. The footer comes
        // from setLoadMore or setFooterView.
        init(context);
    }

    /**
     * @param scrollView 修改滑动时判断
     */
    public void setMyMainScrollView(MyMainScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void init(Context context) {
        if (loadMore) {
            setFooterView(context);
        }
    }

    /**
     * 初始化ListView
     *
     * @param context
     * @param loadMore
     */
    public void setLoadMore(Context context, boolean loadMore) {
        this.loadMore = loadMore;
        // The footer is built even when loadMore is false. setFooterView's null check means
        // repeated calls add only one footer.
        setFooterView(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used so the value does not shift when the list scrolls between
                // the press and later moves.
                y1 = ev.getRawY();
                // The list counts as at the top only when position 0 is visible and its row's top
                // edge is exactly 0. A row scrolled 5 px up has top -5, so isTop is false. With no
                // child views, isTop keeps its previous value.
                if (getFirstVisiblePosition() == 0) {
                    View topChildView = getChildAt(0);
                    if (topChildView != null) {
                        int top = topChildView.getTop();
                        if (top == 0) {
                            isTop = true;
                        } else {
                            isTop = false;
                        }
                    }
                } else {
                    isTop = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                y2 = ev.getRawY();
                if (scrollView != null) {
                    // down is true when the finger has moved up or not at all since the press. For
                    // a press at 500, a move to 480 gives -20 and sets true, while 520 gives 20
                    // and sets false.
                    scrollView.down = y2 - y1 > 0 ? false : true;
                }
                break;
        }
        // This method only records positions; the decision to intercept stays with ListView.
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                y2 = ev.getRawY();
                if (isTop) {
                    // y1 - y2 < 0 means the finger is now below the press point, so it is a
                    // downward pull. Only that case at the top reports true; every other move
                    // reports false, so the listener gets an update on each move.
                    if (y1 - y2 < 0) {
                        // 位于顶端且向下拉动时通知监听
                        if (onChildScrollUpListener != null) {
                            onChildScrollUpListener.onChildScrollUp(true);
                        }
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
        // The event is still passed to ListView, so the list keeps scrolling normally whatever the
        // listener is told.
        return super.onTouchEvent(ev);
    }

    public void onScroll(AbsListView lv, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This repeats the press-time check so isTop also follows flings and programmatic scrolls.
        if (lv.getFirstVisiblePosition() == 0) {
            View topChildView = lv.getChildAt(0);
            if (topChildView != null) {
                int top = topChildView.getTop();
                if (top == 0) {
                    isTop = true;
                } else {
                    isTop = false;
                }
            }
        } else {
            isTop = false;
        }
    }

    public void onScrollStateChanged(AbsListView lv, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                // getCount includes footer rows. With 15 items plus the footer the count is 16, so
                // this fires when position 15, the footer, is visible at rest.
                if (lv.getLastVisiblePosition() == (lv.getCount() - 1)) {
                    // 加载数据监听
                    if (onLoadListener != null && !isLoading) {
                        if (hasMore) {
                            onLoadListener.onLoad();
                        }
                    }
                }
                break;
        }
    }

    /**
     * @param onChildScrollUpListener TouchListener
     */
    public void setOnChildScrollUpListener(OnChildScrollUpListener onChildScrollUpListener) {
        this.onChildScrollUpListener = onChildScrollUpListener;
    }

    /**
     * @param onLoadListener 加载更多监听
     */
    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * @param resultSize 返回数据数量
     */
    public void setResultSize(int resultSize) {
        // Without a footer, only isLoading is reset and hasMore keeps its last value. txtMsg and
        // pb exist whenever footer does, because they are created together.
        if (footer != null) {
            // A short page means no next page. With PageSize 15, results of 0 or 10 set hasMore
            // false and show the no-more text, while 15 or more keep paging on.
            if (resultSize <= 0) {
                hasMore = false;
                txtMsg.setText("木有更多");
            } else if (resultSize > 0 && resultSize < PageSize) {
                hasMore = false;
                txtMsg.setText("木有更多");
            } else {
                hasMore = true;
                txtMsg.setText("上拉加载");
            }
            pb.setVisibility(View.GONE);
        }
        isLoading = false;
    }

    /**
     * @param currentStatus 当前状态是否为加载状态
     */
    public void setCurrentStatus(Boolean currentStatus) {
        // Passing false only clears the flag and leaves the spinner as it is. setResultSize is
        // what hides it.
        isLoading = currentStatus;
        if (isLoading) {
            if (pb != null) {
                pb.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置底部自动加载视图
     */
    public void setFooterView(Context context) {
        // The footer and its children are created once; later calls do nothing.
        if (footer == null) {
            footer = new LinearLayout(context);
            footer.setGravity(Gravity.CENTER);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    PhoneUtil.dip2px(30));
            footer.setLayoutParams(params);

            pb = new ProgressBar(context);
            pb.setVisibility(View.GONE);
            pb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.custom_progress_bar));

            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    PhoneUtil.dip2px(20));
            footer.addView(pb, p);

            txtMsg = new ComTextView(context);
            txtMsg.setText("加载更多");
            txtMsg.setTextColor(Color.parseColor("#999999"));
            txtMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(24));

            LinearLayout.LayoutParams txtMsgParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            footer.addView(txtMsg, txtMsgParams);

            // Adding the footer as not selectable keeps taps on it from being treated as item
            // clicks.
            addFooterView(footer, null, false);

        }
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public interface OnChildScrollUpListener {
        /**
         * isTop is true only while the list is at its top and the finger is moving down.
         */
        void onChildScrollUp(boolean isTop);
    }
}
