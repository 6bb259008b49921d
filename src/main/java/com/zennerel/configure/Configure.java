/*
 * Central table of server endpoint strings, mostly built by appending a controller/action path to
 * the versioned base URL_MDD, so moving the API version is one edit there. A few entries carry
 * their own host or spell out the versioned path literally, and those do not follow URL_MDD.
 * Several end in an open query key such as appcode= or city=, and the caller appends the value.
 */
package com.zennerel.configure;

import com.zennerel.library.info.AccConstant;

/**
 * 配置类，主要是各个接口的URL和BaseURL
 */
public class Configure {
	
	/**
	 * Base for every URL_MDD + "..." constant below; those concatenations are compile-time
	 * constants that Java inlines into calling classes, so a change here needs the callers
	 * recompiled as well.
	 */
	public final static String URL_MDD = "http://app.beautybooking.example/index.php/v1.4.6";
	public final static String URL_IMAGE_MDD = "";
	/**
	 * Separate store host, not derived from URL_MDD.
	 */
	public final static String URL_SHOP = "http://store-test.beautybooking.example";
	/**
	 * Repeats the versioned base literally instead of using URL_MDD, so it stays on v1.4.6 if
	 * URL_MDD changes; callers append the appcode value after the trailing "=".
	 */
	public final static String H5_URL_BEAUTIFUL_INFO = "http://app.beautybooking.example/index.php/v1.4.6/User/articlelist?appcode=";
	/**
	 * Also spells out the versioned base literally rather than concatenating URL_MDD.
	 */
	public final static String URL_CHECK_SERVICE_CHOICE="http://app.beautybooking.example/index.php/v1.4.6/Reserve/checkServiceChoice";
	public final static String UPLOAD_PIC_URL = "http://app.beautybooking.example/index.php/v1.4.6/Comments/cpost";               //美容日记
	/**
	 * Built once at class initialisation from AccConstant.APPCODE; the trailing "city=" is left
	 * open for the caller, giving "...Walk/index?appcode=<APPCODE>&city=<city>".
	 */
	public final static String URL_WALK = "http://app.beautybooking.example/index.php/v1.4.6/Walk/index?appcode="+AccConstant.APPCODE+"&city=";
	
	
	/**
	 * Points at an older API version path; no constant in this class is derived from it.
	 */
	public final static String URL_TEST_MDD = "http://app.beautybooking.example/index.php/v1.3.4";
	
	/**
	 * Shows the pattern: URL_MDD + "/Appupload/index" yields the versioned base followed by
	 * /Appupload/index.
	 */
	public final static String URL_CHECK_UPDATE = URL_MDD + "/Appupload/index";
	
	public final static String URL_CORDER_REFUND_DTL = URL_MDD + "/Corders/refunddetail";
	
	public final static String URL_PACKAGE_PLIST = URL_MDD + "/User/packagelist";
	
	public final static String URL_PACKAGE_PDTL = URL_MDD + "/Services/pdetail";
	
	/**
	 * Package refunds post to packagerefundpost, while single-order refunds below use refundform
	 * and refund.
	 */
	public final static String URL_REFUNDPACK_FORM = URL_MDD + "/Corders/packagerefundpost";

	public final static String URL_REFUND_FORM = URL_MDD + "/Corders/refundform";
	
	public final static String URL_REFUND_INFO = URL_MDD + "/Corders/refund";
	
	public final static String URL_PACKAGERECORD_PLIST = URL_MDD+"/User/packageRecord";
	
	public final static String URL_NOSERVICESBP_BLIST = URL_MDD+"/Services/sBlist"; // 选择美容院
	
	public final static String URL_NOBP_BLIST = URL_MDD+"/Services/sBplist"; // 无跳转的从美容院开始选择
	
	public final static String URL_FASTLOGIN = URL_MDD + "/reg/quicklogin"; // 快速登录
	
	public final static String URL_LOGIN = URL_MDD + "/reg/login"; // 登录
	
	public final static String URL_REGISTER = URL_MDD + "/reg/regfrom"; //注册


	public final static String URL_REGITER_DEVICE = URL_MDD + "/Appupload/downloadrecord";
	
	
	public final static String URL_ADDRESS_ADDPOST = URL_MDD + "/Address/addpost";

	public final static String URL_ADDRESS_ALIST = URL_MDD + "/Address/alist";
	
	/**
	 * Despite the PMANAGE prefix, this and URL_PMANAGE_RESETPSW target the Reg controller; only
	 * URL_PMANAGE_CHANGEPSW goes to Pmanage.
	 */
	public final static String URL_PMANAGE_CODECHECK = URL_MDD + "/Reg/codecheck";
	
	public final static String URL_PMANAGE_CHANGEPSW = URL_MDD + "/Pmanage/changepsw";
	
	public final static String URL_PMANAGE_RESETPSW = URL_MDD + "/Reg/regcheck";  
	
	/**
	 * Sends an SMS code; the forgot-password check uses URL_GETCODE1 instead.
	 */
	public final static String URL_GETCODE = URL_MDD+ "/Validatecode/smscode"; // 获取验证码 

	public final static String URL_HELP_CENTER = URL_MDD + "/Sysarticle/helpCenter";// 帮助中心

	public final static String URL_GETCODE1 = URL_MDD+ "/Validatecode/smscodeForget"; // 忘记密码检测验证码

	public final static String URL_MY_BASEINFO = URL_MDD + "/User/ubase"; // 我的-基本数据

	public final static String URL_SET_NICKNAME = URL_MDD + "/User/setNickname"; // 昵称
	
	public final static String URL_FOLLOW_LIST = URL_MDD + "/User/collectionlist"; // 关注列表
	
	public final static String URL_TO_COLLECT = URL_MDD + "/User/collection"; // 关注

	public final static String URL_CACEL_COLLECT = URL_MDD + "/User/collectioncancle"; // 取消关注
	
	public final static String URL_MSG_LIST = URL_MDD + "/User/umsg"; // 消息列表
	
	public final static String URL_PACK_NOONLINE = URL_MDD + "/User/servicelist"; //套餐服务项目
	
	public final static String URL_CONSUME_RECORD = URL_MDD + "/Wallet/consumerecord"; // 消费记录
	 
	public final static String URL_RECHARGE_RECORD = URL_MDD + "/Wallet/rechargerecord"; // 充值记录
	
	public final static String URL_ARTICLE_DTL = URL_MDD + "/User/articledetail"; // 文章详情
	
	public final static String URL_ARTICLE_LIST = URL_MDD + "/User/articlelist"; // 文章列表

	/**
	 * The Wallet group covers balance, payment-password set and check, pay, exchange and recharge;
	 * consume and recharge history sit under the same controller above.
	 */
	public final static String URL_USER_WALLET = URL_MDD + "/Wallet/balance"; // 钱包余额

	public final static String URL_WALLET_CHECKPSW = URL_MDD + "/Wallet/checkpsw"; // 检查密码

	public final static String URL_WALLET_PAY = URL_MDD + "/Wallet/pay"; // 支付

	public final static String URL_WALLET_SETPSW = URL_MDD + "/Wallet/setpsw"; // 设置密码

	public final static String URL_WALLET_EXCHANGE = URL_MDD + "/Wallet/exchange"; // 兑换

	public final static String URL_WALLET_RECHANGE = URL_MDD + "/Wallet/recharge"; // 充值
	
	public final static String URL_BEAUTICIAN_BLIST = URL_MDD + "/Beautician/blist"; // 美容师列表
	
	public final static String URL_BEAUTICIAN_PERINFO = URL_MDD + "/Beautician/bprofile"; // 美容师个人信息
	
	public final static String URL_BEAUTICIAN_BASEINFO = URL_MDD + "/Beautician/bbase"; // 美容师基本信息

	public final static String URL_COMMENTS_DTL = URL_MDD+ "/Comments/cdetail"; // 日志详情

	public final static String URL_COMMENTS_CLIST = URL_MDD+ "/Comments/clist"; // 日志列表

	public final static String URL_COMMENTS_CINIT = URL_MDD+ "/Comments/cinit"; // 日志发表初始化
	
	public final static String URL_COMMENTS_QC = URL_MDD+ "/Comments/qcpost"; // 日志发表点评
	
	public final static String URL_ALL_CITY = URL_MDD+"/City/clist";// 全部城市
	
	public final static String URL_COUPON_CLIST = URL_MDD+ "/Coupon/clist";// 优惠券

	public final static String URL_COUPON_EXCHANGE = URL_MDD + "/User/exchange"; // 优惠券兑换
	
    public final static String URL_SERVICE_DTL_INFO = URL_MDD + "/Services/sdetail";// 服务详情
	
	public final static String URL_INDEX_MENU = URL_MDD + "/Welcome/getIndexMenu"; // 首页 
	
	public final static String URL_PARLOR_PLIST = URL_MDD + "/Beautyparlor/blist"; // 美容院列表
	
	public final static String URL_PARLOR_QUAL = URL_MDD + "/Beautyparlor/bphonor"; // 美容院资质证书
	
	/**
	 * Newer reservation coupon list; URL_RESERVE_CLIST below still targets the older couponlist
	 * action.
	 */
	public final static String URL_NEW_RESERVE_CLIST = URL_MDD + "/Reserve/couponlistnew"; // 优惠券

	public final static String URL_PARLOR_BASEINFO = URL_MDD + "/Beautyparlor/bbase"; // 美容院基本信息
	
	/**
	 * Lowercase "pmanage" here differs from "/Pmanage/" above; the path is sent exactly as
	 * written.
	 */
	public final static String URL_RESETPSW = URL_MDD + "/pmanage/resetpsw"; // 重置密码
	
	/**
	 * Same path as URL_SYSARTICLE_SYSCONTENT, so both names reach the terms endpoint.
	 */
	public final static String URL_STATE = URL_MDD + "/Sysarticle/syscontent"; // 条款
	
	public final static String URL_RESERVE_CLIST = URL_MDD + "/Reserve/couponlist"; // 预约-优惠券

	public final static String URL_RESERVE_OPOST = URL_MDD + "/Reserve/opost"; // 预约-提交
	
	public final static String URL_RESERVE_OSURE = URL_MDD + "/Reserve/osure"; // 预约-预约详情

	/**
	 * Same path as URL_RESERVE_BOOKTIME1.
	 */
	public final static String URL_RESERVE_BOOKTIME = URL_MDD + "/Reserve/booktime"; // 预约-获取可用预约时间
	
	public final static String URL_GET_ACTIVITY= URL_MDD + "/Act/getactivity"; // 抽奖活动

	public final static String URL_INSTALL_WECLICOME = URL_MDD + "/Welcome/install"; // 欢迎页
	
	public final static String URL_SHARE_INFO = URL_MDD + "/Share/content";  // 分享

	/**
	 * Goes to Reserve/pay despite the NOTIFY prefix; the other two notify constants use the Notify
	 * controller.
	 */
	public final static String URL_NOTIFY_SUCCESS = URL_MDD + "/Reserve/pay"; // 支付宝通知
	
	public final static String URL_NOTIFY_ORDERPOST = URL_MDD + "/Notify/orderpost"; // 道具支付
	
	public final static String URL_NOTIFY_ORDERPOST_WX = URL_MDD + "/Notify/wxorderpost"; // 道具支付(微信)
	
	/**
	 * Resolves to the same path as URL_QUICK_ORDER_LIST.
	 */
	public final static String URL_CORDERS_OLIST = URL_MDD + "/Corders/olist"; // 预约订单
	
	public final static String URL_CORDERS_ODETAIL = URL_MDD + "/Corders/odetail"; // 预约订单-详情
	
	public final static String URL_CORDERS_OACTION = URL_MDD + "/Corders/oaction"; // 预约订单-取消
	
	public final static String URL_SUBMIT_FEEDBACK = URL_MDD + "/User/feedback";  // 意见反馈
	
	public final static String URL_UPLOAD_AVATAR = URL_MDD+"/User/upost"; // 上传头像
	
	/**
	 * Store avatar upload on a host distinct from both URL_SHOP and URL_MDD.
	 */
	public final static String URL_SHOP_UPLOAD_AVATAR = "http://store.beautybooking.example/index.php/Person/user_avatar_upload";
	
	public final static String URL_GET_SERRVICE_PRICE = URL_MDD + "/Reserve/getPriceAmount"; // 获取服务价格
	
	public final static String URL_SHARE_SUCCESS = URL_MDD + "/Red/changeRedState";  // 分享成功
	
	public final static String URL_SYSARTICLE_SYSCONTENT = URL_MDD+"/Sysarticle/syscontent"; // 条款
	
	public final static String URL_NOBEAUTICIAN_BLIST = URL_MDD + "/Beautician/NoServerBlist"; // 无跳转的从美容师开始选择
	
	public final static String URL_NOBEAUTYPARLOR_BLIST = URL_MDD + "/Beautyparlor/NoServerBlist";// 无跳转的从门店开始选择
	
	public final static String URL_QUICK_ORDER_LIST = URL_MDD + "/Corders/olist";// 速约订单列表
	
	/**
	 * The quick-booking group below spans the Services, Beautician, Corders and Reserve
	 * controllers, all under URL_MDD.
	 */
	public final static String URL_QUICK_ISOPENT = URL_MDD + "/Services/checkBrand";// 查询速约道店
	
	public final static String URL_QUICK_BElIST = URL_MDD + "/Beautician/QuickServerBlist";// 查询速约美容师
	
	public final static String URL_QUICK_STATE = URL_MDD + "/Services/getQuickReservation";// 查询是否有速约
	
	public final static String URL_QUICK_ORDER_DETAILS = URL_MDD+"/Corders/sodetail"; // 速约订单详情
	
	public final static String URL_QUICK_FORM_SUBMIT = URL_MDD+"/Reserve/storereserve"; // 速约订单提交表单
	
	public final static String URL_QUICK_CANCLE_APPOINTMENT = URL_MDD+"/Corders/canceloaction"; // 速约订单取消预约
	
	public final static String URL_SERVICE_SLIST = URL_MDD + "/Services/slist";// 服务列表
	
   /**
    * Lowercase "beautyparlor" here versus "Beautyparlor" elsewhere; the path is sent exactly as
    * written.
    */
   public final static String URL_SERVICE_AGREE = URL_MDD+"/beautyparlor/barticle"; // 服务条款

 /**
  * Identical to URL_RESERVE_BOOKTIME; either name reaches the same endpoint.
  */
 public final static String URL_RESERVE_BOOKTIME1 = URL_MDD+"/Reserve/booktime"; // 预约时间段获取
	   
}
