/*
 * Binds each service map in the supplied list to an inflated row showing an image, the service
 * name, a duration, a booking count, the current price and a struck-through original price. Views
 * are looked up once when a row is inflated and kept in a ViewHolder stored in its tag, so later
 * binds only set text and images. The adapter keeps the list reference it is given and reads count
 * and items from it directly.
 */
package com.zennerel.mc.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.base.MddApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class NewFollowServiceAdapter extends BaseAdapter {
    private ImageLoader imageLoader;
    private List<Map<String, Object>> data;
    private LayoutInflater inflater;
    private Context context;


    /**
     * Takes the data list first and the context second.
     */
    public NewFollowServiceAdapter(List<Map<String, Object>> data, Context context) {
        this.data = data;
        this.context = context;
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_new_follow_service, parent, false);

            viewHolder.title = (TextView) convertView.findViewById(com.zennerel.library.R.id.tv_title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.appomentTime = (TextView) convertView.findViewById(R.id.tv_appoment_time);
            viewHolder.price = (TextView) convertView.findViewById(com.zennerel.library.R.id.tv_price);
            viewHolder.oldPrice = (TextView) convertView.findViewById(R.id.tv_old_price);
            viewHolder.serviceImg = (ImageView) convertView.findViewById(com.zennerel.library.R.id.service_img);
            // The strike-through flag is set once when the row is created, and recycled rows keep
            // it.
            viewHolder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.line=convertView.findViewById(com.zennerel.library.R.id.line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Loads the service image using the options shared through MddApplication.
        imageLoader.displayImage(""+data.get(position).get("imgUrl"), viewHolder.serviceImg,MddApplication.options);
        viewHolder.title.setText(""+data.get(position).get("serviceName"));

        // Sets software rendering on the separator view, and this is applied again on every bind.
        viewHolder.line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The duration is followed by a minutes suffix, e.g. 60 becomes "60分钟".
        viewHolder.time.setText(data.get(position).get("serviceTime")+"分钟");

        // The purchase total is shown after a booking prefix, e.g. 12 becomes "预约:12".
        viewHolder.appomentTime.setText("预约:" + data.get(position).get("purchaseTotal"));
        // Both prices get a currency sign prefix, e.g. 99 becomes "￥99".
        viewHolder.price.setText("￥"+data.get(position).get("price"));
        viewHolder.oldPrice.setText("￥"+data.get(position).get("originalPrice"));
        return convertView;
    }

    public class ViewHolder {
        TextView title;
        TextView time;
        TextView appomentTime;
        TextView price;
        TextView oldPrice;
        ImageView serviceImg;
        View line;
    }

}
