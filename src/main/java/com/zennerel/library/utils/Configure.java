/*
 * Holds the server endpoints as string constants, most built by appending a controller/action path
 * to URL_MDD, so URL_LOGIN is that base followed by /reg/login. Every value is a static final
 * String concatenated only from literals and other constants, so each is a compile-time constant
 * that Java inlines into the classes that read it; after changing the base, those classes must be
 * recompiled as well. The test base holds the same value as the main one, and
 * URL_NOTIFY_ORDERPOST_WX is a complete literal, so it does not follow changes to URL_MDD.
 */
package com.zennerel.library.utils;

/**
 * Has only static constants and no methods; callers read the fields directly. Paths go to the
 * server exactly as written, case included, so /beautyparlor/barticle and /pmanage/resetpsw keep
 * their lower-case segments while neighbouring constants use capitalised ones, and URL_STATE
 * carries its fixed trailing segment as part of the string.
 */
public class Configure {
	/**<h3>服务器网址</h3>*/
	public static  final String URL_MDD = "http://android.beauty-service.example/index.php";
	/**<h3>测试服务器网址</h3>*/
	public static  final String URL_TEST_MDD = "http://android.beauty-service.example/index.php";
	/**<h3>拼接图片地址网址</h3>*/
	public static  final String URL_IMAGE_MDD = "";
		
	/**发送验证码*/
	public static final String  URL_GETCODE = URL_MDD + "/Validatecode/smscode";
	/**注册*/
	public static final String URL_REGISTER = URL_MDD + "/reg/regfrom";
	/**登录*/
	public static final String URL_LOGIN = URL_MDD + "/reg/login";
	/**
	 * Shares the /reg controller with register and login, so a change to that controller path must
	 * touch all three.
	 */
	public static final String URL_FASTLOGIN = URL_MDD + "/reg/quicklogin";
	
	/**通知服务器订单成功XIAO*/
	public static final String URL_NOTIFY_SUCCESS = URL_MDD + "/Reserve/Pay";
	/**通知服务器订单成功DA*/
	public static final String URL_NOTIFY_ORDERPOST = URL_MDD + "/Notify/orderpost";
	/**通知服务器订单成功DA*/
	public static final String URL_NOTIFY_ORDERPOST_WX = "http://www.beauty-service.example/index.php/Notify/wxorderpost";
	/**获取提交口红的预约时间列表*/
	public static final String URL_RESERVE_BOOKTIME = URL_MDD + "/Reserve/booktime";
	/**提交口红预约*/
	public static final String URL_RESERVE_OPOST = URL_MDD + "/Reserve/opost";
	
	//家美
	/**获取所有的城市列表*/
	public static final String URL_ALL_CITY = URL_MDD + "/City/clist";	
	/**获取美容达人的列表数据*/
	public static final String URL_BEAUTICIAN_BLIST = URL_MDD + "/Beautician/blist";	
	/**美容达人基本信息*/
	public static final String URL_BEAUTICIAN_BASEINFO = URL_MDD + "/Beautician/bbase";
	/**美容达人个人预约和工作经验*/
	public static final String URL_BEAUTICIAN_PERINFO = URL_MDD + "/Beautician/bprofile";
	
	/**获取美容院的列表数据*/
	public static final String URL_PARLOR_PLIST = URL_MDD + "/Beautyparlor/blist";
	/**美容院基本信息*/
	public static final String URL_PARLOR_BASEINFO = URL_MDD + "/Beautyparlor/bbase";
	/**美容院专业机构资质荣誉*/
	public static final String URL_PARLOR_QUAL = URL_MDD + "/Beautyparlor/bphonor";
	
	/**获取服务列表数据*/
	public static final String URL_SERVICE_SLIST = URL_MDD + "/Services/slist";
	/**服务详细信息(美容达人和项目)*/
	public static final String URL_SERVICE_DTL_INFO = URL_MDD + "/Services/sdetail";
	/**服务条款*/
	public static final String URL_SERVICE_AGREE = URL_MDD + "/beautyparlor/barticle";
	
	//套餐列表
	public static final String URL_PACKAGE_PLIST = URL_MDD + "/User/packagelist";
	//我的套餐
	public static final String URL_PACKAGERECORD_PLIST = URL_MDD + "/User/packageRecord";
	//套餐详情
	public static final String URL_PACKAGE_PDTL = URL_MDD + "/Services/pdetail";
	
	/**检测APP是否更新*/
	public static final String URL_CHECK_UPDATE = URL_MDD + "/Appupload/index";
	/**保存设备信息*/
	public static final String URL_REGITER_DEVICE = URL_MDD + "/Appupload/downloadrecord";
	
	/**
     * 获取评论列表
     */
    public static final String URL_COMMENTS_CLIST = URL_MDD + "/Comments/clist";
    /**
     * 获取评论详情
     */
    public static final String URL_COMMENTS_DTL = URL_MDD + "/Comments/cdetail";
    /**
     * 获取 评论初始化信息
     */
    public static final String URL_COMMENTS_CINIT = URL_MDD + "/Comments/cinit";
    
    /**上传图片*/
    public static final String UPLOAD_PIC_URL = URL_MDD + "/Comments/cpost";
    
	//我的列表
	// 设置昵称
	public static final String URL_SET_NICKNAME = URL_MDD + "/User/setNickname";
	// 用户订单的列表
	public static final String URL_CORDERS_OLIST = URL_MDD + "/Corders/olist";
	// 用户订单的详情
	public static final String URL_CORDERS_ODETAIL = URL_MDD + "/Corders/odetail";
	// 用户订单的操作
	public static final String URL_CORDERS_OACTION = URL_MDD + "/Corders/oaction";
	// 用户修改密码
	public static final String URL_PMANAGE_CHANGEPSW = URL_MDD + "/Pmanage/changepsw";
	// 用户收藏的列表
	public static final String URL_FOLLOW_LIST = URL_MDD + "/User/collectionlist";
	//用户收藏
	public static final String URL_TO_COLLECT = URL_MDD + "/User/collection";
	//取消收藏
	public static final String URL_CACEL_COLLECT = URL_MDD + "/User/collectioncancle";
	// 用户消息的列表
	public static final String URL_MSG_LIST = URL_MDD + "/User/umsg";	
	// 用户反馈
	public static final String URL_SUBMIT_FEEDBACK = URL_MDD + "/User/feedback";
	// 用户基本信息显示	
	public static final String URL_MY_BASEINFO= URL_MDD + "/User/ubase";	
	// 用户上传头像	
	public static final String URL_UPLOAD_AVATAR= URL_MDD + "/User/upost";	
	//用户地址列表
	public static final String URL_ADDRESS_ALIST= URL_MDD + "/Address/alist";	
	//用户添加地址
	public static final String URL_ADDRESS_ADDPOST= URL_MDD + "/Address/addpost";	

	//单品
	/**退款详情*/
	public static final String URL_CORDER_REFUND_DTL = URL_MDD + "/Corders/refunddetail";


	//验证服务条款地址
	public static final String URL_STATE = URL_MDD + "/Sysarticle/syscontent/1";	
	//申请退款
	public static final String URL_REFUND_FORM = URL_MDD + "/Corders/refundform";	
	//退款提交
	public static final String URL_REFUNDPACK_FORM = URL_MDD + "/Corders/packagerefundpost";	
	//申请退款详细信息
	public static final String URL_REFUND_INFO = URL_MDD + "/Corders/refund";	
	
	//获取优惠券列表
	public static final String URL_COUPON_CLIST = URL_MDD + "/Coupon/clist";	
	
	//重置密码
	public static final String URL_RESETPSW = URL_MDD + "/pmanage/resetpsw";	
}
