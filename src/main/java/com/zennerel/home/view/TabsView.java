/*
 * Builds a bottom tab bar: a 50dp frame holds a 48dp row of equal-width tabs along its bottom
 * edge, with a larger center button and an empty label drawn over the row. The constructors run
 * init, which adds the row and the center button; the caller then fills the row with initTab and
 * moves the highlight with setCurrentTab. Row tabs and the center button report clicks through one
 * OnCheckListener, tabs with their position and the center button with the fixed id 2, while index
 * records which tab shows its checked icon and color.
 */
package com.zennerel.home.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class TabsView extends FrameLayout {

    /**
     * Once initTab runs with a non-null unchecked array, holds one child per title, so a child's
     * position equals its tab id, which setCurrentTab relies on when it calls getChildAt.
     */
    private LinearLayout layout;
    private String[] checkedRes;// 选中图标
    private String[] uncheckedRes;// 非选中图标
    private ImageLoader imageLoader;
    private OnCheckListener onCheckListener;
    /**
     * Starts at 0 because initTab draws tab 0 checked; setCurrentTab never restyles position 2 or
     * -1.
     */
    private int index = 0;

    public TabsView(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance();
        init(context, null);
    }

    public TabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageLoader = ImageLoader.getInstance();
        init(context, attrs);
    }

    /**
     * @Title: init
     * @Description: 初始化方法
     */
    public void init(Context context, AttributeSet attrs) {
        // 基本配置
        this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                PhoneUtil.dip2px(50)));
        // The row is bottom-aligned and 48dp tall inside the 50dp frame; the center button added
        // afterwards draws above it because later FrameLayout children draw over earlier ones.
        layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundResource(R.drawable.bg_home_tab);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                PhoneUtil.dip2px(48), Gravity.BOTTOM);
        params.setMargins(0, PhoneUtil.dip2px(3), 0, 0);
        addView(layout, params);
        // 初始化中间页面菜单
        initCenterTab(context);
    }

    /**
     * @Title: initSimTab
     * @Description: 初始化单菜单
     */
    public View initSimTab(Context context, int i) {
        // The id is the tab position, which the click handler passes on as menuId.
        LinearLayout v = new LinearLayout(context);
        v.setId(i);
        v.setPadding(0, PhoneUtil.dip2px(2), 0, 0);
        v.setOrientation(LinearLayout.VERTICAL);
        v.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(58));
        v.setLayoutParams(params);
        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.home_beatu_checked);
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(
                PhoneUtil.dip2px(22), PhoneUtil.dip2px(22));
        ivParams.setMargins(0, PhoneUtil.dip2px(3), 0, 0);
        // Explicit indexes put the placeholder icon at child 0 and the placeholder label at child
        // 1, the positions initTab and setCurrentTab read back and overwrite.
        v.addView(iv, 0, ivParams);
        ComTextView tv = new ComTextView(context);
        tv.setText("美容师");
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(0, PhoneUtil.dip2px(1), 0, PhoneUtil.dip2px(3));
        v.addView(tv, 1, tvParams);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This v is the clicked tab itself, so getId returns its position.
                if (onCheckListener != null)
                    onCheckListener.onCheck(v, v.getId());
            }
        });
        return (View) v;
    }

    /**
     * @Title: initCenterTab
     * @Description: 初始化中间菜单
     */
    public void initCenterTab(Context context) {
        ImageView iv = new ImageView(context);
        // The image URL comes from the netbg preferences under order_bg; with no stored value the
        // bundled drawable is shown.
        SharedPreferences shares = context.getSharedPreferences("netbg", 0);
        String home_bg = shares.getString("order_bg", null);
        try {
            if (home_bg != null) {
                // Loading is asynchronous: the bundled drawable shows while loading and after
                // failure or cancellation, and the downloaded bitmap replaces it only on
                // completion.
                ImageLoader.getInstance().loadImage(home_bg, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                        iv.setImageResource(R.drawable.home_tab_cent);
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        iv.setImageResource(R.drawable.home_tab_cent);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                        iv.setImageBitmap(arg2);
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                        iv.setImageResource(R.drawable.home_tab_cent);
                    }
                });
            } else {
                iv.setImageResource(R.drawable.home_tab_cent);
            }
        } catch (Exception e) {
            iv.setImageResource(R.drawable.home_tab_cent);
        }
        LayoutParams ivParams = new LayoutParams(PhoneUtil.dip2px(54), PhoneUtil.dip2px(54), Gravity.CENTER_HORIZONTAL);
        addView(iv, ivParams);
        ComTextView tv = new ComTextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
        LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        tvParams.setMargins(0, 0, 0, PhoneUtil.dip2px(8));
        addView(tv, tvParams);
        // Center clicks report menuId 2, the id setCurrentTab never restyles, so the row child at
        // position 2 never gets a checked look from it.
        iv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onCheckListener != null)
                    onCheckListener.onCheck(v, 2);
            }
        });
    }

    /**
     * @param titles          名称
     * @param resChecked      选中图标
     * @param resUnChecked    非选中图标
     * @param color           文字颜色
     * @param colorOn         文字选中颜色
     * @Title: initTab
     * @Description: 初始化
     */
    public void initTab(Context context, String[] titles, String[] resChecked, String[] resUnChecked, String color, String colorOn) {
        this.checkedRes = resChecked;
        this.uncheckedRes = resUnChecked;
        // One params object serves every child: width 0 with weight 1 splits the row evenly, e.g.
        // five titles give each slot a fifth.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        for (int i = 0; i < titles.length; i++) {
            // With resUnChecked null the loop adds nothing and the row stays empty; resChecked
            // must have at least as many entries as titles.
            if (resUnChecked != null) {
                // A null or empty unchecked icon yields a transparent placeholder with the same
                // id, so every later child keeps its own position.
                if (resUnChecked[i] != null && !TextUtils.isEmpty(resUnChecked[i])) {
                    LinearLayout v = (LinearLayout) initSimTab(context, i);
                    ImageView iv = (ImageView) v.getChildAt(0);
                    ComTextView tv = (ComTextView) v.getChildAt(1);
                    tv.setText(titles[i]);
                    // Tab 0 starts checked, matching the initial index of 0.
                    if (i == 0) {
                        imageLoader.displayImage(resChecked[i], iv, MddApplication.getParOptions(context,0));
                        tv.setTextColor(Color.parseColor(colorOn));
                    } else {
                        imageLoader.displayImage(resUnChecked[i], iv, MddApplication.getParOptions(context,0));
                        tv.setTextColor(Color.parseColor(color));
                    }
                    layout.addView(v, params);
                } else {
                    View v = new View(context);
                    v.setBackgroundColor(Color.TRANSPARENT);
                    v.setId(i);
                    layout.addView(v, params);
                }
            }
        }
    }

    /**
     * @param curr    当前menuid
     * @param color   文字颜色
     * @param colorOn 文字选中颜色
     * @Title: setCurrentTab
     * @Description: 设置当前菜单
     */
    public void setCurrentTab(int curr, String color, String colorOn) {
        try {
            //如果上次菜单是选中状态
            if (curr != index && index != 2 && index != -1) {
                LinearLayout oldChild = (LinearLayout) layout.getChildAt(index);
                ImageView oldChildIv = (ImageView) oldChild.getChildAt(0);
                ComTextView oldChildTv = (ComTextView) oldChild.getChildAt(1);
                oldChildTv.setTextColor(Color.parseColor(color));
                imageLoader.displayImage(uncheckedRes[index], oldChildIv, MddApplication.getParOptions(oldChildIv.getContext(),0));
            }
            // Highlight the new tab. Example: index 0 and curr 3 uncheck tab 0 and check tab 3; a
            // following call with 2 unchecks tab 3, checks nothing and sets index to 2.
            if (curr != index && curr != -1 && curr != 2) {
                LinearLayout currChild = (LinearLayout) layout.getChildAt(curr);
                ImageView currIv = (ImageView) currChild.getChildAt(0);
                ComTextView currTv = (ComTextView) currChild.getChildAt(1);
                currTv.setTextColor(Color.parseColor(colorOn));
                imageLoader.displayImage(checkedRes[curr], currIv, MddApplication.getParOptions(currIv.getContext(),0));
            }
            // Any exception above is swallowed before this line, so index keeps its old value.
            index = curr;
        } catch (Exception e) {
        }
    }

    /**
     * @param onCheckListener
     * @Title: setOnCheckListener
     * @Description: 回调
     */
    public void setOnCheckListener(OnCheckListener onCheckListener) {
        // Tabs and the center button read this field at click time, so a new listener takes effect
        // for both at once.
        this.onCheckListener = onCheckListener;
    }

    public interface OnCheckListener {
        void onCheck(View v, int menuId);
    }
}
