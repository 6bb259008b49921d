/*
 * Holds a response with a score, a name, a header image URL and a list of time slots. Each slot
 * carries a label, a status, a selection flag and a timestamp.
 */
package com.zennerel.appointment.adapter;

import java.io.Serializable;
import java.util.ArrayList;

public class TimeBean implements Serializable{
    public class TimeItemBean implements Serializable,Comparable<TimeItemBean>{
        public int removeIndex;
        public String times;
        public String status;
        public boolean isSelect = false;
        public long  time;
        @Override
        public int compareTo(TimeItemBean anotherItem) {
            if (time<anotherItem.time) {

                return -1;
            }else if (time>anotherItem.time) {

                return 1;
            }else {

                return 0;
            }

        }
    }

    public int respCode;
    public int scores;
    public String name;
    public String headerUrl;
    public ArrayList<TimeItemBean> list;
}
