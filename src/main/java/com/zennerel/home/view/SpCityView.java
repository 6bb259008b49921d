/*
 * Builds a vertical city picker: a current-location line, a divider, a label, a list of service
 * cities and a footer note. show records the city to highlight and fetches the city list over
 * HTTP. A successful response replaces the contents of list and refreshes AddrAdapter, which draws
 * each entry and highlights the row that matches index. Tapping a row moves index to that city and
 * reports it through OnCheckedListener. City names are always compared with every occurrence of
 * the suffix 市 removed, so that index and the row texts can be matched.
 */
package com.zennerel.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zennerel.library.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.utils.JsonUtils;
import com.zennerel.view.ComTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义的所搜服务城市项目显示列表
 */
public class SpCityView extends LinearLayout {

    /**
     * Used by the adapter to build rows and checked by show before fetching.
     */
    public Context context;
    public ComTextView tvAddr;
    public ListView lv;
    /**
     * Created once in init and afterwards only cleared and refilled, so the adapter always reads
     * the same list object.
     */
    public List<Map<String, Object>> list;
    private OnCheckedListener onCheckedListener;// 选中设置监听
    /**
     * Selected city name with the suffix removed, compared with each row's stripped name to choose
     * its background; null means no row is highlighted.
     */
    private String index = "广州";// 当前选中项目
    private AddrAdapter adapter;

    public SpCityView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public SpCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    /**
     * 控件初始化 属性设置等
     */
    public void init(Context context, AttributeSet attrs) {
        setBackgroundColor(Color.WHITE);
        list = new ArrayList<>();
        setOrientation(VERTICAL);
        tvAddr = new ComTextView(context);
        tvAddr.setText("当前定位城市：广州");
        tvAddr.setPadding(PhoneUtil.dip2px(4), 0, PhoneUtil.dip2px(12), 0);
        tvAddr.setGravity(Gravity.CENTER_VERTICAL);
        tvAddr.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.home_addr_map),
                null, null, null);
        tvAddr.setTextColor(Color.parseColor("#999999"));
        tvAddr.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        LinearLayout.LayoutParams addrParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                PhoneUtil.dip2px(40));
        addView(tvAddr, addrParams);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E1E1E1"));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineParams.setMargins(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(15), 0);
        line.setLayoutParams(lineParams);
        addView(line);

        ComTextView tvTag = new ComTextView(context);
        tvTag.setText("选择服务城市");
        tvTag.setPadding(PhoneUtil.dip2px(12),
                PhoneUtil.dip2px(5),
                PhoneUtil.dip2px(12),
                0);
        tvTag.setGravity(Gravity.CENTER_VERTICAL);
        tvTag.setTextColor(Color.parseColor("#999999"));
        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
        addView(tvTag);

        lv = new ListView(context);
        lv.setDivider(new ColorDrawable(0x666666));
        lv.setDividerHeight(1);
        lv.setHeaderDividersEnabled(true);
        LinearLayout.LayoutParams lvParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The adapter reads list and index from this view, so notifying it is enough to redraw the
        // rows after either one changes.
        adapter = new AddrAdapter();
        lv.setAdapter(adapter);
        addView(lv, lvParams);

        ComTextView tvBottom = new ComTextView(context);
        tvBottom.setGravity(Gravity.CENTER);
        tvBottom.setText("更多城市在筹备中");
        tvBottom.setTextColor(Color.parseColor("#999999"));
        tvBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
        LinearLayout.LayoutParams tvBottomParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                PhoneUtil.dip2px(30));
        addView(tvBottom, tvBottomParams);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
                                    long arg3) {
                // 更换城市名称显示
                String city = list.get(postion).get("city") + "";
                // Removing the suffix makes the stored name equal to the text the adapter shows
                // for this row, so the highlight can match it.
                index = city.replace("市", "");
                // 更新界面
                adapter.notifyDataSetChanged();
                if (onCheckedListener != null)
                    onCheckedListener.OnChecked(index);
            }
        });
    }

    /**
     * 获取所有服务城市
     */
    public void getAllServiceCity() {
        // appcode is the only parameter sent.
        Map<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("appcode", AccConstant.APPCODE);
        HttpUtils http = new HttpUtils();
        http.request(1, "http://android.app-server.example/index.php/v1.4.6/City/clist",
                hashMap, new HttpUtils.ResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        // A null or empty body is ignored.
                        if (s != null && !"".equals(s)) {
                            try {
                                Map<String, Object> map = JsonUtils.parseJSON2Map(s);
                                if (map != null) {
                                    String respCode = map.get("respCode") + "";
                                    // Only respCode 1000 updates the list. Other codes, parse
                                    // errors swallowed by the catch and failed requests, whose
                                    // error listener does nothing, all leave the previous cities
                                    // on screen.
                                    if ("1000".equals(respCode)) {
                                        // 处理数据集合
                                        if (map.get("list")!=null&&map.get("list")!=null) {
                                            // 服务城市在此请求并显示
                                            List<Map<String, Object>> lists = (List<Map<String, Object>>) map.get("list");
                                            // Clearing and refilling in place, instead of
                                            // assigning a new list, keeps the list the adapter
                                            // reads up to date.
                                            list.clear();
                                            list.addAll(lists);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }, new HttpUtils.ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(String s) {
                    }
                });
    }

    /**
     * 显示
     */
    public void show(String city) {
        // A null city clears the selection, unlike setSelect, which ignores null; the fetch that
        // follows redraws the list with the new selection.
        if (city != null)
            index = city.replace("市", "");
        else
            index = null;
        // The fetch runs only when a context was stored, which both constructors do.
        if (context != null)
            getAllServiceCity();
        
    }

    // 设置当前选中的城市名
    public void setSelect(String select) {
        // Null leaves the previous selection in place. The adapter is not notified here, so the
        // change shows the next time the rows are drawn.
        if (select != null)
            index = select.replace("市", "");
    }

    public interface OnCheckedListener {

        void OnChecked(String s);
    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    class AddrAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return list == null ? null : list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position also serves as the item id.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // 当view没有被使用过时
            if (convertView == null) {
                // A new row is a full-width ComTextView that is 48 high; the holder is stored as
                // its tag so a recycled row can get it back.
                holder = new ViewHolder();
                // 初始化
                ComTextView tv = new ComTextView(context);
                tv.setBackgroundColor(Color.WHITE);
                tv.setPadding(PhoneUtil.dip2px(12), 0, 0, 0);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
                tv.setTextColor(Color.parseColor("#333333"));
                ListView.LayoutParams paramss = new ListView.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        PhoneUtil.dip2px(48));
                tv.setLayoutParams(paramss);
                convertView = tv;
                convertView.setTag(holder);
            } else { // 有被使用过
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows are filled only when list has entries; the text shown is the city with the
            // suffix removed.
            if (list != null && list.size() > 0) {
                String city = list.get(position).get("city") + "";
                city = city.replace("市", "");
                // The holder is pointed at the row view on every call, because a new holder is
                // created without one.
                holder.tv = (ComTextView) convertView;
                holder.tv.setText(city);
                // 设置选中背景
                if (index != null && index.equals(city))
                    holder.tv.setBackgroundColor(android.graphics.Color.parseColor("#F0F0F4"));
                else
                    holder.tv.setBackgroundColor(Color.WHITE);
            }
            return convertView;
        }
    }

    /**
     * Holds the row's text view; the row itself is that text view.
     */
    private class ViewHolder {

        private ComTextView tv;
    }
}
