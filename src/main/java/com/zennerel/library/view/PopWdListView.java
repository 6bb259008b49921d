/*
 * A vertical panel for choosing a payment method: a header with a cancel icon and a title, a
 * coloured rule, then a list built from two parallel arrays of icons and labels. PlayAdapter
 * renders each row as a single text view with its icon drawn at the left. Taps on the cancel icon
 * and on rows are forwarded to OnActionEndListener, which receives only the row position.
 */
package com.zennerel.library.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @类名称 PopWdListView
 * @功能描述 PopWindow列表显示
 */
public class PopWdListView extends LinearLayout {

    protected ListView lv;
    protected Context context;
    /**
     * resId and titles are parallel: entry i of each supplies the icon and the label for row i.
     */
    protected int[] resId = {R.drawable.wechat, R.drawable.epay};
    protected String[] titles = {"微信支付", "支付宝支付"};
    protected List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    protected ComTextView txtName;
    protected ImageView imgCancle;
    protected int checkId;

    public PopWdListView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public PopWdListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        this.setOrientation(VERTICAL);

        FrameLayout top = new FrameLayout(context);
        // The header row is 35 dp high; the cancel icon sits at its left, vertically centred, and
        // the title is centred across the whole row.
        LayoutParams topParams = new LayoutParams(LayoutParams.MATCH_PARENT,PhoneUtil.dip2px(35));
        this.addView(top,topParams);

        //取消按钮
        imgCancle = new ImageView(context);
        imgCancle.setImageResource(R.drawable.abc_ic_clear_search_api_disabled_holo_light);
        FrameLayout.LayoutParams imgCancleParams = new FrameLayout.LayoutParams(PhoneUtil.dip2px(30),PhoneUtil.dip2px(30),Gravity.CENTER_VERTICAL);
        imgCancleParams.setMargins(PhoneUtil.dip2px(12),0,0,0);
        top.addView(imgCancle,imgCancleParams);

        //标题
        txtName = new ComTextView(context);
        txtName.setText("支付方式");
        txtName.setTextColor(Color.parseColor("#999999"));
        txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(24));
        FrameLayout.LayoutParams txtNameParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.CENTER);
        top.addView(txtName,txtNameParams);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#F7AD58"));
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT,PhoneUtil.dip2px(2));
        addView(line,lineParams);

        lv = new ListView(context);
        lv.setDivider(new ColorDrawable(-505290271));
        lv.setDividerHeight(1);
        LayoutParams lvParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        addView(lv,lvParams);

        imgCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the cancel tap does nothing; the view does not hide or remove
                // itself.
                if (onActionEndListener !=null){
                    onActionEndListener.onCancle();
                }
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (onActionEndListener !=null){
                    // i is the zero-based row position, the same index used into titles and resId.
                    onActionEndListener.onItemClick(i);
                }
            }
        });

        //设置适配器
        PlayAdapter pAdapter = new PlayAdapter();
        lv.setAdapter(pAdapter);
    }

    public class PlayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count comes from titles alone; getView indexes resId with the same
            // positions.
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            // Items carry no data object, so callers work from the position passed to onItemClick.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A row is built only when no recycled view is offered: a 48 dp tall text view with
            // left padding, with its holder stored as the tag for later reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                ComTextView txt = new ComTextView(context);
                txt.setGravity(Gravity.CENTER_VERTICAL);
                txt.setPadding(PhoneUtil.dip2px(12),0,0,0);
                txt.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
                txt.setTextColor(Color.parseColor("#333333"));
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(24));
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,PhoneUtil.dip2px(48));
                txt.setLayoutParams(params);
                convertView = txt;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (null != titles && titles.length > 0) {
                // The row view is itself the text view, so the holder points back to it. Icon and
                // label are rebound on every call because a recycled row may have shown another
                // position.
                holder.txt = (ComTextView) convertView;
                holder.txt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resId[position]),null,null,null);
                holder.txt.setText(titles[position]);
            }

            return convertView;
        }

        private class ViewHolder {
            private ComTextView txt;
        }
    }

    /**
     * 按钮选择点击监听
     */
    public interface OnActionEndListener {
        void onCancle();
        void onItemClick(int i);
    }

    /**
     * Null means both cancel and row taps are ignored; it can be assigned directly or through
     * setOnActionEndListener.
     */
    public OnActionEndListener onActionEndListener;

    /**
     * 按钮监听器
     *
     * @param onActionEndListener
     */
    public void setOnActionEndListener(OnActionEndListener onActionEndListener) {
        this.onActionEndListener = onActionEndListener;
    }
}
