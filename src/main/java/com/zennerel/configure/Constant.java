/*
 * Fixed string codes that the inline comments tie to server responses, plus two int mode flags and
 * a service phone number. The codes are Strings, so compare them with equals rather than as
 * numbers.
 */
package com.zennerel.configure;

public class Constant {
    public final static String MOBILENULL = "1001";// 手机号码为空
    /**
     * Shares "1001" with MOBILENULL, so a received "1001" cannot tell an empty number from a wrong
     * one.
     */
    public final static String PHONENOTRUE = "1001";// 手机号码错误
    public final static String PSWERROR = "1002";// 密码错误
    public final static String NULLCONTENT = "1003";// 数据为空
    public final static String OUTTIMETOAPPOI = "1004";// 开始时间和结束时间相差不能小于1个小时

    public final static String EXCHANGEED = "2017";// 优惠券已经兑换过
    public final static String SHOWRESPCONTEN = "1006";// 显示响应内容

    public final static String FAILGETCONTENT = "9999";// 网络连接失败

    public final static String CODEFAIL = "2002";// 已经发送验证码

    public final static String OUTTIME = "2015";

    public final static String SERVICENULL = "2009";

    public final static String BTCNULL = "2008";

    public final static String ACTIVITYNULL = "2018";

    public final static String UNEXCHANGE = "2016";

    public final static String UIDNULL = "2007";

    public final static String UPPACK_NO_LEFT = "2014";

    public final static String HASNEWVERSION = "8000";// 已经发现了最新版本

    public final static String ISNEWVERSION = "8001";// 已经是最新版本

    public final static String APPOITIMEFAIL = "2006";

    public final static String SUCCESSCODE = "1000";// 成功响应之后的值

    public final static String REPEATREGISTER = "2001";// 手机号码重复注册

    /**
     * REFRESH and LOAD are the distinct values 1 and 2, letting callers tell a refresh from a
     * load.
     */
    public final static int REFRESH = 1;// 刷新

    public final static int LOAD = 2;// 加载
    public final static String SERTEL = "400 0123 456";// 400服务电话

}
