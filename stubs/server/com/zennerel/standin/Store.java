package com.zennerel.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 替身后台(代替 App 的服务端)的内存存储: 启动时读 stubs/server/seed.json, 之后 App 做的一切都存在这里。
 * 测试通过 StandInServer.start().store() 读取(同步在本对象上)。
 */
public class Store {

	/** 品牌配置(菜单、预约方式、H5 地址、最新版本…) */
	public final JSONObject config;
	public final JSONArray cities, parlors, beauticians, services, sysarticles, helps, articles, exchangeCodes;
	/** 整页 H5 的静态小页面, 按名字 */
	public final JSONObject pages;
	/** 用户, 按 uid; 字段 uid, mobile, psw(MD5), nickname, imgUrl, city, province, state, memberTag, balance, payPsw */
	public final Map<Integer, JSONObject> users = new LinkedHashMap<Integer, JSONObject>();
	/** 手机号 → 当前有效的短信验证码 */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** 设备登记(Welcome/install、Appupload/downloadrecord 收到的参数, 加 source、time) */
	public final List<JSONObject> devices = new ArrayList<JSONObject>();
	/** 用户优惠券 {id, uid, title, money, reduce_max, expiresTime, state "0" 未用/"1" 已用(, orderId 用在哪张订单)} */
	public final List<JSONObject> coupons = new ArrayList<JSONObject>();
	/**
	 * 订单, 由 Reserve/opost 建立, Corders.detail 据它答 Corders/odetail: {orderId, orderNumber, uid,
	 * type "1" 单项 / "2" 买套餐 / "4" 多项 / "5" 用套餐卡, state "0"…"11"(待支付 "2" 过了 payDeadline 读时转 "5"),
	 * 速约 type "3" 由 Reserve/storereserve 建立(无服务、不付款, "2" 为待服务; 服务完成时门店记下做了的项目 services [{serviceId, serviceName, serviceTime, serviceNum}]), Corders/olist、sodetail 读它,
	 * bpId, beauticianId, nickname, mobile, address, location, stype, reserveTime, reserveTimeEnd(秒),
	 * serviceIds [id 字符串](type 2 为 [套餐 id]), services [{serviceId, serviceName, serviceCover, price, serviceTime(, serviceTotal)}],
	 * packageId(type 2), cards [{upackageId, serviceId}](type 5 用掉的卡), price, paidAmount, payType(显示用, 未付 ""),
	 * orderTime, payDeadline(秒, 无需付款为 0), couponList [{title, money}], isComment, deleted,
	 * refund {refundTime, refundAmount, cardHolder, cardNum("" 为退回钱包), bankName}(申请退款后),
	 * stateList [{stateName, actionTime, isExecute}], 付清后 payWay(1 微信 / 2 支付宝 / 4 钱包 / 0 免支付)、redId(得的红包)}
	 * 用户套餐 {upackageId, uid, serviceId(套餐 id), packageName, kind "1" 在线 / "3" 门店, payDate, orderId,
	 * rows:[{pserviceId, serviceId, serviceName, imageUrl, serviceTime, serviceTotal, serviceRemain, updateTime}]}:
	 * pserviceId 全局唯一, 不与服务 id 重叠
	 */
	public final List<JSONObject> orders = new ArrayList<JSONObject>();
	public final List<JSONObject> userPackages = new ArrayList<JSONObject>();
	/** 关注 {uid, type "1" 美容师 / "2" 门店 / "3" 服务或套餐, targetId} */
	public final List<JSONObject> collections = new ArrayList<JSONObject>();
	/** 套餐使用记录 {uid, useTime, beautiName, serviceTitle "套餐[服务A,服务B]", packageName, state, orderNum} */
	public final List<JSONObject> packageRecords = new ArrayList<JSONObject>();
	/** 钱包流水 {uid, kind "recharge"/"consume", payTime, payAmount, rechargeAmount, activityTitle, orderNum, serviceName} */
	public final List<JSONObject> bills = new ArrayList<JSONObject>();
	/** 评论 {id, orderId, uid, bpId, beauticianId, serviceId, serviceName, avgScore 0-100, professional, punctuality,
	 * communication, content, createTime, photoList[], replylist[]}: 种子, 之后由 Comments/cpost 写入 */
	public final List<JSONObject> comments = new ArrayList<JSONObject>();
	/** 消息中心的消息 {uid, title, content, receiveTime}(种子) */
	public final JSONArray messages;
	/** 红包 {id, uid, money, state "0" 未分享 / "1" 分享后已入钱包} */
	public final List<JSONObject> reds = new ArrayList<JSONObject>();
	/** 意见反馈 {uid, content, time} */
	public final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
	/** 上传的文件, 按它的服务路径(/static/upload/…) */
	public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** 每个接口(控制器/方法, 小写)最近一次请求走的协议: 经 CONNECT 的 "https", 明文代理的 "http"; "接口?参数名" 记带这个参数的最近一次 */
	public final Map<String, String> schemes = new HashMap<String, String>();

	private final SecureRandom random = new SecureRandom();
	private int nextUid;

	Store(Path seedFile) throws Exception {
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8),
				Feature.OrderedField);
		config = seed.getJSONObject("config");
		cities = seed.getJSONArray("cities");
		parlors = seed.getJSONArray("parlors");
		beauticians = seed.getJSONArray("beauticians");
		services = seed.getJSONArray("services");
		sysarticles = seed.getJSONArray("sysarticles");
		helps = seed.getJSONArray("helps");
		articles = seed.getJSONArray("articles");
		exchangeCodes = seed.getJSONArray("exchangeCodes");
		messages = seed.getJSONArray("messages");
		pages = seed.getJSONObject("pages");
		for (Object o : seed.getJSONArray("users")) {
			JSONObject u = (JSONObject) o;
			users.put(u.getInteger("uid"), u);
			nextUid = Math.max(nextUid, u.getIntValue("uid") + 1);
		}
		for (Object o : seed.getJSONArray("coupons")) {
			coupons.add((JSONObject) o);
		}
		for (Object o : seed.getJSONArray("comments")) {
			comments.add((JSONObject) o);
		}
	}

	public synchronized JSONObject user(int uid) {
		return users.get(uid);
	}

	public synchronized JSONObject userByMobile(String mobile) {
		for (JSONObject u : users.values()) {
			if (u.getString("mobile").equals(mobile)) return u;
		}
		return null;
	}

	/** 服务器为该手机号生成、尚未用掉的短信验证码(没有则 null) */
	public synchronized String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** 生成验证码, 存下并打印在控制台(短信网关的替身) */
	synchronized String sendSmsCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		System.out.println("[短信] " + mobile + " 验证码 " + code);
		return code;
	}

	synchronized boolean codeMatches(String mobile, String code) {
		return code != null && code.equals(smsCodes.get(mobile));
	}

	synchronized JSONObject addUser(String mobile, String psw, String city, String province) {
		JSONObject u = new JSONObject(true);
		u.put("uid", nextUid++);
		u.put("mobile", mobile);
		u.put("psw", psw);
		u.put("nickname", "");
		u.put("imgUrl", "");
		u.put("city", city);
		u.put("province", province);
		u.put("state", "0");
		u.put("memberTag", "");
		u.put("balance", 0);
		u.put("payPsw", "");
		u.put("createTime", System.currentTimeMillis() / 1000);
		users.put(u.getInteger("uid"), u);
		return u;
	}

	synchronized JSONObject find(List<?> list, String key, Object id) {
		for (Object o : list) {
			JSONObject m = (JSONObject) o;
			if (("" + m.get(key)).equals("" + id)) return m;
		}
		return null;
	}

	/** key(bpId / beauticianId / serviceId)为 id 的评论, 新的在前 */
	synchronized List<JSONObject> commentsOf(String key, Object id) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : comments) {
			if (("" + c.get(key)).equals("" + id)) out.add(0, c);
		}
		return out;
	}

	/** uid 对 type 类 targetId 的关注(没有则 null) */
	public synchronized JSONObject collection(int uid, String type, Object targetId) {
		for (JSONObject f : collections) {
			if (f.getIntValue("uid") == uid && f.getString("type").equals(type) && ("" + f.get("targetId")).equals("" + targetId))
				return f;
		}
		return null;
	}
}
