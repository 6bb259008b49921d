/*
 * Binds each map in the supplied list to an inflated row showing name, service total, good-comment
 * percentage, shop name, avatar, a star row derived from "scores" and up to two tag labels. The
 * adapter keeps the list reference it is given, so count and items are read from that same list on
 * every call. Views are looked up once when a row is inflated and kept in a ViewHolder stored in
 * the row's tag, and later binds rebuild the star row and relabel the tags.
 */
package com.zennerel.mc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class NewFollowBtcAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private List<Map<String, Object>> data;
    private Context context;


    public NewFollowBtcAdapter(Context context, List<Map<String, Object>> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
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
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_new_follow_btc, parent, false);
            convertView.setTag(holder);
            // Some ids come from the library's R class and others from the app's, matching where
            // each id is declared.
            holder.name = (TextView) convertView.findViewById(com.zennerel.library.R.id.tv_name);
            holder.label1 = (TextView) convertView.findViewById(R.id.tv_label1);
            holder.label2 = (TextView) convertView.findViewById(R.id.tv_label2);
            holder.appointmentNum = (TextView) convertView.findViewById(R.id.tv_appointment_num);
            holder.commentNum = (TextView) convertView.findViewById(R.id.tv_comment_num);
            holder.shopName = (TextView) convertView.findViewById(R.id.tv_shop);
            holder.avarImg = (ImageView) convertView.findViewById(R.id.avar_img);
            holder.line_start = (LinearLayout) convertView.findViewById(R.id.lin_start);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 填充数据
        holder.name.setText(""+data.get(position).get("name"));
        holder.appointmentNum.setText(""+data.get(position).get("serviceTotal"));
        // The good-comment value gets a percent sign, e.g. 98 becomes "98%".
        holder.commentNum.setText(data.get(position).get("commentGood") + "%");
        holder.shopName.setText(""+data.get(position).get("bpName"));
        //展示头像
        imageLoader.displayImage(""+data.get(position).get("imgUrl"), holder.avarImg, MddApplication.getBtcOptions(context, PhoneUtil.dip2px(70)));
        // Full stars are the score divided by 20 with integer division, e.g. "90" gives 4;
        // parseInt needs the score text to be a whole number.
        int startNum = Integer.parseInt(data.get(position).get("scores")+"") / 20;
        //移除行中所有的星星
        holder.line_start.removeAllViews();
        // A remainder above zero adds one half star, so 90 leaves 10 and shows 4.5 stars, while 80
        // shows exactly 4 full stars.
        boolean isHalf = Double.parseDouble(data.get(position).get("scores")+"") % 20 > 0;
        for (int i = 0; i < startNum; i++) {
            ImageView Ivstart = new ImageView(context);
            Ivstart.setImageResource(com.zennerel.library.R.drawable.star_beautician_full);
            holder.line_start.addView(Ivstart);
        }
        if (isHalf) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(com.zennerel.library.R.drawable.star_beautician_half);
            holder.line_start.addView(iv);
        }
        // Tags arrive as one string separated by semicolons, e.g. "a;b" gives two entries, and an
        // empty string gives a single empty entry.
        String[] beautiTags = (data.get(position).get("tag")+"").split(";");
        for (int i = 0; i < beautiTags.length; i++) {
            // Only the first two tags receive a background and text colour, because the row has
            // just two label views.
            if (i == 0) {
                holder.label1.setBackgroundResource(R.drawable.lable_1);
                holder.label1.setTextColor(Color.parseColor("#F64C3B"));
            } else if (i == 1) {
                holder.label2.setBackgroundResource(R.drawable.lable_3);
                holder.label2.setTextColor(Color.parseColor("#A7D351"));
            }
            // Each pass applies the same visibility and text from the array length, so only the
            // first two tags ever appear.
            if(beautiTags != null && beautiTags.length >= 1) {
                if (beautiTags.length == 1) {
                    // A single empty tag hides the first label instead of showing a blank badge.
                    if("".equals(beautiTags[0])){
                       holder.label1.setVisibility(View.GONE);
                    }else {
                        holder.label1.setVisibility(View.VISIBLE);
                        holder.label1.setText(beautiTags[0]);
                    }
                    holder.label2.setVisibility(View.GONE);
                    holder.label1.setPadding(PhoneUtil.dip2px(10),0,PhoneUtil.dip2px(10),0);
                } else {
                    holder.label1.setVisibility(View.VISIBLE);
                    holder.label2.setVisibility(View.VISIBLE);
                    holder.label1.setText(beautiTags[0]);
                    holder.label2.setText(beautiTags[1]);
                    holder.label1.setPadding(PhoneUtil.dip2px(10),0,PhoneUtil.dip2px(10),0);
                    holder.label2.setPadding(PhoneUtil.dip2px(10),0,PhoneUtil.dip2px(10),0);
                }
            }else{
                holder.label1.setVisibility(View.GONE);
                holder.label2.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public class ViewHolder {
        ImageView avarImg;
        LinearLayout line_start;
        TextView name;
        TextView label1;
        TextView label2;
        TextView appointmentNum;
        TextView commentNum;
        TextView shopName;


    }

}
