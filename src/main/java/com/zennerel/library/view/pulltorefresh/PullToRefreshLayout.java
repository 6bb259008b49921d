/*
 * A RelativeLayout that lays out its header, content and footer children itself, shifted by the
 * current pull distance. dispatchTouchEvent turns vertical moves into pullDownY or pullUpY when
 * the Pullable content allows it. On release it either pins the header or footer open and calls
 * the listener, or springs back. refreshFinish and loadmoreFinish return to INIT and zero the
 * distance, and every change ends in requestLayout so that onLayout repositions the three
 * children.
 */
package com.zennerel.library.view.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;
import com.zennerel.library.view.pulltorefresh.pullableview.Pullable;

/**
 * 下拉刷新、上拉加载的布局。布局文件里按顺序放三个子 View：
 * 1. 头部 ViewGroup（可以是空的，提示文字由这里加进去）；
 * 2. 实现了 Pullable 的列表（PullableListView / PullableGridView）；
 * 3. 底部 ViewGroup（同样可以是空的）。
 * 头部在列表上方、底部在列表下方，拉动时跟着露出来；拉过头部/底部的高度松手就回调 onRefresh / onLoadMore，
 * 数据回来后调用 refreshFinish / loadmoreFinish 收回。
 */
public class PullToRefreshLayout extends RelativeLayout {

    // 状态
    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    /**
     * Drags and releases are acted on only in INIT; the layout leaves REFRESHING or LOADING only
     * through refreshFinish or loadmoreFinish.
     */
    private int state = INIT;
    private float lastY;
    private float pullDownY = 0;// 下拉的距离
    private float pullUpY = 0;// 上拉的距离(负数)

    private View header;
    private View content;
    private View footer;
    private ComTextView headerTip;
    private ComTextView footerTip;

    private OnRefreshListener onRefreshListener;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = getChildAt(0);
        content = getChildAt(1);
        footer = getChildAt(2);
        // The casts require the first and third children to be ViewGroups. The tip is appended
        // after anything already in them.
        headerTip = addTip((ViewGroup) header, "下拉刷新");
        footerTip = addTip((ViewGroup) footer, "上拉加载更多");
    }

    private ComTextView addTip(ViewGroup parent, String text) {
        ComTextView tip = new ComTextView(getContext());
        tip.setText(text);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.parseColor("#999999"));
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        parent.addView(tip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(50)));
        return tip;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /** 刷新结束，result：0 成功 */
    public void refreshFinish(int result) {
        if (state == REFRESHING) {
            state = INIT;
        }
        // The offset is cleared whatever the state, and requestLayout then moves the content back
        // to the top.
        pullDownY = 0;
        headerTip.setText("下拉刷新");
        requestLayout();
    }

    /** 加载结束，result：0 成功 */
    public void loadmoreFinish(int result) {
        if (state == LOADING) {
            state = INIT;
        }
        pullUpY = 0;
        footerTip.setText("上拉加载更多");
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A per-move delta, halved, so a 100 px finger move adds 50 px of pull. lastY
                // updates even while refreshing, so a later drag starts from the current point.
                float dy = (ev.getY() - lastY) / 2;// 拉动有阻力
                lastY = ev.getY();
                if (state != INIT) {// 正在刷新或加载时不响应拉动
                    break;
                }
                Pullable pullable = (Pullable) content;
                // A down pull continues while any down distance is held. It starts only on a
                // downward move with no up pull and the content at its top, so the two distances
                // are not both non-zero.
                if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && pullable.canPullDown())) {
                    // Clamped at 0 so that pushing back past the start ends the pull instead of
                    // turning into an up pull in the same move.
                    pullDownY = Math.max(0, pullDownY + dy);
                    // With a 150 px header, the tip switches to the release text once pullDownY
                    // reaches 150.
                    headerTip.setText(pullDownY >= header.getMeasuredHeight() ? "释放立即刷新" : "下拉刷新");
                } else if (pullUpY < 0 || (dy < 0 && pullable.canPullUp())) {
                    // Negative for up pulls and clamped at 0, mirroring the down branch.
                    pullUpY = Math.min(0, pullUpY + dy);
                    footerTip.setText(-pullUpY >= footer.getMeasuredHeight() ? "释放立即加载" : "上拉加载更多");
                }
                if (pullDownY > 0 || pullUpY < 0) {
                    requestLayout();
                    // The child then receives a cancel, so the list stops scrolling and drops
                    // pending clicks while the layout moves.
                    ev.setAction(MotionEvent.ACTION_CANCEL);// 拉动时列表不滚动、不响应点击
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state != INIT) {
                    break;
                }
                if (pullDownY > 0 && pullDownY >= header.getMeasuredHeight()) {
                    state = REFRESHING;
                    // The pull is pinned to exactly the header height so the header stays fully in
                    // view while refreshing.
                    pullDownY = header.getMeasuredHeight();
                    headerTip.setText("正在刷新...");
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                } else if (pullUpY < 0 && -pullUpY >= footer.getMeasuredHeight()) {
                    state = LOADING;
                    pullUpY = -footer.getMeasuredHeight();
                    footerTip.setText("正在加载...");
                    if (onRefreshListener != null) {
                        onRefreshListener.onLoadMore(this);
                    }
                } else {
                    // Short pulls spring back; both distances are reset because either one may be
                    // the one held.
                    pullDownY = 0;
                    pullUpY = 0;
                }
                requestLayout();
                break;
        }
        super.dispatchTouchEvent(ev);
        // Returns true whatever the child did, so the layout keeps receiving the whole gesture.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With a 150 px header and pullDownY 80, the header is laid out from -70 to 80, the
        // content from 80, and the footer below the content. An up pull of -60 moves all three up
        // by 60.
        int offset = (int) (pullDownY + pullUpY);
        int contentBottom = offset + content.getMeasuredHeight();
        header.layout(0, offset - header.getMeasuredHeight(), header.getMeasuredWidth(), offset);
        content.layout(0, offset, content.getMeasuredWidth(), contentBottom);
        footer.layout(0, contentBottom, footer.getMeasuredWidth(), contentBottom + footer.getMeasuredHeight());
    }

    public interface OnRefreshListener {
        /** 下拉刷新 */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** 上拉加载更多 */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
