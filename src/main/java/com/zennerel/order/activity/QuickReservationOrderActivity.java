/*
 * Shows three order tabs (awaiting service, awaiting review, cancelled) in a ViewPager and labels
 * each tab with a count fetched from the server. onCreateView builds the views and lists, wires
 * the pager adapter and page listener, wires the tab clicks, then requests the counts, and
 * onResume requests them again. The tab text views, underline images and child fragments sit in
 * three parallel lists indexed 0 to 2. currIndex holds the page last reported as selected, so the
 * page listener can undo that page's highlight.
 */
package com.zennerel.order.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.order.ConfirmedFragment;
import com.zennerel.order.OrderCancleFragment;
import com.zennerel.order.OrderFinishFragment;
import com.zennerel.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快速预约订单
 */
public class QuickReservationOrderActivity extends Fragment {
    private Context context;

    private TextView confirmed, tv_finish, cancle;
    private ViewPager pager;
    private ImageView Line2, Line3, Line4;
    /**
     * Index of the page the pager last reported as selected; starts at 0 to match the pager's
     * first page.
     */
    private int currIndex = 0;
    private List<Fragment> fragList;// 添加切换界面的fragment
    private List<TextView> tvList;// 顶部选项对应的列表
    private List<ImageView> lineList;
    private ImageView back;
    private TextView orderOnline;

    /**
     * Sent as the pages request parameter; nothing in this class changes it, so every count
     * request asks for page 0.
     */
    private int pages = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_quick_reservation_order, container, false);
        // Order matters: initView fills fragList, tvList and lineList, which the adapter, the page
        // listener and the click wiring all read.
        initView(view);
        pagerOnreplace();
        fragmentOnreplace();
        getWeb();
        return view;
    }

    private void initView(View v) {
        // Kept for the user id lookup and the toast in the response callback.
        context = getActivity();

        confirmed = (TextView) v.findViewById(R.id.tv_confirmed);
        tv_finish = (TextView) v.findViewById(R.id.tv_finish);
        cancle = (TextView) v.findViewById(R.id.tv_cancle);
        // A fragment's position here is its pager page index and must line up with the same index
        // in tvList and lineList.
        fragList = new ArrayList<Fragment>();
        fragList.add(new ConfirmedFragment());
        fragList.add(new OrderFinishFragment());
        fragList.add(new OrderCancleFragment());

        Line2 = (ImageView) v.findViewById(R.id.tv_line2);
        Line3 = (ImageView) v.findViewById(R.id.tv_line3);
        Line4 = (ImageView) v.findViewById(R.id.tv_line4);

        pager = (ViewPager) v.findViewById(R.id.pager);
        tvList = new ArrayList<TextView>();
        tvList.add(confirmed);
        tvList.add(tv_finish);
        tvList.add(cancle);
        lineList = new ArrayList<>();
        lineList.add(Line2);
        lineList.add(Line3);
        lineList.add(Line4);
    }

    /**
     * 实例化适配器
     */
    private void pagerOnreplace() {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragList.get(position);
            }

            @Override
            public int getCount() {
                return fragList.size();
            }
        };
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tvList.get(position).setEnabled(false);
                tvList.get(currIndex).setEnabled(true);
                lineList.get(position).setVisibility(View.VISIBLE);
                lineList.get(currIndex).setVisibility(View.INVISIBLE);
                currIndex = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 点击顶部选项切换页面
     */
    private void fragmentOnreplace() {
        for (int i = 0; i < fragList.size(); i++) {
            // Overwrites each tab's view id with its index so onClick can pass getId() straight to
            // the pager as the page number; the layout ids no longer find these views after this.
            tvList.get(i).setId(i);
            tvList.get(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(v.getId());
                    // Shows only the clicked tab's underline and hides the other two;
                    // onPageSelected does a similar swap when the page changes.
                    if (v.getId() == 0) {
                        lineList.get(0).setVisibility(View.VISIBLE);
                        lineList.get(1).setVisibility(View.INVISIBLE);
                        lineList.get(2).setVisibility(View.INVISIBLE);
                    } else if (v.getId() == 1) {
                        lineList.get(1).setVisibility(View.VISIBLE);
                        lineList.get(0).setVisibility(View.INVISIBLE);
                        lineList.get(2).setVisibility(View.INVISIBLE);
                    } else if (v.getId() == 2) {
                        lineList.get(2).setVisibility(View.VISIBLE);
                        lineList.get(0).setVisibility(View.INVISIBLE);
                        lineList.get(1).setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    private void getWeb() {
        // Asks for the cancel order type, type 3, 20 per page, for the current user and app code;
        // only the three totals in the reply are used.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", AccConstant.getUserId(context));
        map.put("appcode", AccConstant.APPCODE);
        map.put("type", 3);
        map.put("pages", pages);
        map.put("ordertype", "cancel");
        map.put("num", 20);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.request(1, "http://api.example/index.php/v1.4.6/Corders/olist", map, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String s) {
                // A null or empty reply is ignored with no message.
                if (null != s && !"".equals(s)) {
                    try {
                        Map<String, Object> map = JsonUtils.parseJSON2Map(s);
                        // respCode is compared as text, so a numeric 1000 and the string "1000"
                        // both match, while a missing code becomes "null" and falls through to the
                        // toast.
                        if (null != map && "1000".equals("" + map.get("respCode"))) {
                            // Each label shows its total in full-width brackets, e.g. confirmTotal
                            // 5 gives 待服务（5）.
                            confirmed.setText("待服务（" + map.get("confirmTotal") + "）");
                            tv_finish.setText("待评价（" + map.get("finishTotal") + "）");
                            cancle.setText("已取消（" + map.get("cancelTotal") + "）");

                        } else if (null != map && "1003".equals("" + map.get("respCode"))) {
                            // 1003 不提示
                        } else {
                            Toast.makeText(context, "请求有误,请稍后重试", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // A parse error or any other exception here is only printed to stdout; the
                        // tab labels keep their previous text.
                        System.out.println("快速预约订单列表数据解析有误");
                    }
                } else {
                    return;
                }

            }
        }, new HttpUtils.ResponseErrorListener() {
            @Override
            public void onErrorResponse(String s) {
                // A network error is only printed; the labels stay unchanged.
                System.out.println("接口有误");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the counts on every resume, so on first display the request runs twice: once
        // from onCreateView and once here.
        getWeb();
    }

}
