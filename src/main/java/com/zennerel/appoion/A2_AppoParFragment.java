/*
 * Shows a list of entries fetched from a remote endpoint and lets the user open an entry's detail
 * screen or hand its address, name and bpId back to the host activity. onCreateView picks the
 * service_id filter from the arguments or shared preferences, depending on type, then builds the
 * layout. The first onResume after each view creation fetches page 0 and starts a location lookup.
 * The datas list is shared with AppoParAdapter, so every change to it must be followed by
 * notifyDataSetChanged. The host must be an A2_AppoionAddrActivity, because both the adapter setup
 * and the click handler cast getActivity() to it.
 */
package com.zennerel.appoion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.zennerel.appoion.adapter.AppoParAdapter;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.EmptyView;
import com.zennerel.parlor.P1_NParlorDtlActivity;
import com.zennerel.utils.JsonUtils;
import com.zennerel.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class A2_AppoParFragment extends Fragment {
    private Context context;
    private LinearLayout layout;
    private EmptyView emptyView;
    private ListView lv;

    /**
     * Backing list handed to the adapter by reference; it is refilled in place rather than
     * replaced so the adapter keeps seeing the same instance.
     */
    private List<Map<String, Object>> datas;
    private AppoParAdapter pAdapter;
    private int type;
    /**
     * JSON array string sent as the service_id request parameter, e.g. an argument "7" becomes
     * ["7"]; for type 4 and other types it is the raw idList argument and can be null.
     */
    private String service_id;
    /**
     * Set to true on each onCreateView and to false after the first fetch in onResume, so later
     * resumes of the same view do not reload.
     */
    private boolean isNeed=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        isNeed=true;
        type=getArguments().getInt("type");
        switch (type) {
            case 1:
                // An idList argument takes priority; otherwise a single service_id from the
                // arguments or from the "serviceId1" preferences is wrapped in a one-element
                // array.
                if(getArguments().get("idList")==null){
                    if(getArguments().get("service_id")!=null){
                        String[] data = { getArguments().getString("service_id")};
                        service_id = JSONObject.toJSONString(data);
                    }else{
                        String aa=getActivity().getSharedPreferences("serviceId1", getActivity().MODE_PRIVATE).getString("service_id", "");
                        String[] data = { aa};
                        service_id = JSONObject.toJSONString(data);
                    }
                }else{
                    service_id=(String) getArguments().get("idList");
                }
                break;
            case 2:
                // Unlike case 1, a service_id argument is not consulted here; only idList or the
                // stored preference is used.
                if(getArguments().get("idList")==null){
                    String aa=getActivity().getSharedPreferences("serviceId1", getActivity().MODE_PRIVATE).getString("service_id", "");
                    String[] data = { aa};
                    service_id = JSONObject.toJSONString(data);
                }else{
                    service_id=(String) getArguments().get("idList");
                }
                break;
            case 4:
                 service_id=(String) getArguments().get("idList");
                break;
            default:
                service_id=(String) getArguments().get("idList");
                break;
        }
        initListView();
        return layout;
    }

    /**
     * Only refreshes the adapter's rows when it exists; nothing happens if this runs before
     * initListView has created the adapter.
     */
    public void setCheckedId(int bpId) {
        if(pAdapter != null) {
            pAdapter.notifyDataSetChanged();
        }
    }

    public void initListView() {
        // datas and pAdapter outlive the view, so on view recreation they are reused while the
        // layout, list view and empty view are rebuilt.
        if (datas==null){
            datas=new ArrayList<Map<String,Object>>();
        }
        if (pAdapter==null) {
            A2_AppoionAddrActivity act= (A2_AppoionAddrActivity) getActivity();
            pAdapter = new AppoParAdapter(context, datas, act.id);
            pAdapter.setOnAdapterClickListener(new AppoParAdapter.OnAdapterClickListener() {
                @Override
                public void onClickDtl(View v, int position) {
                    Intent intent=new Intent(context,P1_NParlorDtlActivity.class);
                    try{
                        // Falls back to the stored beauty id when bpId is missing or not numeric,
                        // because parseInt throws in that case.
                        intent.putExtra("beautyId",Integer.parseInt(""+datas.get(position).get("bpId")));
                    }catch (Exception e){
                        intent.putExtra("beautyId",AccConstant.getBeautyId(context));
                    }
                    intent.putExtra("isShowBottom",true);
                    startActivity(intent);
                }

                @Override
                public void onClickAppo(View v, int position) {
                    A2_AppoionAddrActivity acc= (A2_AppoionAddrActivity) getActivity();
                    // bpId is parsed here without the fallback used in onClickDtl; the 1 is passed
                    // through to initAddr unchanged.
                    acc.initAddr(1, ""+datas.get(position).get("address"), ""+datas.get(position).get("name"),Integer.parseInt(""+datas.get(position).get("bpId")));
                }
            });
        }
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);

        emptyView=new EmptyView(context);
        LinearLayout.LayoutParams emptyViewParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The empty view is added before the list, and setEmptyView below switches between the two
        // as the adapter gains or loses rows.
        layout.addView(emptyView, emptyViewParams);

        lv = new ListView(context);
        lv.setEmptyView(emptyView);
        lv.setHeaderDividersEnabled(true);
        lv.setDivider(new ColorDrawable(Color.TRANSPARENT));
        lv.setDividerHeight(PhoneUtil.dip2px1(10));
        lv.setPadding(PhoneUtil.dip2px(10), PhoneUtil.dip2px(10), PhoneUtil.dip2px(10), PhoneUtil.dip2px(10));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lv.setAdapter(pAdapter);
        layout.addView(lv, params);
        emptyView.setOnBtnClicklistener(new EmptyView.OnBtnClicklistener() {
            @Override
            public void onBtnClick(View v) {
                // The empty view's button retries from page 0 with the current city and
                // service_id.
                getAllParlorByWeb(initParams(0));
            }
        });
    }

    public Map<String,Object> initParams(int pages){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appcode", AccConstant.APPCODE);
        // Uses the stored city when it is non-empty, otherwise the constant city name.
        if(AccConstant.getCity(context)!=null&&!AccConstant.getCity(context).equals("")){
            params.put("city", AccConstant.getCity(context));
        }else{
            params.put("city", AccConstant.cityName);
        }
        // Requests up to 100 entries per page; pages is the page index, and every caller here
        // passes 0.
        params.put("nums", 100);
        params.put("pages", pages);
        params.put("service_id", service_id);

        return params;
    }

    /**
     * 门派数据请求
     */
    public void getAllParlorByWeb(Map<String, Object> params) {
        // Clears old rows before the request so stale entries are not shown while loading.
        if (datas!=null&&datas.size()>0){
            datas.clear();
            if (pAdapter!=null){
                pAdapter.notifyDataSetChanged();
            }
        }

        emptyView.showLoading();
        HttpUtils http = new HttpUtils();
        http.request(
                1,
                "https://api.shop.example/index.php/v1.4.6/Beautyparlor/blist",
                params,
                new HttpUtils.ResponseListener() {

                    @Override
                    public void onResponse(String response) {
                        // A null or empty response leaves the empty view in its loading state.
                        if(response != null&&!"".equals(response)){
                            try {
                                //解析JSON串
                                Map<String, Object> resp = JsonUtils
                                        .parseJSON2Map(response);
                                if (resp != null
                                        && "1000".equals("" + resp.get("respCode"))) {
                                    if (resp.get("list") != null) {
                                        @SuppressWarnings("unchecked")
                                        List<Map<String, Object>> data = (List<Map<String, Object>>) resp
                                                .get("list");
                                        // The list is filled in place so the adapter, which holds
                                        // this same list, sees the new rows.
                                        datas.clear();
                                        if (data != null) {
                                            datas.addAll(data);
                                        }
                                        pAdapter.notifyDataSetChanged();

                                    }
                                } else if (resp != null
                                        && "1003".equals("" + resp.get("respCode"))) {
                                    // Code "1003" shows the empty view's no-data state; any other
                                    // code shows the error state.
                                    emptyView.showNull();

                                } else {
                                    emptyView.showError();
                                }
                            } catch (Exception e) {
                                // Any parse or cast failure, e.g. a list that is not an array of
                                // objects, is shown as an error.
                                emptyView.showError();
                            }
                        }

                    }
                },
                new HttpUtils.ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(String error) {
                        emptyView.showError();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNeed){
            // The fetch and location setup run only on the first resume after the view is created.
            getAllParlorByWeb(initParams(0));
            Utils utils=new Utils();
            utils.initLocationInfo(context);
            utils.setOnReceiveLocationLinstaner(new Utils.OnReceiveLocationLinstaner() {
                @Override
                public void onReceive(BDLocation location) {
                    // The data is not fetched again when a location fix arrives; the rows are just
                    // redrawn.
                    pAdapter.notifyDataSetChanged();
                }
            });


            isNeed=false;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private child manager field by reflection, so a later
            // attach does not reuse the manager bound to the old activity.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            // If the field is missing or cannot be set, the app fails with a RuntimeException
            // rather than continuing silently.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
