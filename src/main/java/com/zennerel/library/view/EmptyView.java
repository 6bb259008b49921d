/*
 * Shows a centered white placeholder in one of three modes: loading (spinner), no data (empty
 * icon) and load error (failure icon plus a retry button). init builds four children once, in
 * fixed order: image, progress bar, message and button. The show methods only toggle their
 * visibility and text. The state field records the current mode, so repeating the same show call
 * does nothing. Retry clicks and touches reach the host through the two listener interfaces.
 */
package com.zennerel.library.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;

public class EmptyView extends LinearLayout implements View.OnTouchListener {

    // 1: loading, 2: no data, 3: load error
    private int state = 2;

    private OnBtnClicklistener onBtnClicklistener;

    private ImageView img;
    private ProgressBar pb;
    private ComTextView txtContent;
    private Button btn;

    /**
     * Each show method writes one of these messages when it switches state, replacing any text set
     * earlier through initView.
     */
    private String loadingMsg = "正在玩命加载...";
    private String nullMsg = "暂时没有数据";
    private String errorMsg = "加载失败";

    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        this.setGravity(Gravity.CENTER);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(Color.WHITE);

        img = new ImageView(context);
        img.setImageResource(R.drawable.icon_empty);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.addView(img, 0, imgParams);

        pb = new ProgressBar(context);
        pb.setVisibility(GONE);
        pb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.custom_progress_bar));
        LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px(40), PhoneUtil.dip2px(40));
        pbParams.setMargins(0, 0, 0, PhoneUtil.dip2px(20));
        this.addView(pb, 1, pbParams);

        txtContent = new ComTextView(context);
        txtContent.setText("暂时没有数据!");
        txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        txtContent.setTextColor(Color.parseColor("#666666"));
        LinearLayout.LayoutParams txtContentParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.addView(txtContent, 2, txtContentParams);

        btn = new Button(context);
        btn.setText("重新加载");
        btn.setGravity(Gravity.CENTER);
        btn.setVisibility(GONE);
        btn.setTextColor(Color.WHITE);
        btn.setBackgroundResource(R.drawable.bt_r30);
        btn.setMinimumWidth(PhoneUtil.dip2px(80));
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(40));
        btnParams.setMargins(0, PhoneUtil.dip2px(20), 0, 0);
        this.addView(btn, 3, btnParams);

        btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click is forwarded only when a listener is set; with none, a retry tap does
                // nothing.
                if (onBtnClicklistener != null)
                    onBtnClicklistener.onBtnClick(v);
            }
        });
    }

    public void showNull() {
        // The state starts at 2, so calling showNull first changes nothing and keeps the text that
        // init set.
        if (state != 2) {
            state = 2;
            // The empty icon is set again only when the image was hidden, which is the case after
            // showLoading.
            if (img.getVisibility() == GONE) {
                img.setVisibility(VISIBLE);
                img.setImageResource(R.drawable.icon_empty);
            }
            if (pb.getVisibility() == VISIBLE)
                pb.setVisibility(GONE);
            if (btn.getVisibility() == VISIBLE)
                btn.setVisibility(GONE);
            txtContent.setText(nullMsg);
        }
    }

    public void showError() {
        if (state != 3) {
            state = 3;
            // As in showNull, the failure icon is applied only when the image was hidden, that is,
            // when coming from loading.
            if (img.getVisibility() == GONE) {
                img.setVisibility(VISIBLE);
                img.setImageResource(R.drawable.icon_load_fail);
            }
            if (pb.getVisibility() == VISIBLE)
                pb.setVisibility(GONE);
            // Error is the only state that shows the retry button; showNull and showLoading both
            // hide it.
            if (btn.getVisibility() == GONE)
                btn.setVisibility(VISIBLE);
            txtContent.setText(errorMsg);
        }
    }

    /**
     * The spinner takes the icon's place, and the message row stays visible with loadingMsg.
     */
    public void showLoading() {
        if (state != 1) {
            state = 1;
            if (img.getVisibility() == VISIBLE)
                img.setVisibility(GONE);
            if (pb.getVisibility() == GONE)
                pb.setVisibility(VISIBLE);
            if (btn.getVisibility() == VISIBLE)
                btn.setVisibility(GONE);
            txtContent.setText(loadingMsg);
        }
    }

    /**
     * Pass -1 for res or null for content to leave that part unchanged, so either can be set
     * alone; state is not touched.
     */
    public void initView(int res, String content) {
        if (res != -1)
            img.setImageResource(res);
        if (content != null)
            txtContent.setText(content);
    }

    /**
     * When a scroll listener is set, every touch reports isUp as true. The return value comes from
     * this layout's own onTouchEvent.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (onChildScrollUpListener != null)
            onChildScrollUpListener.onChildScrollUp(true);
        return super.onTouchEvent(event);
    }

    public void setOnChildScrollUpListener(OnChildScrollUpListener onChildScrollUpListener) {
        this.onChildScrollUpListener = onChildScrollUpListener;
    }

    private OnChildScrollUpListener onChildScrollUpListener;

    public interface OnChildScrollUpListener {
        void onChildScrollUp(boolean isUp);
    }

    public void setOnBtnClicklistener(OnBtnClicklistener onBtnClicklistener) {
        this.onBtnClicklistener = onBtnClicklistener;
    }

    public interface OnBtnClicklistener {
        void onBtnClick(View v);
    }

}
