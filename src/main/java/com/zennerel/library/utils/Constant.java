/*
 * REFRESH and LOAD are int flags for reloading versus appending data, while the result codes are
 * Strings, so a server code must be compared with equals rather than ==.
 */
package com.zennerel.library.utils;

/**
 * Only static constants; a numeric code from a response must become a String before it is compared
 * with these.
 */
public class Constant {
	
	/**刷新页面*/
	public static final int REFRESH = 1;
	/**加载更多数据*/
	public static final int LOAD = 2;
	/**分享唯一识别id*/
	public static  final String APPCODE = "GZJLF001";
	
	/**成功的返回码*/
	public static  final String SUCCESSCODE = "1000";
	/**手机号为空*/
	public static  final String MOBILENULL = "1001";
	/**密码为空*/
	public static  final String PSWERROR = "1002";
	/**返回内容为空*/
	public static  final String NULLCONTENT = "1003";
	/**快速预约输入手机号超过2分钟*/
	public static  final String OUTTIMETOAPPOI = "1004";
	/**获取内容失败*/
	public static  final String FAILGETCONTENT = "9999";
	/**提交验证码失败*/
	public static  final String CODEFAIL = "2002";
	/**注册重复**/
	public static  final String REPEATREGISTER = "2001";
	/**快速预约预约时间超出时间*/
	public static  final String APPOITIMEFAIL = "2006";
	/**已有新版本*/
	public static  final String HASNEWVERSION = "8000";
	/**已是最新版本*/
	public static  final String ISNEWVERSION = "8001";
	/**Uid为空*/
	public static  final String UIDNULL = "2007";
	/**预约的美容部为空*/
	public static  final String BTCNULL = "2008";
	/**预约的美容院为空**/
	public static  final String SERVICENULL = "2009";
	/**平台服务电话*/
	public static final String SERTEL = "400 0000 000";
}
