/*
 * Holds one page of coupon results: a page number, a response code and the coupon items.
 */
package com.zennerel.library.coupon.adapter;

import java.util.List;

public class NCBean {
	public int pageNum;
	public int respCode;
	public List<NCItem> list;

	class NCItem {
		public int id;
		public String title;
		public int money;
		public long expireDate;
	}
}
