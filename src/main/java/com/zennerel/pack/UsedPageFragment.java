/*
 * Shows a paged list of the current user's packages from a remote service inside a pull-to-refresh
 * layout. The first load and each refresh send page 0 with tag 1, which clears the typed datas
 * list, refills it and sets a new UsedPackAdapter. Each load-more increments pages and sends tag
 * 2, which appends to datas and notifies the adapter. Compared with StorePackFragment, it requests
 * 10 items of type 2 from a different endpoint. It also notifies the adapter after every parsed
 * response, and it shows the error toast only while context is set.
 */
package com.zennerel.pack;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.JsonUtils;
import com.zennerel.library.view.pulltorefresh.PullToRefreshLayout;
import com.zennerel.library.view.pulltorefresh.pullableview.PullableListView;
import com.zennerel.pack.adapter.UsedPackAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特惠卡
 */

public class UsedPageFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener{
    private Context context;
    private PullableListView listView;
    /**
     * The adapter is built on this same list instance, so appends in the tag 2 branch show after a
     * notify.
     */
    private List<Map<String, Object>> datas;
    private boolean isFirst;
    private UsedPackAdapter adapter;
    private TextView tv_none;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Zero-based page index, set to 0 on refresh and raised by one before each load-more.
     */
    protected int pages = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_store_pack,container,false);
        initView(view);
        isFirst = true;
        // The initial fetch uses tag 1, so its result replaces the list rather than appending.
        getWeb(initParams(pages),1);
        return view;
    }

    /**
     * Must run before any request, since initParams needs context and the callbacks need the views
     * and datas.
     */
    private void initView(View v) {
        datas = new ArrayList<Map<String, Object>>();
        listView = (PullableListView) v.findViewById(R.id.grid_view);
        context = getActivity();
        tv_none = (TextView) v.findViewById(R.id.tv_none);
        mPullToRefreshLayout = (PullToRefreshLayout) v.findViewById(com.zennerel.library.R.id.refresh_view);
        mPullToRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * For example, pages 0 yields uid, appcode, pages 0, nums 10 and type 2.
     */
    private Map<String,Object> initParams(int pages){

        Map<String,Object> params;
        params = new HashMap<String, Object>();
        params.put("uid", AccConstant.getUserId(context));
        params.put("appcode", AccConstant.APPCODE);
        params.put("pages",pages);
        params.put("nums",10);
        params.put("type",2);
        return params;
    }


    private void getWeb(Map<String,Object> params,final int tag){
        HttpUtils http = new HttpUtils();
        http.request(1,"https://api.example/index.php/v1.4.6/User/packagelist",params,new HttpUtils.ResponseListener() {

            @Override
            public void onResponse(String response) {
                // A null or empty body returns without stopping the refresh or load-more
                // indicator.
                if(response == null || "".equals(response)){
                    return;
                }
                try {
                    Map<String, Object> resp = JsonUtils.parseJSON2Map(response);
                    // Concatenating with "" lets a numeric or string respCode both compare equal
                    // to "1000".
                    if(resp != null && "1000".equals("" + resp.get("respCode"))){
                        List<Map<String, Object>> data = (List<Map<String, Object>>) resp.get("list");
                        switch (tag){
                            case 1:
                                if(datas != null){
                                    datas.clear();
                                }
                                // Fills the emptied list with the first page before the adapter is
                                // created over it.
                                datas.addAll(data);
                                adapter = new UsedPackAdapter(datas,context);
                                listView.setAdapter(adapter);
                                mPullToRefreshLayout.refreshFinish(0);
                                break;

                            case 2:

                                // The tag 2 branch appends to the list object the current adapter
                                // already holds.
                                datas.addAll(data);
                                mPullToRefreshLayout.loadmoreFinish(0);
                                adapter.notifyDataSetChanged();
                                break;
                        }
                    } else if("1003".equals("" + resp.get("respCode"))){
                        // tag 1 shows tv_none in place of the list; tag 2 restores the list and
                        // shows a no-more-data toast.
                        switch (tag){
                            case 1:
                                tv_none.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                mPullToRefreshLayout.refreshFinish(0);
                                break;

                            case 2:
                                tv_none.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                mPullToRefreshLayout.loadmoreFinish(0);
                                Toast.makeText(context,"没有更多数据",Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } else{
                        Toast.makeText(context,"请求有误,请稍后重试",Toast.LENGTH_SHORT).show();
                    }
                    // Runs after whichever branch was taken, so the list redraws once more for
                    // every parsed response.
                    adapter.notifyDataSetChanged();
                }catch (Exception e){
                    // Exceptions from parsing, the cast to a list or the adapter calls end here
                    // with a fixed message printed to standard output.
                    System.out.println("数据解析有误");
                }
            }
        },new HttpUtils.ResponseErrorListener(){
            @Override
            public void onErrorResponse(String error) {
                // tag 1 came from a refresh, so refreshFinish stops it; any other tag is a
                // load-more.
                if(tag == 1){
                    mPullToRefreshLayout.refreshFinish(0);
                }else{
                    mPullToRefreshLayout.loadmoreFinish(0);
                }
                // context is set to null in onDestroy, so the toast is skipped when an error
                // arrives after that.
                if(context != null){
                    Toast.makeText(context,"请求有误,请稍后重试",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Drops the activity and data references when the fragment is destroyed.
        context = null;
        datas = null;
        super.onDestroy();
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh always restarts from the first page.
        pages = 0;
        getWeb(initParams(pages),1);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Increment first, so the first load-more after page 0 requests page 1.
        pages ++;
        getWeb(initParams(pages),2);
    }
}
