/*
 * Binds a list of salon records, each a string-keyed map, to rows of a salon chooser list. Each
 * row shows the salon's name, address, booking and comment counts, an image, its distance from the
 * device location and a row of diamonds derived from its score. getView reuses inflated rows
 * through a ViewHolder kept in the view's tag. It highlights the row whose "bpId" matches the
 * salonId passed to the constructor. The check value is only stored and returned for callers;
 * binding never reads it.
 */
package com.zennerel.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zennerel.android.jlfnb.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class QuickBeautySalonAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Map<String,Object>> data;
    private ImageLoader imageLoader;
    private Context context;
    /**
     * The value "0" means no salon is selected; any other value is compared with each row's bpId
     * converted to text.
     */
    private String salonId=null;
    private int mcurrentposition;
    private int check;
    public QuickBeautySalonAdapter(List<Map<String,Object>> data,Context context,int currentposition,String salonId) {
        this.data=data;
        this.context=context;
        this.mcurrentposition= currentposition;
        inflater= LayoutInflater.from(context);
        imageLoader= ImageLoader.getInstance();
        this.salonId=salonId;
    }

    /**
     * Returns the int last given to setCheck, or 0 if it was never set.
     */
    public int isCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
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
    public View getView(final int position, View mView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        // Rows are inflated only when no recycled view is offered. The holder stored in the tag
        // lets recycled rows skip the findViewById lookups.
        if(mView==null){
            viewHolder=new ViewHolder();
            mView=inflater.inflate(R.layout.item_quick_salon,parent,false);
            viewHolder.name=(TextView)mView.findViewById(com.zennerel.library.R.id.tv_name);
            viewHolder.distance=(TextView)mView.findViewById(R.id.tv_distance);
            viewHolder.serivceNum=(TextView)mView.findViewById(R.id.tv_serivce_num);
            viewHolder.commentNum=(TextView)mView.findViewById(R.id.tv_comment_num);
            viewHolder.arrdess=(TextView)mView.findViewById(R.id.tv_arrdess);
            viewHolder.iv_salon=(ImageView)mView.findViewById(R.id.iv_salon);
            viewHolder.llStart = (LinearLayout)mView.findViewById(R.id.lin_start);
            viewHolder.lin1 = (LinearLayout) mView.findViewById(R.id.lin1);
            mView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)mView.getTag();
        }

        // 高亮当前已选中的美容院
        if(!"0".equals(salonId))
        {
            // Appending "" turns a numeric bpId such as 12 into "12" so it can match the string
            // id. A missing key becomes "null".
            if(salonId.equals(data.get(position).get("bpId")+""))
            {
                // Each branch sets a background because a recycled row may still carry the
                // previous row's highlight.
                viewHolder.lin1.setBackgroundResource(com.zennerel.library.R.drawable.bg_chosen_pro);
            }else{
                viewHolder.lin1.setBackgroundResource(R.drawable.btn_choose_gou);
            }
        }else {
            viewHolder.lin1.setBackgroundResource(R.drawable.btn_choose_gou);
        }

        LinearLayout.LayoutParams LParams=new LinearLayout.LayoutParams(PhoneUtil.dip2px1(336), PhoneUtil.dip2px1(204));
        viewHolder.iv_salon.setLayoutParams(LParams);
        // Concatenating with "" shows a missing map value as the text "null" instead of throwing.
        viewHolder.name.setText(data.get(position).get("name")+"");
        viewHolder.arrdess.setText(data.get(position).get("address")+"");
        viewHolder.serivceNum.setText(data.get(position).get("serviceTotal")+"人预约");
        viewHolder.commentNum.setText(data.get(position).get("commentTotal")+"条评论");
        imageLoader.displayImage(data.get(position).get("image")+"",viewHolder.iv_salon, MddApplication.getParOptions(context,0));
        try{
            LatLng start=new LatLng(Utils.lat,Utils.lng);
            // If latitude or longitude is missing or not numeric, parseDouble throws and the catch
            // below shows the cannot-locate text.
            LatLng goal=new LatLng(Double.parseDouble(data.get(position).get("latitude")+ ""),Double.parseDouble(data.get(position).get("longitude")+""));
            DistanceUtil.getDistance(start, goal);
            // The distance is in metres. For example, 850 shows "850.0m", since Math.ceil returns
            // a double. 12345 shows "12.3km". 60000 reaches the inner else and shows ">50km".
            double getdiqiuDistance = DistanceUtil.getDistance(start, goal);
            if(getdiqiuDistance<1000.0){
                viewHolder.distance.setText( Math.ceil(getdiqiuDistance)+"m");
            }else if(getdiqiuDistance>500000){
                viewHolder.distance.setText(">50km");
            }else{
                if(50000.0>=getdiqiuDistance&&50.0<getdiqiuDistance){
                    DecimalFormat fnum  = new DecimalFormat("0.0");
                    viewHolder.distance.setText(fnum.format((getdiqiuDistance/1000))+"km");
                }else{
                    viewHolder.distance.setText(">50km");
                }
            }
        }catch (Exception e) {
             viewHolder.distance.setText("无法定位");
        }
        // One diamond is shown per 20 points, and any remainder adds one more. For example, 45
        // gives 2 plus 1, which is 3, while 40 gives 2. A negative score leaves a non-positive
        // remainder, so it shows no diamonds. The value must parse as an int, because this parse
        // is not inside the try.
        int startScorex=0;
        // 每20分一颗钻石，不足20分的部分向上取整
        if(Integer.parseInt(data.get(position).get("scores")+"")%20>0)
        {
            startScorex = Integer.parseInt(data.get(position).get("scores")+"")/20+1;
        }else {
            startScorex = Integer.parseInt(data.get(position).get("scores")+"")/20;
        }
        // Recycled rows still hold the previous row's diamonds, so they are cleared before the
        // icons are added again.
        viewHolder.llStart.removeAllViews();
        for (int i = 0; i <startScorex ; i++) {
            ImageView Ivstart = new ImageView(context);
            Ivstart.setPadding(PhoneUtil.dip2px1(-4), 0, PhoneUtil.dip2px1(-4), 0);
             Ivstart.setImageResource(R.drawable.diamond);
            viewHolder.llStart.addView(Ivstart);
        }
        return mView;
    }

    /**
     * Caches a row's child views so that rebinding a recycled row does not search the view tree
     * again.
     */
    class ViewHolder{
            TextView name;
            TextView distance;
            TextView serivceNum;
            TextView commentNum;
            ImageView iv_salon;
            ImageView isChoose;
            TextView arrdess;
            LinearLayout llStart;
            LinearLayout lin1;
    }
}
