/*
 * Builds a white vertical card with five children: a title row with icons, a divider, a
 * name-and-price row, a second divider, and a list that sizes to its rows. The three load methods
 * (initData with a MapSer, initMoreData and initPackData) each set the name and price from one
 * map, then replace the contents of the shared datas list with that map's "list" entry and notify
 * the adapter. The adapter builds each row from datas and reads type at that moment to choose the
 * row view class. Call setType before loading data so that the rows built on refresh use the
 * chosen kind.
 */
package com.zennerel.appoion.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.library.R;
import com.zennerel.library.entity.MapSer;
import com.zennerel.library.pack.view.AlonePackItemHasStateView;
import com.zennerel.library.pack.view.AlonePackItemView;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.FullListView;
import com.zennerel.view.ComTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppoiServiceItemView extends LinearLayout
{
    /**
     * Public, and also returned by getTitleView, so callers can style or listen to the title row
     * directly.
     */
    public ComTextView txtTitle;
    private LinearLayout content;
    private LinearLayout packService;
    private TextView packTitle;
    private LinearLayout serviceContent;
    private PackItemAdapter pAdapter;
    /**
     * One instance is created in init and is only cleared and refilled, never reassigned, so the
     * adapter always reads the current rows.
     */
    private List<Map<String,Object>> datas;
    private View line;
    private ComTextView txtName;
    private ComTextView txtPrice;
    private Context context;
    /**
     * Type 1 is the default: the name-and-price row shows, and rows carry their state. Any other
     * value hides that row and builds plain rows.
     */
    private int type=1;
    public AppoiServiceItemView(Context context)
    {
        super(context);
        this.context=context;
        init(context);
    }
    /**
     * For example, setType(2) hides content and the first divider, and rows built afterwards are
     * AlonePackItemView instances. It does not notify the adapter, so rows that already exist keep
     * their old kind until the next data load.
     */
    public void setType(int type)
    {
        this.type=type;
        if(type==1)
        {
            content.setVisibility(VISIBLE);
            line.setVisibility(VISIBLE);
        }
        else
        {
            content.setVisibility(GONE);
            line.setVisibility(GONE);
        }
    }
    /**
     * The children are added at explicit indices 0 to 4 (title, line, content, line1, list), so
     * their order on screen is fixed here.
     */
    public void init(Context context)
    {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        txtTitle=new ComTextView(context);
        txtTitle.setText("预约项目");
        txtTitle.setCompoundDrawablePadding(PhoneUtil.dip2px(3));
        txtTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_appo_ser), null, getResources().getDrawable(com.zennerel.android.jlfnb.R.drawable.arrow_right),
                null);
        txtTitle.setGravity(Gravity.CENTER_VERTICAL);
        txtTitle.setTextColor(Color.parseColor("#333333"));
        // The size is given in raw pixels (COMPLEX_UNIT_PX), using the value PhoneUtil.px2sp(24)
        // returns. The name and price texts use the same setting.
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        LayoutParams txtTitleParams=new LayoutParams(
                LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(48));
        txtTitleParams.setMargins(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(12), 0);
        addView(txtTitle,0,txtTitleParams);
        line=new View(context);
        line.setBackgroundColor(Color.parseColor("#E1E1E1"));
        LayoutParams lineParams=new LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        lineParams.setMargins(PhoneUtil.dip2px(14), 0, PhoneUtil.dip2px(12), 0);
        addView(line,1,lineParams);
        content=new LinearLayout(context);
        content.setMinimumWidth(PhoneUtil.dip2px(48));
        LayoutParams contentParams=new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        txtName=new ComTextView(context);
        txtName.setPadding(PhoneUtil.dip2px(0), PhoneUtil.dip2px(9), PhoneUtil.dip2px(12), PhoneUtil.dip2px(9));
        txtName.setGravity(Gravity.CENTER_VERTICAL);
        txtName.setTextColor(Color.parseColor("#333333"));
        txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        LayoutParams txtNameParams=new LayoutParams(
                0, LayoutParams.WRAP_CONTENT, 1);
        txtNameParams.setMargins(PhoneUtil.dip2px(11), 0, 0, 0);
        content.addView(txtName,0,txtNameParams);
        txtPrice=new ComTextView(context);
        txtPrice.setPadding(PhoneUtil.dip2px(20), PhoneUtil.dip2px(9), PhoneUtil.dip2px(12), 0);
        txtPrice.setGravity(Gravity.CENTER_VERTICAL);
        txtPrice.setTextColor(Color.parseColor("#333333"));
        txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        LayoutParams txtPriceParams=new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        content.addView(txtPrice,1,txtPriceParams);
        addView(content,2,contentParams);
        View line1=new View(context);
        line1.setBackgroundColor(Color.parseColor("#E1E1E1"));
        // line1 reuses the same lineParams object as line, so a margin change on one applies to
        // both.
        addView(line1,3,lineParams);
        FullListView listview=new FullListView(context);
        // The divider color is ARGB, with an alpha byte of e1, so it is slightly translucent.
        listview.setDivider(new ColorDrawable(0xe1e1e1e1));
        listview.setDividerHeight(1);
        LayoutParams listviewParams=new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(listview,4,listviewParams);
        datas=new ArrayList<Map<String,Object>>();
        pAdapter=new PackItemAdapter();
        listview.setAdapter(pAdapter);

    }
    /**
     * Changes the height field of the title's existing LayoutParams in place: 30dp when true, 48dp
     * when false. The text is dark when true and grey when false.
     */
    public void isChecked(boolean bool)
    {
        LayoutParams txtTitleParams=(LayoutParams)txtTitle.getLayoutParams();
        if(bool)
        {
            txtTitleParams.height=PhoneUtil.dip2px(30);
            txtTitle.setTextColor(Color.parseColor("#333333"));
        }
        else
        {
            txtTitleParams.height=PhoneUtil.dip2px(48);
            txtTitle.setTextColor(Color.parseColor("#999999"));
        }
    }


    /**
     * Copies the given entries into datas. A null argument leaves the list empty, so the list
     * shows no rows.
     */
    public void initData(List<Map<String, Object>> data) {
        datas.clear();
        if(data!=null) {
            datas.addAll(data);
        }
        pAdapter.notifyDataSetChanged();
    }

    class PackItemAdapter extends BaseAdapter
    {
        @Override
        public int getViewTypeCount()
        {
            // Declares two view types, but no getItemViewType override is shown, so every row is
            // reported as the default type.
            return 2;
        }

        @Override
        public int getCount()
        {
            // datas is set in init before the adapter exists, so this null guard only matters if
            // that order changes.
            return datas==null?0:datas.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns null for every position, so row data can only be read from datas, as getView
            // does.
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public android.view.View getView(int position, android.view.View convertView, ViewGroup parent)
        {
            // convertView is ignored, so each call creates and fills a new row view.
            AlonePackItemView serview=null;
            // type 1 shows items with their state, any other type shows plain items
            if(1==type)
            {
                // The subclass is kept in its own variable because initChildData is called on it.
                // serview holds the same object for the return value.
                AlonePackItemHasStateView view=new AlonePackItemHasStateView(context);
                serview=view;
                view.hideUpPackageTotalTimes();
                view.initChildData(context,datas.get(position));
            }
            else
            {
                serview=new AlonePackItemView(context);
                serview.hideUpPackageTotalTimes();
                serview.initData(context,datas.get(position));
            }

            return serview;
        }

        class ViewHolder
        {
            AlonePackItemHasStateView packview;
            AlonePackItemView serview;
        }
    }

    public ComTextView getTitleView()
    {
        return txtTitle;
    }
    /**
     * Shows the price only when the value is non-null and its string form is neither "null" nor
     * empty. For example, 128 gives "￥128", while null, "null" or "" hide the price. A missing
     * packageName shows the text "null". Any exception, such as a "list" value that is not a List,
     * is caught silently, so the fields already set stay set.
     */
    public void initData(MapSer mapser)
    {
        try
        {
            Map<String, Object> map=mapser.getMap();
            if(map.get("price")!=null&&!"null".equals(""+map.get("price"))&&!"".equals(""+map.get("price")))
            {
                txtPrice.setVisibility(View.VISIBLE);
                txtPrice.setText("￥"+map.get("price"));
            }
            else {
                txtPrice.setVisibility(View.GONE);
            }
            txtName.setText(""+map.get("packageName"));
            List<Map<String, Object>> data=(List<Map<String,Object>>)map.get("list");
            datas.clear();
            if(data!=null)
            {
                datas.addAll(data);
            }
            pAdapter.notifyDataSetChanged();
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Uses the same price and list steps as the MapSer version, but takes a plain map and reads
     * the name from serviceName.
     */
    public void initMoreData(Map<String, Object> map)
    {
        try
        {

            if(map.get("price")!=null&&!"null".equals(""+map.get("price"))&&!"".equals(""+map.get("price")))
            {
                txtPrice.setVisibility(View.VISIBLE);
                txtPrice.setText("￥"+map.get("price"));
            }
            else {
                txtPrice.setVisibility(View.GONE);
            }
            txtName.setText(""+map.get("serviceName"));
            List<Map<String, Object>> data=(List<Map<String,Object>>)map.get("list");
            datas.clear();
            if(data!=null)
            {
                datas.addAll(data);
            }
            pAdapter.notifyDataSetChanged();
        }
        catch(Exception e)
        {

        }
    }
    /**
     * Reads the price from packagePrice instead of price. The rest follows the MapSer initData.
     */
    public void initPackData(MapSer mapser)
    {
        try
        {
            Map<String, Object> map=mapser.getMap();
           if(map.get("packagePrice")!=null&&!"null".equals(""+map.get("packagePrice"))&&!"".equals(""+map.get("packagePrice"))) {
               txtPrice.setVisibility(View.VISIBLE);
               txtPrice.setText("￥" + map.get("packagePrice"));
           }else{
               txtPrice.setVisibility(View.GONE);
           }
            txtName.setText(""+map.get("packageName"));
            List<Map<String, Object>> data=(List<Map<String,Object>>)map.get("list");
            datas.clear();
            if(data!=null)
            {
                datas.addAll(data);
            }
            pAdapter.notifyDataSetChanged();
        }
        catch(Exception e)
        {

        }
    }

    public void initPackAppoi(List<Map<String, Object>> datas)
    {
    }
    /**
     * A later load method shows the price again when the map holds a usable price, so call this
     * after loading.
     */
    public void hidePackPrice()
    {
        txtPrice.setVisibility(View.GONE);
    }
}
