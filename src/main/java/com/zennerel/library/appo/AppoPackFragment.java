/*
 * Shows one service package: its title, its total price prefixed with a yuan sign, and one row per
 * service item taken from the nested "list" of the first map in the passed data. newInstance
 * stores the data list, title and price in the arguments bundle. onCreateView reads them back into
 * fields, then initView binds the widgets and image loader, and initData fills them. initView must
 * run before initData, because initData writes to the views and loader that initView sets.
 */
package com.zennerel.library.appo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennerel.library.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
* 套餐组合
*
* 包含有套餐名称、服务总价以及服务明细列表
*
* */

public class AppoPackFragment extends Fragment {

    protected ImageLoader instance;

    private TextView tv_packName;//套餐名称
    private TextView tv_packPrice;//服务产品总价

    /**
     * Bundle keys written by newInstance and read back in onCreateView.
     */
    public static String ListData = "data";
    public static String packName = "pack_name";
    public static String packPrice = "pack_price";

    private String packTitile;//当前 pack 套餐名称
    private String packTotalPrice;//当前 pack 套餐总价

    private LinearLayout lin_pack_content;//套餐服务组合内容层

    private ArrayList<Map<String,Object>> mData;

    private DecimalFormat df = new DecimalFormat("0.00");//设置保留位数

    public static AppoPackFragment newInstance(ArrayList<Map<String,Object>> value,String packTitleName,String pack_price) {

        AppoPackFragment instance = new AppoPackFragment();
        Bundle bundle = new Bundle();
        // putSerializable needs every map and value in the list to be serializable for the
        // arguments to be saved.
        bundle.putSerializable(ListData, value);
        bundle.putString(packName, packTitleName);
        bundle.putString(packPrice, pack_price);
        instance.setArguments(bundle);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_inflate_result_by_pack_title, container, false);
        Bundle bundle = getArguments();

        if(mData!=null){mData.clear();}

        // Copies only the outer list; the maps inside are shared with the caller.
        mData = new ArrayList<Map<String,Object>>((ArrayList<Map<String,Object>>) bundle.getSerializable(ListData));
        packTitile = bundle.getString(packName);
        packTotalPrice = bundle.getString(packPrice);

        initView(view);
        initData();

        return view;
    }

    /**
     * 初始化视图控件并赋值
     * @param v
     */
    public void initView(View v){

        tv_packName = (TextView) v.findViewById(R.id.tv_packName);
        tv_packPrice = (TextView) v.findViewById(R.id.tv_packPrice);
        lin_pack_content = (LinearLayout) v.findViewById(R.id.lin_pack_content);

        instance = ImageLoader.getInstance();
    }

    public void initData(){
        //套餐名称及价格
        tv_packName.setText(packTitile);
        tv_packPrice.setText("￥" + packTotalPrice);

        // Only the first map is read, so an empty data list throws IndexOutOfBoundsException here,
        // and a missing "list" entry gives null, which fails at size().
        List<Map<String,Object>> serviceList= (List<Map<String, Object>>) mData.get(0).get("list");

        //添加套餐服务项具体内容
        for(int i=0;i<serviceList.size();i++){

            // With a null parent the root's XML layout params are ignored, and addView applies the
            // container's default params.
            RelativeLayout serviceRL= (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_inflate_pack_content,null);
            // The first row keeps zero padding; every later row gets 10dp of bottom padding,
            // converted to pixels by PhoneUtil.dip2px.
            if(i!=0){
                serviceRL.setPadding(0,0,0, PhoneUtil.dip2px(10));
            }

            lin_pack_content.addView(serviceRL);
            //以下是每一项内容
            TextView seriveName= (TextView) serviceRL.findViewById(R.id.tv_serviceName);
            TextView tv_serviceTime= (TextView) serviceRL.findViewById(R.id.tv_serviceTime);
            TextView tv_serviceNum= (TextView) serviceRL.findViewById(R.id.tv_serviceNum);
            ImageView img_service= (ImageView) serviceRL.findViewById(R.id.img_service);

            // Appending "" turns a missing value into the text "null"; a serviceTime of 30 shows
            // as "30分钟".
            seriveName.setText(serviceList.get(i).get("serviceName")+"");
            tv_serviceTime.setText(serviceList.get(i).get("serviceTime")+"分钟");

            //设置服务项数量（可用-预约）
            tv_serviceNum.setText("可用"+serviceList.get(i).get("serviceTotal")+"次，预约1次");

            instance.displayImage(serviceList.get(i).get("serviceCover")+"",img_service,MddApplication.getParOptions(getActivity(), PhoneUtil.dip2px(2)));
        }
    }
}
