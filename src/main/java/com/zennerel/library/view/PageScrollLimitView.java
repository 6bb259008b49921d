/*
 * A ScrollView that watches vertical drags and tells an OnChildScrollUpListener whether the user
 * is pulling down while the view sits at its top. onInterceptTouchEvent records the raw touch-down
 * coordinates and always returns false, so children still receive the gesture. onTouchEvent then
 * compares each move against those coordinates. isTop, x1 and y1 are shared by both handlers, so
 * y1 comes only from the intercept pass that sees ACTION_DOWN.
 */
package com.zennerel.library.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ScrollView;

public class PageScrollLimitView extends ScrollView implements AbsListView.OnScrollListener {

    private MyMainScrollView scrollView;

    private boolean isTop = true;
    private float y1 = 0;
    private float y2 = 0;
    private float x1 = 0;
    private float x2 = 0;

    private OnChildScrollUpListener onChildScrollUpListener;

    public PageScrollLimitView(Context context) {
        super(context);
    }

    public void setMyMainScrollView(MyMainScrollView scrollView){
        this.scrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                y1 = ev.getRawY();
                // A scroll offset of zero or less means the content is at its top edge when the
                // finger lands.
                if ((this.getScrollY())<=0) {
                    isTop = true;
                } else{
                    isTop = false;
                }
                 x1 = ev.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                y2 = ev.getRawY();
                x2 = ev.getRawX();
                if (Math.abs(x2-x1)>5) {
                }
                break;
        }
        // Returning false leaves every event with the children; this handler only samples
        // positions.
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // isTop is recomputed on each event here, so a move is judged against the current scroll
        // position and not the one at touch down.
        if ((this.getScrollY())<=0) {
            isTop = true;
        } else{
            isTop = false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = ev.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                x2 = ev.getRawX();
                System.out.println(Math.abs(x2-x1));
                // Horizontal travel over 30 raw pixels since the last down consumes the event and
                // skips both the vertical checks and the ScrollView's own scrolling; for example
                // x1 = 100 and x2 = 140 give 40, so this returns true.
                if (Math.abs(x2-x1)>30) {
                    return true;
                }else {
                    y2 = ev.getRawY();
                    if (isTop) {
                        // 如果表格当前的状态为在顶上，且往下滑动
                        if ((y1 - y2) < 0) {
                            // y1 - y2 below zero means the finger moved down from where it landed,
                            // e.g. y1 = 200 and y2 = 260 give -60, so the listener hears true.
                            if (onChildScrollUpListener != null) {
                                onChildScrollUpListener.onChildScrollUp(true);
                            }
                            // Consuming the move here keeps the ScrollView from scrolling while a
                            // pull-down from the top is reported.
                            return true;
                        } else {
                            if (onChildScrollUpListener != null) {
                                onChildScrollUpListener.onChildScrollUp(false);
                            }
                        }
                    }else{
                        // 我的表格不在顶部
                        if (onChildScrollUpListener != null) {
                            onChildScrollUpListener.onChildScrollUp(false);
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    //定义自己的回调接口
    public interface OnChildScrollUpListener {
        /**
         * Receives true only for a downward drag that starts at the top, and false for other
         * vertical moves.
         */
        public void onChildScrollUp(boolean isTop);
    }

    public void setOnChildScrollUpListener(OnChildScrollUpListener onChildScrollUpListener){
        this.onChildScrollUpListener = onChildScrollUpListener;
    }

}
