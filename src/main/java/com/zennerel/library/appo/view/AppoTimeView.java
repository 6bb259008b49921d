/*
 * Shows a booking-time picker: a horizontally scrolling strip of day tabs above a six-column grid
 * of time slots, with an empty/loading view that stands in when the grid has no items. getDate
 * posts the params map to a booking-time endpoint, and the response supplies the server's current
 * time (epoch seconds), the number of days to offer and the slot list for the selected day. The
 * first successful response builds the day tabs; a tab click stores that day in params under
 * "select_time" and fetches again. The adapter greys out slots that are taken, already past on the
 * first tab, or too short a run for serviceTime, and a grid click reports the tab's date and the
 * slot's "times" text to the registered listener.
 */
package com.zennerel.library.appo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.JsonUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;
import com.zennerel.library.view.EmptyView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约时间
 */
public class AppoTimeView extends LinearLayout {
    /**
     * Slot maps from the server; the code reads "times" (display text), "time" (epoch seconds) and
     * "status" ("yes" means free). Cleared at the start of every fetch.
     */
    private List<Map<String, Object>> datas; //时间数据
    private TAdapter tAdapter;
    private Context context;
    protected GridView content;
    protected LinearLayout hearder;
    /**
     * Grid position last clicked, or -1 after each fetch; it only suppresses repeat listener calls
     * for the same cell.
     */
    public int checkId = -1;
    /**
     * Tab index the caller's earlier choice belongs to; checkedTime is highlighted only while
     * index equals this.
     */
    public int oldIndex = 0;
    /**
     * Selected day tab, 0 being the first date (the server's current day). Tab views carry the id
     * index + 1000.
     */
    public int index = 0;//服务时的索引
    /**
     * Request parameters; getDate always adds "appcode", and tab clicks overwrite "select_time".
     */
    private Map<String, Object> params;
    /**
     * sdf labels the day tabs; sdf1 formats the day sent as "select_time".
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
    private EmptyView emptyView;
    /**
     * Server "now" as epoch seconds in text form; it stays null until the first successful
     * response, and the date helpers parse it with Long.parseLong.
     */
    private String mNowTime;
    /**
     * Number of day tabs to build, taken from the response field "day".
     */
    private int mDay;

    /**
     * Length of the service in minutes, compared with the slot spacing in isSuit.
     */
    private int serviceTime = 0;
    /**
     * Minutes between the first two slots, measured once; 0 means not yet known, and then isSuit
     * accepts every slot.
     */
    private int DistanceMinutes = 0;
    /**
     * Slot text the caller chose before; a null argument to setParams leaves the earlier value in
     * place.
     */
    private String checkedTime;

    /**
     * Same effect as setNeedTime.
     */
    public void setServiceTime(int serviceTime) {
        this.serviceTime = serviceTime;
    }

    /**
     * Entry point for callers: stores the request and earlier choice, then fetches at once. Tabs
     * are rebuilt only if no fetch has succeeded yet.
     */
    public void setParams(Map<String, Object> params, String checkedTime, int oldIndex) {
        this.params = params;
        if (checkedTime != null) {
            this.checkedTime = checkedTime;
        }
        this.oldIndex = oldIndex;
        getDate(params, canREFRESH);
    }

    public AppoTimeView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }


    public AppoTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Builds the view tree in order: scroll strip with the tab header, then the empty view, then
     * the grid, all stacked vertically. The grid gets the empty view so the two swap with the item
     * count.
     */
    public void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        params = new HashMap<String, Object>();
        datas = new ArrayList<Map<String, Object>>();
        // The header sits inside a HorizontalScrollView so that more tabs than fit the width can
        // still be reached.
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        android.widget.LinearLayout.LayoutParams scrollParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(scroll, scrollParams);
        hearder = new LinearLayout(context, attrs);
        hearder.setBackgroundResource(R.drawable.bottom_line_e1e1e1);
        hearder.setGravity(Gravity.CENTER_VERTICAL);
        hearder.setPadding(PhoneUtil.dip2px(5), 0, PhoneUtil.dip2px(5), 0);
        LinearLayout.LayoutParams hearderParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(50.0f));
        scroll.addView(hearder, hearderParams);
        content = new GridView(context, attrs);
        content.setNumColumns(6);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(PhoneUtil.dip2px(2), 0, PhoneUtil.dip2px(2), 0);
        content.setColumnWidth(PhoneUtil.dip2px(1));
        content.setVerticalSpacing(PhoneUtil.dip2px(1));
        content.setHorizontalSpacing(PhoneUtil.dip2px(1));
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The empty view is added with the same full-size params as the grid; the grid's
        // setEmptyView keeps only one of them visible.
        emptyView = new EmptyView(context);
        emptyView.setPadding(0, PhoneUtil.dip2px(60.0f), 0, 0);
        addView(emptyView, contentParams);
        content.setEmptyView(emptyView);
        tAdapter = new TAdapter();
        content.setAdapter(tAdapter);
        // Only enabled cells (see isEnabled) reach this listener.
        content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the already picked cell again does nothing, so the listener fires once
                // per new choice.
                if (checkId != position) {
                    checkId = position;
                    if (onCheckTimeLinstener != null && hearder != null) {
                        tAdapter.notifyDataSetChanged();
                        onCheckTimeLinstener.CheckTimeLinstener(getData(index, "yyyy年MM月dd日", mNowTime), "" + datas.get(position).get("times"), index);
                    }
                }
            }
        });
        addView(content, contentParams);
        // The retry button repeats the last request with the current params.
        emptyView.setOnBtnClicklistener(new EmptyView.OnBtnClicklistener() {

            @Override
            public void onBtnClick(View v) {
                getDate(params, canREFRESH);
            }
        });
    }

    /**
     * True until the first successful response; getDate reads it when called, so fetches started
     * before that success still build the tabs.
     */
    private boolean canREFRESH = true;

    /**
     * 根据日期列表生成顶部日期标签
     */
    public void initTab(Context context, String[] days, final List<Date> dates) {
        // Tabs are 46dp wide when more than seven dates are shown and 43dp otherwise; the weighted
        // separators between them share whatever width is left.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px(43f), PhoneUtil.dip2px(40f));
        LinearLayout.LayoutParams itemParams1 = new LinearLayout.LayoutParams(PhoneUtil.dip2px(46f), PhoneUtil.dip2px(40f));
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(0, PhoneUtil.dip2px1(25f), 1);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(1, PhoneUtil.dip2px1(25f));
        lineParams.setMargins(PhoneUtil.dip2px1(4f), 0, PhoneUtil.dip2px1(4f), 0);
        hearder.removeAllViews();
        for (int i = 0; i < dates.size(); i++) {
            AppoTimeItemView itemView = new AppoTimeItemView(context);
            // The offset id lets the click handler and findViewById get back to the tab index,
            // e.g. tab 2 has id 1002.
            itemView.setId(i + 1000);
            itemView.setText(days[i], sdf.format(dates.get(i)));
            // Tabs take the even child positions and separators the odd ones, so tab i sits at
            // child i*2.
            if (dates.size() > 7) {
                hearder.addView(itemView, i * 2, itemParams1);
            } else {
                hearder.addView(itemView, i * 2, itemParams);
            }
            // No separator follows the last tab.
            if (i != days.length - 1) {
                LinearLayout ll = new LinearLayout(context);
                ll.setGravity(Gravity.CENTER);
                hearder.addView(ll, i * 2 + 1, llParams);
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#E1E1E1"));
                ll.addView(line, lineParams);
            }
            // The first tab starts checked, in step with index defaulting to 0; a rebuild does not
            // reset index.
            if (i == 0) {
                itemView.setChecked(context, true);
            }
            itemView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Unchecks the old tab found by its id, checks the clicked one, and refetches
                    // for that day; clicking the current tab does nothing.
                    if (index != v.getId() - 1000) {
                        AppoTimeItemView old = (AppoTimeItemView) hearder.findViewById(index + 1000);
                        old.setChecked(context, false);
                        index = v.getId() - 1000;
                        AppoTimeItemView mNew = (AppoTimeItemView) v;
                        mNew.setChecked(context, true);
                        params.put("select_time", sdf1.format(dates.get(index)));
                        getDate(params, canREFRESH);
                    }
                }
            });
        }
    }

    /**
     * Clears the grid and shows loading before the request, so stale slots never stay visible. On
     * success the tabs are built only if the CANREFRESH argument is true, and the list replaces
     * datas; on any other result the error or empty state is shown.
     */
    public void getDate(Map<String, Object> params, final boolean CANREFRESH) {
        params.put("appcode", AccConstant.APPCODE);
        datas.clear();
        checkId = -1;
        tAdapter.notifyDataSetChanged();
        emptyView.showLoading();
        new HttpUtils().request(context, 1, "http://app.example/index.php/v1.4.6/Reserve/booktime", params, new HttpUtils.ResponseListener() {
            @Override
            @SuppressLint("CommitPrefEdits")
            public void onResponse(String response) {
                // A null or empty body, unparseable JSON or an unknown respCode all end in
                // showError.
                if (response != null && !"".equals(response)) {
                    Map<String, Object> resp = JsonUtils.parseJSON2Map(response);

                    if (resp != null) {
                        if ("1000".equals("" + resp.get("respCode"))) {
                            List<Map<String, Object>> data = (List<Map<String, Object>>) resp.get("list");
                            mNowTime = "" + resp.get("nowTime");
                            mDay = Integer.valueOf("" + resp.get("day"));
                            // Set before the tab check, so every later fetch passes false and
                            // keeps the existing tabs and selection.
                            canREFRESH = false;
                            if (CANREFRESH) {
                                // Tabs get one date per day from the server's now; e.g. day = 7
                                // gives dates for offsets 0 through 6.
                                initTab(context, getWeekOfDay(context, getWeekOfDate(context, mDay, mNowTime)), getWeekOfDate(context, mDay, mNowTime));
                            }
                            if (data != null) {
                                datas.clear();
                                datas.addAll(data);
                            }
                            // A success with a missing or empty list shows the empty state instead
                            // of a blank grid.
                            if (datas.isEmpty()) {
                                emptyView.showNull();
                            }
                            tAdapter.notifyDataSetChanged();
                        } else if ("1003".equals("" + resp.get("respCode"))) {
                            emptyView.showNull();
                        } else {
                            emptyView.showError();
                        }
                    } else {
                        emptyView.showError();
                    }
                } else {
                    emptyView.showError();
                }
            }
        }, new HttpUtils.ResponseErrorListener() {

            @Override
            public void onErrorResponse(String error) {
                emptyView.showError();
            }
        });
    }

    public void setNeedTime(int serviceTime) {
        this.serviceTime = serviceTime;
    }

    /**
     * Draws the slots from datas and decides which cells can be clicked; it also measures slot
     * spacing on each refresh until it is known.
     */
    class TAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas == null ? null : datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Creates a fixed-height, centred ComTextView the first time and reuses it through its
            // tag afterwards.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = new ComTextView(context);
                android.widget.AbsListView.LayoutParams params = new android.widget.AbsListView.LayoutParams(android.widget.AbsListView.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(45f));
                convertView.setLayoutParams(params);
                ((ComTextView) convertView).setGravity(Gravity.CENTER);
                ((ComTextView) convertView).setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
                ((ComTextView) convertView).setTextColor(Color.parseColor("#999999"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv = (ComTextView) convertView;
            //数据
            viewHolder.tv.setText("" + datas.get(position).get("times"));
            Map<String, Object> data = datas.get(position);
            // Only "yes" slots can look free or chosen; every other status is drawn grey on the
            // taken background.
            if ("yes".equals("" + data.get("status"))) {

                // The past-time check applies only to the first tab, the server's current day.
                if (index == 0) {
                    // 如果选中的是当前
                    if (mNowTime == null) {
                        Calendar cal = Calendar.getInstance();
                        /* 获取当前年份 */
                        int curYear = cal.get(Calendar.YEAR);
                        /* 获取当前月份 */
                        int curMonth = cal.get(Calendar.MONTH) + 1;
                        /* 获取当月第几天 */
                        int curDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
                    } else {
                        // 时间戳
                        Time time = new Time();
                        time.set((long) Long.parseLong(mNowTime) * 1000);

                        int curYear = time.year;
                        int curMonth = time.month + 1;
                        int curDayOfMonth = time.monthDay;
                    }
                    // Priority order: past slot, then the caller's earlier choice, then whether
                    // the run of following slots is free.
                    try {
                        //如果过期了，不让选

                        if (isOutTime("" + data.get("time"), mNowTime)) {
                            viewHolder.tv.setBackgroundResource(R.drawable.icon_time_appoied);
                        } else if (checkedTime != null && checkedTime.equals("" + datas.get(position).get("times")) && oldIndex == index) {
                            viewHolder.tv.setBackgroundResource(R.drawable.icon_time_checked);
                            viewHolder.tv.setTextColor(Color.parseColor("#f04877"));
                        } else {
                            //判断时间是否可用
                            if (isSuit(position)) {
                                viewHolder.tv.setBackgroundResource(R.drawable.icon_time_checkable);
                                viewHolder.tv.setTextColor(Color.parseColor("#F04877"));
                            } else {
                                viewHolder.tv.setBackgroundResource(R.drawable.icon_time_appoied);
                                viewHolder.tv.setTextColor(Color.parseColor("#BBBBBB"));
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Later days skip the past-time check, so only taken slots and short runs are
                    // greyed.
                    viewHolder.tv.setTextColor(Color.parseColor("#F04788"));
                    if (checkedTime != null && checkedTime.equals("" + datas.get(position).get("times")) && oldIndex == index) {
                        viewHolder.tv.setBackgroundResource(R.drawable.icon_time_checked);
                    } else {
                        //判断时间是否可用
                        if (isSuit(position)) {
                            viewHolder.tv.setBackgroundResource(R.drawable.icon_time_checkable);
                        } else {
                            viewHolder.tv.setBackgroundResource(R.drawable.icon_time_appoied);
                            viewHolder.tv.setTextColor(Color.parseColor("#BBBBBB"));
                        }
                    }
                }
            } else if ("reserve".equals("" + data.get("status"))) {
                viewHolder.tv.setTextColor(Color.parseColor("#BBBBBB"));
                viewHolder.tv.setBackgroundResource(R.drawable.icon_time_appoied);
            } else {
                viewHolder.tv.setTextColor(Color.parseColor("#BBBBBB"));
                viewHolder.tv.setBackgroundResource(R.drawable.icon_time_appoied);
            }

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Spacing is measured from the "times" text of the first two slots under one fixed
            // date prefix. With fewer than two slots the lookup throws and is caught, leaving 0 to
            // be retried on the next refresh.
            if (DistanceMinutes == 0 && datas != null) {
                datas.size();
                try {
                    // 相邻两个时间段之间的分钟数
                    DistanceMinutes = (int) getDistanceMinutes("2015-10-01 " + datas.get(0).get("times"), "2015-10-01 " + datas.get(1).get("times"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.notifyDataSetChanged();
        }

        @Override
        public boolean isEnabled(int position) {
            boolean enabled = false;
            // Matches getView: a slot is clickable only if its status is "yes", it is not past on
            // the first tab, and isSuit accepts it.
            Map<String, Object> data = datas.get(position);
            if ("yes".equals("" + data.get("status"))) {
                // 当前指标
                if (index == 0) {
                    try {
                        if (isOutTime("" + data.get("time"), mNowTime)) {
                            return enabled;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                enabled = isSuit(position);
            }

            return enabled;
        }

    }

    /**
     * 判断时间是否适合 当前position 到position加services 时间段内 都没有异常
     */
    public boolean isSuit(int position) {
        // Counts the slots the service spans and checks that each from position onward is free;
        // e.g. serviceTime 90 with 30-minute spacing gives 3, so slots p, p+1 and p+2 must all be
        // "yes". A span that would run past the list end, or a count of 0, is accepted.
        int count = DistanceMinutes == 0 ? 0 : serviceTime / DistanceMinutes;
        if (count > 0) {
            // The bound needs position + count to be a valid index, one past the last slot the
            // loop reads.
            if ((position + count) < datas.size()) {
                for (int i = 0; i < count; i++) {
                    if (!"yes".equals("" + datas.get(position + i).get("status"))) {
                        return false;
                    }
                }
            } else {
                return true;
            }
        }

        return true;
    }

    /**
     * Absolute difference in whole minutes between two "yyyy-MM-dd HH:mm" strings, e.g. "… 09:00"
     * and "… 09:30" give 30; an unparseable string gives 0.
     */
    @SuppressLint("SimpleDateFormat")
    public static long getDistanceMinutes(String str1, String str2) throws Exception {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date one;
        Date two;
        long minutes = 0;
        try {
            one = df.parse(str1);
            two = df.parse(str2);
            long time1 = one.getTime();
            long time2 = two.getTime();
            long diff;
            // Either order of the arguments gives the same positive result.
            if (time1 < time2) {
                diff = time2 - time1;
            } else {
                diff = time1 - time2;
            }
            minutes = diff / (60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return minutes;
    }

    /**
     * 判断当前时间是否过期 例如现在8点，查询8：30
     *
     * @param time    查询单位时间戳
     * @param nowTime 当前时间
     */
    @SuppressLint("SimpleDateFormat")
    public boolean isOutTime(String time, String nowTime) throws ParseException {
        // Both values are epoch seconds, scaled to milliseconds. A slot at or before now counts as
        // past, e.g. 8:00 is past at 8:00 but 8:30 is not.
        boolean result = false;
        Long curr = new Date(Long.parseLong(time) * 1000).getTime();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long curr1 = new Date(Long.parseLong(nowTime) * 1000).getTime();
        if (curr <= curr1) {
            result = true;
        }
        return result;
    }


    /**
     * Formats nowTime in the given pattern, shifted forward by position days; position 0 returns
     * today's text, and position 2 the date two days later.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getData(int position, String style, String nowTime) {
        Date mDate = new Date();
        SimpleDateFormat sf = new SimpleDateFormat(style);
        String nowDate = sf.format(new Date(Long.parseLong(nowTime) * 1000));
        switch (position) {
            case 0:

                break;

            default:
                // Parsing the formatted text back drops any fields the pattern lacks before the
                // days are added.
                Calendar cal = Calendar.getInstance();
                try {
                    cal.setTime(sf.parse(nowDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                cal.add(java.util.Calendar.DAY_OF_YEAR, position);
                String nextDate = sf.format(cal.getTime());
                return nextDate;

        }
        return nowDate;
    }

    public static String[] getWeekOfDay(Context context, List<Date> dates) {
        // Labels each date with its short weekday name; if the first date is the device's today,
        // the first three read today, tomorrow and the day after. That branch needs at least three
        // dates.
        String[] days = new String[dates.size()];
        // Compares against the device clock, not the server's nowTime.
        if (isSameDay(new Date().getTime(), dates.get(0).getTime())) {
            days[0] = "今天";
            days[1] = "明天";
            days[2] = "后天";
            for (int i = 3; i < dates.size(); i++) {
                SimpleDateFormat sdf = new SimpleDateFormat("EE");
                days[i] = sdf.format(dates.get(i));
            }
            return days;
        } else {
            for (int i = 0; i < dates.size(); i++) {
                SimpleDateFormat sdf = new SimpleDateFormat("EE");
                days[i] = sdf.format(dates.get(i));
            }
            return days;
        }

    }

    public static List<Date> getWeekOfDate(Context context, int day, String nowTime) {
        // Returns day dates, one per offset from 0 to day - 1 after nowTime; zero or a negative
        // day gives an empty list.
        List<Date> dates = new ArrayList<Date>();
        for (int i = 0; i < day; i++) {
            dates.add(getNextDay(nowTime, i));
        }

        return dates;
    }

    /**
     * Adds index calendar days to an epoch-seconds string, keeping its time of day.
     */
    public static Date getNextDay(String template, int index) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis((long) Long.parseLong(template) * 1000);
        calendar.add(Calendar.DATE, index);
        return calendar.getTime();
    }

    /**
     * 判断是否同一天
     */
    public static boolean isSameDay(long time1, long time2) {
        // Compares year, month and day of month of two millisecond times in the device's default
        // time zone; the hours do not matter.
        Time time = new Time();
        time.set(time1);
        int thenYear = time.year;
        int thenMonth = time.month;
        int thenMonthDay = time.monthDay;

        time.set(time2);
        if ((thenYear == time.year) && (thenMonth == time.month) && (thenMonthDay == time.monthDay)) {
            return true;
        }
        return false;
    }


    /**
     * Holds the cell's text view; the recycled view is that same ComTextView.
     */
    public static class ViewHolder {
        ComTextView tv;

    }

    /**
     * Receives grid choices; with no listener set, clicks still update checkId but notify no one.
     */
    private OnCheckTimeLinstener onCheckTimeLinstener;

    public void setOnCheckTimeLinstener(OnCheckTimeLinstener onCheckTimeLinstener) {
        this.onCheckTimeLinstener = onCheckTimeLinstener;
    }

    /**
     * Called with the tab's date as "yyyy年MM月dd日", the slot's "times" text and the tab index.
     */
    public interface OnCheckTimeLinstener {
        void CheckTimeLinstener(String date, String time, int index);
    }

    /**
     * Current tab index, which callers can pass back as oldIndex to setParams.
     */
    public int getIndex() {
        return index;
    }
}
