/*
 * Shows bookable time slots from TimeBean.TimeItemBean entries, each row being one TextView with
 * the slot's label. A slot is enabled only when its status is "yes" and its time is not earlier
 * than the reference time, which the constructor takes as a seconds timestamp string. Taps pass
 * the slot label and position to the listener registered through setOnTimeClickListener, which
 * must be set before any row is tapped.
 */
package com.zennerel.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennerel.android.jlfnb.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TimeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private OnItemTimeClickListener onItemTimeClickListener;
    private List<TimeBean.TimeItemBean> data;
    private SimpleDateFormat sdf =new SimpleDateFormat("HH:mm");
    private	Date date;
    private Context context;
    private String  mNowTime;
        /**
         * The raw List is assigned unchecked, so elements that are not TimeItemBean fail only when
         * a row is bound. nowTime must parse as a long, or every getView throws
         * NumberFormatException.
         */
        public TimeAdapter(List data,Context context,String  nowTime)
        {
            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(context);
            mNowTime = nowTime;
            date = new Date();
        }
    @Override
    public int getCount() {
        return data.size();
    }
    @Override
    public Object getItem(int position) {
        return data.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder =null;
        if(convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_time, parent,false);
            viewHolder.tvTime=(TextView)convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);

        }else {
            viewHolder =(ViewHolder)convertView.getTag();
        }
        viewHolder.tvTime.setText(data.get(position).times);
        // nowTime is in seconds and is scaled to milliseconds, and the item time is scaled the
        // same way below. With nowTime "1000" and time 900, the difference 100000 is positive, so
        // that slot is disabled.
        long moment = new Date(Long.parseLong(mNowTime)*1000L).getTime();
        long itemTime = data.get(position).time;
            // 已过去的时段不可选
            if ("yes".equals(data.get(position).status))
            {
                if (moment-itemTime*1000 >0)
                {
                    viewHolder.tvTime.setEnabled(false);
                }else {
                    // A selected slot gets the chosen background, but its enabled state is not set
                    // here, so it keeps whatever state the reused row view last had.
                    if (data.get(position).isSelect)
                        viewHolder.tvTime.setBackground(context.getResources().getDrawable(R.drawable.icon_time_choice));
                    else{
                        viewHolder.tvTime.setBackground(context.getResources().getDrawable(R.drawable.item_time_choose_color_bg));
                        viewHolder.tvTime.setEnabled(true);
                    }
                }
            }else {
                viewHolder.tvTime.setEnabled(false);
                 }
        viewHolder.tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws NullPointerException if no listener was registered.
                onItemTimeClickListener.CheckTimeLinstener(data.get(position).times,position);
            }
        });
        return convertView;
    }
    public void setOnTimeClickListener(OnItemTimeClickListener onItemClickListener) {
        this.onItemTimeClickListener = onItemClickListener;
    }
    public static interface OnItemTimeClickListener {
       public void CheckTimeLinstener(String times, int position);
    }
    public class ViewHolder{
        TextView tvTime;
    }



}
