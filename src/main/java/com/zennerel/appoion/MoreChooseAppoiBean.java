/*
 * Holds one page of selectable services for a city, with the requested service type and time, a
 * response code and the service items; each item can carry nested entries.
 */
package com.zennerel.appoion;

import java.util.List;

public class MoreChooseAppoiBean {
	
	public String city;

	public String pageNum;

	public int serviceType;
	public int serviceTime;
	
	public List<ListBean> list;

	public String respCode;

	public static class ListBean {
		public String purchasesTotal;
		public String isPackage;
		public String commentTotal;
		public String id;
		public String originalPrice;
		public String price;
		public String serviceName;
		public String tag;
		public String desc;
		public String imageUrl;
		public int useTime;// 服务时长
		public int usefulTime;
		public List<ListMoreBean> list; 

		/**
		 * MoreChooseAppoiAdapter sets this to true when the item's id is in its package or service
		 * id lists; it starts false.
		 */
		public boolean isSeclect=false;
	}
	public static class ListMoreBean{
		public String imageUrl;
		public int serviceId;
		public int serviceTime;
		public int serviceTotal;
		public String serviceName;
	}
}
