/*
 * Holds a parsed response: a code string, a count string and a list of package entries. Each entry
 * carries its prices, dates, service name, and its total and remaining time and uses. Both classes
 * implement Serializable, so the whole object graph, including the ArrayList, can go through Java
 * serialization.
 */
package com.zennerel.pack.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineBean implements Serializable
{
    public String respCode;
    public ArrayList<ListBean> list;
    public String nums;

    public static class ListBean implements Serializable
    {
        public String upackageId;
        public String imageUrl;
        /**支付成功的日期*/
        public String payDate;
        /**使用完的日期*/
        public String finishDate;
        public String pserviceId;
        public String serviceId;
        /**总时间*/
        public int serviceTime;
        /**剩余时间*/
        public int serviceTimeEnd;
        /**总次数*/
        public String serviceTotal;
        /**剩余次数*/
        public String serviceRemain;
        /**服务名称*/
        public String serviceName;
        /**套餐的名称*/
        public String packageName;
        public String packagePrice;
        /**
         * Selection flag kept on the entry itself; it starts false on each new instance.
         */
        public boolean isSelect = false;

        /**
         * Not Serializable, but no ListBean field holds one, so serializing a ListBean is
         * unaffected.
         */
        public static  class ListsBean{
            public String id;
            public String imageUrl;
            public String serviceName;
            public String updateTime;
            public int serviceTime;
            public String serviceTotal;
            public String serviceRemain;
        }
    }

}
