/*
 * Adapts a list of map rows for a list view. The row at index list.size() minus uList.size() is
 * drawn from the item_test_tv layout, and every other row is drawn from item_test with its
 * "packageName" value as text. uList is read only for its size, which decides where that one
 * distinct row sits.
 */
package com.zennerel.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennerel.android.jlfnb.R;

import java.util.List;
import java.util.Map;

public class TestAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Map<String,Object>> list;
    private List<Map<String, Object>> uList;
    private Context context;
    public TestAdapter(List<Map<String,Object>> list,List<Map<String,Object>> uList,Context context){
        this.list=list;
        this.uList=uList;
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks exactly one position: with 5 rows in list and 2 in uList, only position 3
        // gets it. If uList is longer than list, the index is negative and no position matches.
        return position==(list.size()-uList.size())?0:1;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position+1;
    }

    @Override
    public View getView(int position, View mView, ViewGroup parent) {

        int type=getItemViewType(position);
        // recycled stays 0, so the first branch below always runs and a new item_test view is
        // inflated on each call instead of reusing mView.
        int recycled=0;
        ViewHolder viewHolder=null;
        if(type==0){
            mView=inflater.inflate(R.layout.item_test_tv,parent,false);

        }else{
            if(recycled==0){
                viewHolder=new ViewHolder();
                mView=inflater.inflate(R.layout.item_test,parent,false);
                viewHolder.avalibleCount=(TextView)mView.findViewById(R.id.test);
                mView.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder)mView.getTag();
            }
            try{
                // A missing "packageName" key shows the text "null" through string concatenation.
                viewHolder.avalibleCount.setText(list.get(position).get("packageName")+"");
            }catch(Exception e){
                System.out.println("错误："+e.toString());
            }
        }
        return mView;
    }
}
