/*
 * Shows a shop's name, phone, address and certificate images in the activity_aptitude layout.
 * onCreate reads the int extra "beautyId", binds the views in initView, and only then calls
 * requestData, because initData writes into those views. A reply with respCode "1000" goes to
 * initData and "1003" shows a toast. Other codes, error responses and parse failures leave the
 * screen unchanged.
 */
package com.zennerel.parlor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.library.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.mc.M1_BaseActivity;
import com.zennerel.utils.JsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopAptitudeActivity extends M1_BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aptitude);
        intent=getIntent();
        // getExtras() must not be null, so the intent needs extras. If "beautyId" itself is
        // absent, getInt yields 0.
        beautyId=intent.getExtras().getInt("beautyId");
        barView.initText("美容院资质", "");
        initView();
        requestData();
    }

    public void initData(Map<String, Object> map){
        ImageLoader instance = ImageLoader.getInstance();
        // Images from a previous call are removed first, so calling initData again does not
        // duplicate them.
        certificationsLayout.removeAllViews();
        name.setText(map.get("bpname") + "");
        phone.setText(map.get("telephone") + "");
        address.setText(map.get("address") + "");
        // "honorlist" is expected to be a list. Each element's text form is used as the image
        // address below.
        List<Map<String, Object>> list = (List<Map<String, Object>>)map.get("honorlist");
        // A null or empty list adds no image views; the text fields are still filled.
        if(list!=null&&list.size()!=0){
            // One params object is shared by all images: 200x150dp each with 12dp on either side,
            // laid out in certificationsLayout.
            LinearLayout.LayoutParams ivParmas = 
                new LinearLayout.LayoutParams(PhoneUtil.dip2px(200), PhoneUtil.dip2px(150));
            ivParmas.setMargins(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
            for(int i = 0 ; i < list.size() ; i++){
                ImageView iv = new ImageView(context);
                // The view is added before displayImage, which loads the image into it
                // asynchronously.
                certificationsLayout.addView(iv, ivParmas);
                instance.displayImage(list.get(i) + "", iv);
            }
        }
    }

    public void requestData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bp_id", beautyId);
        params.put("appcode", AccConstant.APPCODE);
        HttpUtils http = new HttpUtils();
        // 美容院信息接口
        http.request(1, "http://android.parlor.example/index.php/v1.4.6/Beautyparlor/bphonor", params, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                // Null or empty replies are ignored before any parsing.
                if (response != null && !"".equals(response)) {
                    try {
                        System.out.println(response);
                        String resCode = "";
                        Map<String, Object> jsonObj = JsonUtils
                            .parseJSON2Map(response);
                        if (jsonObj != null){
                            resCode = jsonObj.get("respCode") + "";
                            if ("1000".equals(resCode)) {
                                initData(jsonObj);
                            } else if ("1003".equals(resCode)) {
                                //美容院无资质
                                CusTomToast.showToast(context, "美容院资质为空", 1000);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }, new HttpUtils.ResponseErrorListener() {
            @Override
            public void onErrorResponse(String error) {
                
            }
        });
    }

    private void initView() {
        name = (TextView)findViewById(R.id.aptitude_name);
        phone = (TextView)findViewById(R.id.aptitude_phone);
        address = (TextView)findViewById(R.id.aptitude_address);
        certificationsLayout = (LinearLayout)findViewById(R.id.aptitude_certificate_layout);
    }
    
    /**
     * Fields are declared at the end of the class. onCreate and initView set them before any other
     * method reads them.
     */
    private Intent intent;
    private TextView name, phone, address;
    private LinearLayout certificationsLayout;
    private int beautyId;
}
