/*
 * Builds, in code, a screen section that shows a chosen map point's address, takes a door-number
 * entry and hands the combined address back to its host activity. onCreateView stores the activity
 * as context, lays out the address row through initView and then appends the label, input and
 * confirm button through initHideView, so that call order sets their vertical stacking. The
 * selected PoiInfo arrives through initData and is shared by the confirm tap, initParams and
 * onResume. addAddr posts a parameter map, such as the one initParams builds, reports the outcome
 * with toasts, and re-enables the confirm button on every reply or error.
 */
package com.zennerel.appoion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.zennerel.library.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.utils.JsonUtils;
import com.zennerel.view.ComTextView;

import java.util.HashMap;
import java.util.Map;

public class A2_AppoAddrFragment extends Fragment {
    private Context context;
    private LinearLayout.LayoutParams eivAddrParams;
    private LinearLayout layout;
    private ComTextView tvAddr, btSend;
    private EditText etAddrDtl;
    /**
     * Selected point; null until initData is called, and read without null checks by the confirm
     * tap and initParams.
     */
    private PoiInfo info;
    /**
     * Loaded from the "serviceId1" preferences file, empty when no value is stored there.
     */
    private String service_id;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context must be set first because initView and initHideView build every view with it.
        context = getActivity();
        layout = (LinearLayout) initView();
        // Appends to the same layout after the address row, so the label, input and button appear
        // below it.
        initHideView(layout);
        service_id = getActivity().getSharedPreferences("serviceId1", getActivity().MODE_PRIVATE).getString("service_id", "");
        System.out.println("service_id" + service_id);
        return layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates the root vertical layout filling its parent and adds the address row; the row's
     * params are kept in eivAddrParams so setMargins can change them later.
     */
    public View initView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.parseColor("#F0F0F4"));
        layout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);

        tvAddr = new ComTextView(context);
        tvAddr.setGravity(Gravity.CENTER_VERTICAL);
        tvAddr.setTextColor(Color.parseColor("#333333"));
        tvAddr.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
        tvAddr.setBackgroundResource(R.drawable.bg_line_f0f0f4);

        eivAddrParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));

        // Map icon drawn to the left of the address text at its intrinsic size.
        tvAddr.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.map), null, null, null);
        eivAddrParams.setMargins(PhoneUtil.dip2px(25), PhoneUtil.dip2px(5), PhoneUtil.dip2px(25), PhoneUtil.dip2px(15));

        layout.addView(tvAddr, eivAddrParams);

        tvAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return layout;
    }

    /**
     * Returns a standalone, empty horizontal row, full width and 40dp high; it is not added to any
     * parent here.
     */
    public View initSearchView(){
    	LinearLayout llSearch=new LinearLayout(context);
    	LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
    	llSearch.setLayoutParams(params);
    	return llSearch;
    }

    /**
     * Rewrites the margins on the same params object the address row was added with: true gives a
     * 15dp top margin, false none, both keeping 25dp sides and a 15dp bottom. If initView has not
     * run yet, it first creates params that are not attached to any view.
     */
    public void setMargins(boolean bool) {
        if (eivAddrParams == null){
            eivAddrParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
        }
        if(bool){
            eivAddrParams.setMargins(PhoneUtil.dip2px(25), PhoneUtil.dip2px(15), PhoneUtil.dip2px(25), PhoneUtil.dip2px(15));
        }else{
            eivAddrParams.setMargins(PhoneUtil.dip2px(25), 0, PhoneUtil.dip2px(25), PhoneUtil.dip2px(15));
        }
    }

    public void initHideView(LinearLayout layout) {
        // Repeated calls with the same layout do nothing once the button is attached there; a
        // first call or a different layout builds a fresh label, input and button and replaces the
        // etAddrDtl and btSend fields.
        if (btSend == null || btSend.getParent() != layout) {
            ComTextView tag = new ComTextView(context);
            tag.setText("请输入门派号码:");
            tag.setTextColor(Color.parseColor("#999999"));
            tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
            LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tagParams.setMargins(PhoneUtil.dip2px(25), PhoneUtil.dip2px(10), PhoneUtil.dip2px(25), PhoneUtil.dip2px(10));
            layout.addView(tag, tagParams);
            etAddrDtl = new EditText(context);
            etAddrDtl.setHint("如3号楼A栋1805");
            etAddrDtl.setBackgroundResource(R.drawable.search_bar);
            etAddrDtl.setPadding(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10), 0);
            etAddrDtl.setHintTextColor(Color.parseColor("#999999"));
            etAddrDtl.setTextColor(Color.parseColor("#333333"));
            etAddrDtl.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));

            LinearLayout.LayoutParams etAddrDtlParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
            etAddrDtlParams.setMargins(PhoneUtil.dip2px(25), 0, PhoneUtil.dip2px(25), PhoneUtil.dip2px(16));

            layout.addView(etAddrDtl, etAddrDtlParams);

            btSend = new ComTextView(context);
            btSend.setText("确定");
            btSend.setTextColor(Color.WHITE);
            btSend.setGravity(Gravity.CENTER);
            btSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
            btSend.setBackgroundResource(com.zennerel.android.jlfnb.R.drawable.bt_r30);
            LinearLayout.LayoutParams btSendDtlParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
            btSendDtlParams.setMargins(PhoneUtil.dip2px(25), 0, PhoneUtil.dip2px(25), PhoneUtil.dip2px(16));
            layout.addView(btSend, btSendDtlParams);
            btSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The host must be A2_AppoionAddrActivity or the cast throws
                    // ClassCastException, and info must have been set through initData or
                    // info.address throws NullPointerException. The trimmed detail is appended
                    // with no separator, e.g. "Main St" plus "B2" gives "Main StB2".
                    A2_AppoionAddrActivity acc= (A2_AppoionAddrActivity) getActivity();
                    acc.initAddr(1,info.address+etAddrDtl.getText().toString().trim(),info.name,-1);
                }
            });
        }

    }

    public Map<String, Object> initParams() {
        // Builds the fields addAddr sends. Any exception, such as a null info, is caught, so the
        // map is still returned but holds only the keys put before the failure; district is sent
        // as an empty string.
        Map<String, Object> params = null;
        try {
            params = new HashMap<String, Object>();
            params.put("beauty_id", AccConstant.getBeautyId(context));
            params.put("uid", AccConstant.getUserId(context));
            params.put("province", AccConstant.provice);
            params.put("city", AccConstant.getCity(getActivity()));
            params.put("district","");
            params.put("address", info.address);
            params.put("longitude", info.location.longitude);
            params.put("latitude",info.location.latitude);
        }catch (Exception e){

        }
            return params;

    }

    /**
     * 设置地址数据源
     * @param info
     */
    public void initData(PoiInfo info){
        // Stores the point even when it is null; the views are refreshed only when both the view
        // and the point exist, and the door-number input is cleared so an earlier entry does not
        // carry over to a new address.
        this.info=info;
        if (tvAddr != null && info != null){
            tvAddr.setText(info.address+"");
            etAddrDtl.setText("");
        }
    }
    /**
     * 添加地址
     * @param params
     */
    public void addAddr(Map<String, Object> params){
        // Sends params with request type 1; both callbacks re-enable btSend, so the button must
        // already exist, which means onCreateView has run.
        HttpUtils http=new HttpUtils();
        http.request(context,
                1,
                "https://api.shop.example/index.php/v1.4.6/Address/addpost",
                params,
                new HttpUtils.ResponseListener() {
                    @SuppressLint("CommitPrefEdits")
                    @Override
                    public void onResponse(String response) {
                        btSend.setEnabled(true);
                        // A null or empty response only re-enables the button and shows no
                        // message.
                        if(response != null&&!"".equals(response)){
                            //解析JSON串
                            Map<String,Object> resp=JsonUtils.parseJSON2Map(response);
                            if(resp != null){
                                // Concatenating with "" turns respCode into text, so a string
                                // "1000" or an Integer 1000 both match; a missing code becomes
                                // "null" and counts as failure.
                                if("1000".equals(""+resp.get("respCode"))){
                                    Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(context, "添加失败", Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                // A body that cannot be parsed into a map is reported as a network
                                // error, with 1000 as the duration argument.
                                CusTomToast.showToast(context, "网络错误！请检查网络", 1000);
                            }
                        }
                    }
                }, new HttpUtils.ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(String error) {
                        // Errors are not shown to the user; only the button is re-enabled.
                        btSend.setEnabled(true);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the initData refresh when the screen is shown again, which also clears any door
        // number already typed.
        if (tvAddr != null && info != null){
            tvAddr.setText(info.address+"");
            etAddrDtl.setText("");
        }

    }
}
