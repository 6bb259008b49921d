/*
 * A HeaderGridView that tracks whether its first row sits flush at the top and reports drag
 * direction to an outer MyMainScrollView and an OnChildScrollUpListener. It also asks an
 * OnLoadListener for more data when scrolling stops on the last item. The grid registers itself as
 * its own scroll listener, so onScroll keeps isTop current and onScrollStateChanged triggers
 * loading. Paging state lives in hasMore and isLoading: setCurrentStatus(true) marks a load as
 * started and setResultSize ends it, deciding from the returned count whether further loads are
 * offered.
 */
package com.zennerel.library.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;

public class ScrollLimitGridView extends HeaderGridView implements AbsListView.OnScrollListener {

    private MyMainScrollView scrollView;

    private boolean isTop = true;
    private float y1 = 0;
    private float y2 = 0;
    /**
     * Cleared by setResultSize after a short page; while false, no more onLoad requests are made.
     */
    private boolean hasMore = true;
    private LinearLayout footer;
    private ProgressBar pb;
    private ComTextView txtMsg;
    private boolean loadMore = false;
    private boolean isLoading = false;
    /**
     * The page size that setResultSize compares returned counts against.
     */
    private int PageSize = 15;

    private OnChildScrollUpListener onChildScrollUpListener;

    public ScrollLimitGridView(Context context) {
        super(context);
        // Registering itself routes this grid's own scroll events to the onScroll and
        // onScrollStateChanged overrides below.
        setOnScrollListener(this);
        init(context);
    }

    public void setMyMainScrollView(MyMainScrollView scrollView){
        this.scrollView = scrollView;
    }

    public void init(Context context) {
        // loadMore is still false during construction, so no footer is built here.
        if (loadMore) {// 初始化不显示底部加载更多的提示条
            setFooterView(context);
        }
    }

    public void setLoadMore(Context context, boolean loadMore) {
        this.loadMore = loadMore;
        // The footer is built whichever value is passed in; if it already exists, setFooterView
        // keeps it.
        setFooterView(context);
    }

    public boolean getScrollable() {
        // The grid counts as at the top only when position 0 is visible and its view's top is 0.
        // If no child is laid out yet, isTop keeps its previous value.
        if (this.getFirstVisiblePosition() == 0) {// 如果表格中的第一行第一个View为其所显示最顶部的View
            View topChildView = getChildAt(0);
            if (topChildView != null) {
                if (topChildView.getTop() == 0) {// 如果表格中的第一行第一个View的top=0时，表格为处于滑动顶端边缘
                    isTop = true;
                } else {
                    isTop = false;
                }

            }
        } else {
            isTop = false;
        }
        return isTop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This down position is the baseline for the move checks here and in onTouchEvent,
                // which never records y1 itself.
                y1 = ev.getRawY();
                if (this.getFirstVisiblePosition() == 0) {// 如果表格中的第一行第一个View为其所显示最顶部的View
                    View topChildView = getChildAt(0);
                    if (topChildView != null) {
                        if (topChildView.getTop() == 0) {// 如果表格中的第一行第一个View的top=0时，表格为处于滑动顶端边缘
                            isTop = true;
                        } else {
                            isTop = false;
                        }

                    }
                } else {
                    isTop = false;
                }
                break;
            case MotionEvent.ACTION_UP:

                break;
            case MotionEvent.ACTION_MOVE:
                y2 = ev.getRawY();
                // For example, y1 = 300 and y2 = 250 give -50, so down becomes true. The flag is
                // rewritten on every move while a scroll view is attached.
                if (scrollView!=null) {
                    // 手指上滑或未移动时 down 为 true
                    if (y2-y1 > 0) {
                        scrollView.down = false;
                    } else {
                        scrollView.down = true;
                    }
                }
                break;
        }
        // The decision to intercept is left to the superclass; the checks above only record state.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // isTop here is whatever the last down or scroll callback set; it is not
                // recomputed for this event.
                y2 = ev.getRawY();
                if (isTop) {
                    // 如果表格当前的状态为在顶上，且往下滑动
                    if ((y1 - y2) < 0) {
                        if (onChildScrollUpListener != null) {// 如果表格为处于顶端
                            onChildScrollUpListener.onChildScrollUp(true);
                        }
                        // The event still reaches the grid's own handling after the listener hears
                        // true; break only skips the false branch.
                        break;
                    } else {
                        if (onChildScrollUpListener != null) {// 如果表格为处于顶端
                            onChildScrollUpListener.onChildScrollUp(false);
                        }
                    }
                } else {// 我的表格不在顶部
                    if (onChildScrollUpListener != null) {
                        onChildScrollUpListener.onChildScrollUp(false);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // This is the same flush-top test as getScrollable, run on every scroll callback so that
        // isTop follows the list as it moves.
        if (view.getFirstVisiblePosition() == 0) {// 如果表格中的第一行第一个View为其所显示最顶部的View
            View topChildView = view.getChildAt(0);
            if (topChildView != null) {
                if (topChildView.getTop() == 0) {// 如果表格中的第一行第一个View的top=0时，表格为处于滑动顶端边缘
                    isTop = true;
                } else {
                    isTop = false;
                }
            }
        } else {
            isTop = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView lv, int scrollState) {
        // A load is requested only when scrolling settles with the last position visible, no load
        // is running and hasMore is true; with 30 items, last visible position 29 equals
        // getCount() - 1.
        switch (scrollState) {
            // 当不滚动时
            case OnScrollListener.SCROLL_STATE_IDLE:
                // 判断滚动到底部
                if (lv.getLastVisiblePosition() == (lv.getCount() - 1)) {
                    if (onLoadListener != null && !isLoading) {
                        if (hasMore) {// 如果没数据加载更多就不显示了
                            // isLoading is not set here, so repeat requests are blocked only once
                            // setCurrentStatus(true) has been called.
                            onLoadListener.onLoad();// 加载更多数据
                        }
                    }
                }
                break;
        }
    }

    //定义自己的回调接口
    public interface OnChildScrollUpListener {
        public void onChildScrollUp(boolean isTop);
    }

    public void setOnChildScrollUpListener(OnChildScrollUpListener onChildScrollUpListener) {
        this.onChildScrollUpListener = onChildScrollUpListener;
    }

    /** 列表加载监听 */
    private OnLoadListener onLoadListener;

    public interface OnLoadListener {
        public void onLoad();
    }

    /**
     * 设置列表加载监听器
     *
     * @param listener
     */
    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    /** 加载结束后根据结果数量更新提示 */
    public void setResultSize(int size) {
        if (footer != null) {
            // Any count below PageSize (15), including zero or negative, ends paging: 9 sets
            // hasMore false, while 15 or more keeps it true.
            if (size <= 0) {
                hasMore = false;
                txtMsg.setText("木有更多");
            } else if (size > 0 && size < PageSize) {
                hasMore = false;
                txtMsg.setText("木有更多");
            } else {
                hasMore = true;
                txtMsg.setText("上拉加载");
            }
            // The spinner hides whenever the footer exists, whatever the count.
            pb.setVisibility(View.GONE);
        }
        // isLoading is cleared even when there is no footer, so the next idle stop at the bottom
        // can request again if hasMore allows.
        isLoading = false;
    }

    /** 加载时显示当前状态 */
    public void setCurrentStatus(Boolean status) {
        // Passing false clears the busy flag but leaves the spinner as it is; only setResultSize
        // hides it.
        isLoading = status;
        if (isLoading && pb != null) {
            pb.setVisibility(View.VISIBLE);
        }
    }

    /** 设置底部加载更多的提示条 */
    public void setFooterView(Context context) {
        // Built once; later calls keep the existing footer, spinner and message, and the spinner
        // starts hidden.
        if (footer == null) {
            footer = new LinearLayout(context);
            footer.setGravity(Gravity.CENTER);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(30));
            footer.setLayoutParams(params);

            pb = new ProgressBar(context);
            pb.setVisibility(View.GONE);
            pb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.custom_progress_bar));
            LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(20));
            footer.addView(pb, pbParams);

            txtMsg = new ComTextView(context);
            txtMsg.setText("加载更多");
            txtMsg.setTextColor(Color.parseColor("#999999"));
            txtMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
            LinearLayout.LayoutParams txtMsgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            footer.addView(txtMsg, txtMsgParams);
        }
    }
}
