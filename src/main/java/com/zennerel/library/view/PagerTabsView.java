/*
 * A row of radio-button tabs with a sliding underline cursor beneath it. initView builds one
 * button per title, with ids counting up from 1001 and thin separators between them, and creates
 * the cursor. The RadioGroup listener set up in init then restyles the old and new buttons,
 * animates the cursor and reports a zero-based index to OnCheckedChangeListener. currentIndex and
 * currentX carry the selected id and the cursor's offset between calls, and the cursor view and
 * tab count are set only in initView.
 */
package com.zennerel.library.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;

import java.util.List;

/**
 * 带底部游标的选项卡
 */
public class PagerTabsView extends FrameLayout {

    protected Context context;

    /**
     * The cursor view, created in initView and moved only by translate animations.
     */
    protected View line;
    /** 底部游标当前位置 */
    protected float currentX;
    /** 当前选中按钮的 id */
    protected int currentIndex = 1001;

    /** 单选按钮组 */
    protected RadioGroup rGroup;

    private int tabCount = 0;

    /** 监听事件*/
    public OnCheckedChangeListener onCheckedChangeListener;

    public PagerTabsView(Context context) {
        super(context);
        init(context, null);
    }

    public PagerTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 初始化
     */
    public void init(Context context, AttributeSet attrs) {
        setBackgroundResource(R.drawable.bottom_line_e1e1e1);

        this.context = context;

        rGroup = new RadioGroup(context);
        rGroup.setOrientation(LinearLayout.HORIZONTAL);
        rGroup.setGravity(Gravity.CENTER);
        LayoutParams rGroupParams = new LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
        addView(rGroup, rGroupParams);

        rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                setCurrentItem(radioGroup, id);
                if (onCheckedChangeListener != null) {
                    // Button ids start at 1001, so subtracting it gives the tab position: id 1003
                    // is reported as index 2.
                    onCheckedChangeListener.onChecked(radioGroup, id-1001);
                }
            }
        });
    }

    public RadioButton getItemView() {
        RadioButton radBtnItem = new RadioButton(context);
        radBtnItem.setGravity(Gravity.CENTER);
        radBtnItem.setButtonDrawable(android.R.color.transparent);
        radBtnItem.setPadding(0, 0, 0, 0);
        radBtnItem.setTextColor(Color.parseColor("#999999"));
        radBtnItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));

        // Zero width with weight 1 splits the group's width evenly across the tabs.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        radBtnItem.setLayoutParams(params);
        return radBtnItem;
    }

    /**
     * 游标动画
     */
    public void satrAnimt(int id) {
        // Each tab is width/tabCount wide, and the cursor sits a quarter-tab in from its tab's
        // left edge. With a 1080-pixel screen and 3 tabs, id 1002 gives 270/3 + 360*1 = 450, which
        // centres the 180-pixel cursor in the 360..720 tab.
        float toX = (PhoneUtil.getWidth(context)/4)/tabCount+PhoneUtil.getWidth(context)/tabCount*(id - 1001);

        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(currentX, toX, 0, 0);
        set.addAnimation(translate);
        // The animation starts from currentX, and fillAfter keeps the cursor drawn at toX once it
        // ends.
        set.setFillAfter(true);
        set.setDuration(400);
        line.startAnimation(set);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // currentX moves only when an animation finishes, so the next animation starts
                // from this end point.
                currentX = toX;
            }
        });
    }

    public void setCommentTotal(String total, int position){
        try {
            // position is zero-based and maps to a button id by adding 1001; any exception, such
            // as a lookup that finds no button, is swallowed.
            RadioButton radBtnNew = (RadioButton) rGroup.findViewById(position + 1001);
            radBtnNew.setText("顾客评论");
        }catch (Exception e){
        }
    }

    public void setCurrentItem(RadioGroup radioGroup, int id) {

        //底部游标动画
        satrAnimt(id);

        // The previous button is found by its stored id and greyed before currentIndex moves on to
        // the new id.
        RadioButton radBtnOld = (RadioButton) radioGroup.findViewById(currentIndex);
        radBtnOld.setTextColor(Color.parseColor("#999999"));

        currentIndex = id;

        RadioButton radBtnNew = (RadioButton) radioGroup.findViewById(id);
        radBtnNew.setTextColor(Color.parseColor("#F04877"));
    }

    public void initView(List<String> titles) {
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(1, PhoneUtil.dip2px(32));
        if (titles != null && titles.size() > 0) {
            this.tabCount = titles.size();
            // The cursor starts a quarter-tab in, matching satrAnimt's offset for the first tab.
            currentX = (PhoneUtil.getWidth(context)/4)/tabCount;

            line = new View(context);
            line.setBackgroundColor(Color.parseColor("#F04877"));
            // The cursor is half a tab wide and 2 dp tall, pinned to the bottom of the frame under
            // the buttons.
            LayoutParams lineParams = new LayoutParams(PhoneUtil.getWidth(context) / tabCount / 2, PhoneUtil.dip2px(2), Gravity.BOTTOM);
            addView(line, lineParams);

            for (int i = 0; i < titles.size(); i++) {
                RadioButton tab = getItemView();
                tab.setId(i + 1001);
                tab.setText(titles.get(i));
                rGroup.addView(tab);

                // Only the button whose id equals currentIndex, 1001 by default, is highlighted up
                // front.
                if (tab.getId() == currentIndex) {
                    tab.setTextColor(Color.parseColor("#F04877"));
                }

                // Separators go only between tabs, so n titles add n - 1 separator views to the
                // group.
                if (i != titles.size() - 1) {
                    View v = new View(context);
                    v.setBackgroundColor(Color.parseColor("#E1E1E1"));
                    rGroup.addView(v, params);
                }
            }
        }
        // Animating to the current id places the cursor under the initially selected tab.
        satrAnimt(currentIndex);

    }

    public interface OnCheckedChangeListener {
        public void onChecked(View view, int index);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener){
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
}
