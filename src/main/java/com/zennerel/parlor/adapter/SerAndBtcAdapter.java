/*
 * Feeds a list from two lists of maps: list1 rows come first as ProHotItemView, then, when list2
 * has entries, one header row showing the size of list2, then one AppoionCosItemView per list2
 * entry. getCount, getItemViewType and getView share the same position arithmetic, so a change to
 * one must be mirrored in the others. Views are created once per type and recycled, with a
 * ViewHolder kept as each view's tag.
 */
package com.zennerel.parlor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zennerel.appoion.view.AppoionCosItemView;
import com.zennerel.appoion.view.ProHotItemView;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;

import java.util.List;
import java.util.Map;

/**
 * 服务与美容师列表Adapter
 */
public class SerAndBtcAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String,Object>> list1;
    private List<Map<String,Object>> list2;
    /**
     * Row types returned by getItemViewType; they must stay within 0 to getViewTypeCount()-1 for
     * the list's view recycler.
     */
    private final int SERTYPE = 0, BTCTYPE = 1,TAGTYPE=2;

    public SerAndBtcAdapter(Context context, List<Map<String,Object>> list1, List<Map<String,Object>> list2) {
        this.context = context;
        this.list1 = list1;
        this.list2 = list2;
    }


    @Override
    public int getCount() {
        // The total is the list1 rows plus, only if list2 is non-empty, the list2 rows and one
        // header row; for example, 3 and 4 entries give 3+4+1=8. When list1 is null no header is
        // counted, so list2 rows start at position 0.
        int tatol = 0;

        if (list1 != null) {
            if(list2==null){
                tatol=list1.size();
            }else{
                tatol=list1.size();
            }
            if(list2!=null){
                if(list2.size()>0){
                    tatol =tatol+list2.size()+1;
                }
            }
        } else {
            if (list2 != null && list2.size() > 0) {
                tatol += list2.size();
            }
        }

        return tatol;
    }

    @Override
    public boolean isEnabled(int position) {
        // Position list1.size() is the header row, so it cannot be clicked or selected.
        if(list1 != null){
            if (position==list1.size()){
                return false;
            }
        }
        return super.isEnabled(position);
    }

    @Override
    public int getViewTypeCount() {
        // Three types are declared so a recycled view of one type is never handed back for
        // another.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The default covers a null list1 (every row comes from list2) and positions past the
        // header; with list1 of 3 and list2 present, positions 0-2 are SERTYPE, 3 is TAGTYPE and 4
        // onward are BTCTYPE.
        int type = BTCTYPE;
        if (list1 != null) {
            if (list2 == null) {
                type = SERTYPE;
            } else {
                if (position == list1.size()) {
                    type = TAGTYPE;
                } else if (position < list1.size()) {
                    type = SERTYPE;
                }
            }
        }
        return type;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type=getItemViewType(position);
        ViewHolder viewHolder;
        // A fresh view is built only when the recycler has none of this type to reuse; otherwise
        // the holder stored as its tag is reused.
        if(convertView==null) {
            viewHolder=new ViewHolder();
            switch (type) {
                case SERTYPE:
                    ProHotItemView chv = new ProHotItemView(context);
                    chv.setId(1000);
                    viewHolder.cv = chv;
                    convertView = chv;
                    convertView.setTag(viewHolder);
                    break;
               case BTCTYPE:
                    AppoionCosItemView acv = new AppoionCosItemView(context);
                    acv.setId(1001);
                    viewHolder.pv = acv;
                    convertView = acv;
                    convertView.setTag(viewHolder);
                    break;
               case TAGTYPE:
                    ComTextView tvTag = new ComTextView(context);
                    tvTag.setId(1001);
                    tvTag.setGravity(Gravity.BOTTOM);
                    tvTag.setTextColor(Color.parseColor("#999999"));
                    tvTag.setBackgroundColor(Color.parseColor("#F0F0F4"));
                    // Left and bottom padding, together with bottom gravity, place the header text
                    // at the lower left of its 35dp-high strip.
                    tvTag.setPadding(PhoneUtil.dip2px(12), 0, 0,PhoneUtil.dip2px(4));
                    tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
                    AbsListView.LayoutParams tvTagParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(35));
                    tvTag.setLayoutParams(tvTagParams);
                    viewHolder.txtTag = tvTag;
                    convertView=tvTag;
                    convertView.setTag(viewHolder);
                    break;
            }
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }

        // Binding runs on both fresh and recycled views, so a reused row always shows the data for
        // its current position.
        switch (type){
            case SERTYPE:
                if(list1!=null&&list1.size()>0)
                {
                    viewHolder.cv=(ProHotItemView)convertView;
                    viewHolder.cv.initContentView(list1.get(position));
                }
                break;
            case BTCTYPE:
                if(list2!=null&&list2.size()>0){
                    viewHolder.pv=(AppoionCosItemView)convertView;
                    if(list1==null) {
                        viewHolder.pv.initData(list2.get(position), false);
                    } else {
                        // Skips the list1 rows and the header; with list1 of 3, position 4 reads
                        // list2 index 0.
                        viewHolder.pv.initData(list2.get(position - list1.size() - 1), false);
                    }
                }
                break;
            case TAGTYPE:
                // The header shows how many list2 entries follow it; for 4 entries the count in
                // brackets is 4.
                viewHolder.txtTag.setText("美容师（" + list2.size() + "）");
                break;
        }
        return convertView;
    }

    private class ViewHolder{
        private AppoionCosItemView pv;
        private ProHotItemView cv;
        private ComTextView txtTag;
    }
}
