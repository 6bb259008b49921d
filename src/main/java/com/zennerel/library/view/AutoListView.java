/*
 * A ListView with a pull-down refresh header and a load-more footer, driven by a four-value state
 * field and the public page counter. Moves made while the first row is at the top slide the hidden
 * header into view, and releasing past its height calls refresh, which resets pages to 0 and fires
 * OnRefreshListener. When scrolling stops on the last row, pages is incremented and OnLoadListener
 * fires. The caller reads pages to build its request, then reports back through onComplete or
 * setLoadError, which reset the state, set the footer text and show the optional empty view.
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
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zennerel.library.utils.PhoneUtil;

/**
 * 下拉刷新、滑到底部自动加载更多的 ListView。
 * 数据前面固定有一个头部（下拉刷新提示），所以点击的 position 要减 1；后面是 "加载更多" 的底部。
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

    // 下拉刷新的几种状态
    private static final int NONE = 0;
    private static final int PULL = 1;
    private static final int RELEASE = 2;
    private static final int REFRESHING = 3;

    /** 要请求的页码(从 0 开始)：刷新时归零，加载更多时加一 */
    public int pages = 0;

    private int state = NONE;
    private int pageSize = 10;
    /**
     * True from the load-more trigger until onLoadComplete or setLoadError clears it.
     */
    private boolean isLoading = false;
    /**
     * Set from the size of the last reply; it blocks load-more until a later reply fills a page.
     */
    private boolean isLoadFull = false;
    /**
     * Columns per row; the index found in dispatchTouchEvent is clamped to coluNum - 1.
     */
    private int coluNum = 1;
    private int index = 0;
    private float startY = -1;// 列表在顶部时开始下拉的位置，-1 表示没有在下拉

    private LinearLayout header;
    private int headerHeight;
    private ComTextView headerTip;
    private LinearLayout footer;
    private ComTextView footerTip;
    private EmptyView emptyView;

    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;

    public AutoListView(Context context) {
        super(context);
        headerHeight = PhoneUtil.dip2px(50);
        header = new LinearLayout(context);
        headerTip = newTip(context, "下拉刷新");
        header.addView(headerTip, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        // A negative top padding equal to the header's height pushes the tip out of view.
        // setState(NONE) restores the same value, and onTouchEvent shrinks it as the finger moves.
        header.setPadding(0, -headerHeight, 0, 0);
        // Added as not selectable, so taps on it fire no item click, but it still takes adapter
        // position 0, which is why click positions are shifted by one.
        addHeaderView(header, null, false);

        footer = new LinearLayout(context);
        // Vertical so that setEmptyView can stack the empty view under the tip.
        footer.setOrientation(LinearLayout.VERTICAL);
        footerTip = newTip(context, "上拉加载更多");
        footer.addView(footerTip, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40)));
        addFooterView(footer, null, false);

        setOnScrollListener(this);
    }

    private ComTextView newTip(Context context, String text) {
        ComTextView tip = new ComTextView(context);
        tip.setText(text);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.parseColor("#999999"));
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        return tip;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** 每行显示几项（点击时用 getIndex 取点在第几列） */
    public void setColuNum(int coluNum) {
        this.coluNum = coluNum;
    }

    /** 最后一次按下的位置在第几列(从 0 开始) */
    public int getIndex() {
        return index;
    }

    /** 默认的空视图：没数据时显示在列表里，点 "重新加载" 刷新 */
    public void setEmptyView() {
        emptyView = new EmptyView(getContext());
        emptyView.showLoading();
        emptyView.setOnBtnClicklistener(new EmptyView.OnBtnClicklistener() {
            @Override
            public void onBtnClick(View v) {
                emptyView.showLoading();
                refresh();
            }
        });
        // The empty view sits inside the footer instead of being ListView's own empty view, so it
        // scrolls with the list below the header. The tip is hidden while the empty view shows.
        footer.addView(emptyView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(300)));
        footerTip.setVisibility(GONE);
    }

    /** 本次返回的条数：少于一页说明没有更多了 */
    public void setResultSize(int size) {
        // With pageSize 10, a reply of 7 rows sets isLoadFull and stops further loads. A reply of
        // exactly 10 keeps loading allowed, so one more page, possibly empty, may be requested.
        isLoadFull = size < pageSize;
        updateFooter();
    }

    public void onRefreshComplete() {
        setState(NONE);
    }

    public void onLoadComplete() {
        isLoading = false;
        updateFooter();
    }

    /** 刷新或加载结束 */
    public void onComplete(int size) {
        setResultSize(size);
        onRefreshComplete();
        onLoadComplete();
        if (emptyView != null) {
            emptyView.showNull();
            // dataCount leaves out the header and footer, so the empty view appears only when the
            // adapter has no real rows.
            emptyView.setVisibility(dataCount() == 0 ? VISIBLE : GONE);
            footerTip.setVisibility(dataCount() == 0 ? GONE : VISIBLE);
        }
    }

    /** 请求失败 */
    public void setLoadError() {
        if (isLoading) {// 这一页没加载到，下次还加载这一页
            // Undoes the increment made in onScrollStateChanged so that a retry asks for the same
            // page. A failed refresh leaves pages at 0.
            pages--;
        }
        isLoading = false;
        setState(NONE);
        footerTip.setText("加载失败");
        if (emptyView != null && dataCount() == 0) {
            emptyView.showError();
            emptyView.setVisibility(VISIBLE);
            footerTip.setVisibility(GONE);
        }
    }

    private int dataCount() {
        ListAdapter adapter = getAdapter();
        // Once headers or footers exist, getAdapter returns the wrapping adapter, whose count
        // includes them, so both are subtracted. Here that is one header and one footer.
        return adapter == null ? 0 : adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    private void updateFooter() {
        if (isLoading) {
            footerTip.setText("正在加载...");
        } else if (isLoadFull) {
            footerTip.setText("没有更多了");
        } else {
            footerTip.setText("上拉加载更多");
        }
    }

    private void setState(int state) {
        this.state = state;
        switch (state) {
            case NONE:
                // Only NONE hides the header again and only REFRESHING pins it fully open. PULL
                // and RELEASE keep the padding that onTouchEvent set.
                header.setPadding(0, -headerHeight, 0, 0);
                headerTip.setText("下拉刷新");
                break;
            case PULL:
                headerTip.setText("下拉刷新");
                break;
            case RELEASE:
                headerTip.setText("松开刷新");
                break;
            case REFRESHING:
                header.setPadding(0, 0, 0, 0);
                headerTip.setText("正在刷新...");
                break;
        }
    }

    private void refresh() {
        setState(REFRESHING);
        // Reset before the listener runs, so the callback sends page 0.
        pages = 0;
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getWidth() > 0) {
            // Maps the touch x to a column before children see the event. With coluNum 2 and width
            // 1080, x 700 gives 700*2/1080 = 1. The min keeps a touch at the very right edge from
            // yielding coluNum itself.
            index = Math.min(coluNum - 1, (int) (ev.getX() * coluNum / getWidth()));
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing startY means a drag is measured only from a move made while the first
                // row is at the top.
                startY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == REFRESHING) {
                    break;
                }
                if (startY < 0) {// 滑到顶部时才开始记下拉的起点
                    if (getFirstVisiblePosition() == 0) {
                        // This first move at the top only records the start point; distance is
                        // counted from the next move.
                        startY = ev.getY();
                    }
                    break;
                }
                // The cast applies to the difference before the division, and halving adds
                // resistance. If headerHeight is 150 px, a 200 px drag gives space 100, padding
                // -50 and PULL, while a 300 px drag gives 150 and RELEASE.
                int space = (int) (ev.getY() - startY) / 2;
                if (space > 0) {
                    header.setPadding(0, space - headerHeight, 0, 0);
                    setState(space >= headerHeight ? RELEASE : PULL);
                } else if (state != NONE) {
                    // Dragging back above the start point hides the header again.
                    setState(NONE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing in RELEASE starts the refresh, and releasing in PULL snaps the header
                // shut. ACTION_CANCEL takes the same path.
                if (state == RELEASE) {
                    refresh();
                } else if (state == PULL) {
                    setState(NONE);
                }
                startY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停在底部、还有数据时加载下一页
        if (scrollState == SCROLL_STATE_IDLE && onLoadListener != null && !isLoading && !isLoadFull
                && state != REFRESHING && dataCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
            // Reached only when scrolling has stopped with the footer as the last visible row, no
            // load or refresh is running, the last reply filled a page, and at least one real row
            // exists, so an empty list never pages.
            isLoading = true;
            // Advanced before onLoad so the listener reads the new page; setLoadError steps it
            // back if the request fails.
            pages++;
            updateFooter();
            onLoadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
