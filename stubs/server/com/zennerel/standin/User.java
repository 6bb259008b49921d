package com.zennerel.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 替身后台(代替 App 的服务端): User 控制器 — "我的"页数据、头像、昵称、反馈、我的套餐、消息、关注与取消关注、美丽资讯页 */
class User extends Controller {

	User(Store store) {
		super(store);
	}

	@Override
	Object handle(String action, Req r) {
		if ("collection".equals(action) || "collectioncancle".equals(action)) return collect(action, r);
		if ("articlelist".equals(action)) return articles();
		JSONObject u = store.user(r.num("uid", 0));
		if (u == null) return resp("1001", "用户不存在");
		int uid = u.getIntValue("uid");
		switch (action) {
		case "ubase":
			return ubase(u, r);
		case "upost": { // 头像: 上传的文件已由服务器存下, 参数里是它的地址
			String url = r.str("up_img_avatar");
			if (url == null) return resp("1003", "没有图片");
			u.put("imgUrl", url);
			JSONObject o = resp("1000", "上传成功");
			o.put("avatarUrl", url);
			return o;
		}
		case "setnickname":
			if (r.str("nickname") == null) return resp("1003", "昵称为空");
			u.put("nickname", r.str("nickname"));
			return resp("1000", "设置成功");
		case "feedback": {
			if (r.str("content") == null) return resp("1003", "数据为空");
			JSONObject f = new JSONObject(true);
			f.put("uid", uid);
			f.put("content", r.str("content"));
			f.put("time", System.currentTimeMillis() / 1000);
			store.feedbacks.add(f);
			return resp("1000", "感谢反馈");
		}
		case "packagelist": // type 1: 在线套餐里还有次数的服务, 每行一项; type 2: 次数用完的套餐, 每张一卡
			return page(r.num("type", 1) == 1 ? onlineRows(uid) : cards(uid, false), r, r.num("nums", 10));
		case "servicelist": // 门店购买的实体套餐, 每张一卡
			return page(cards(uid, true), r, r.num("nums", 20));
		case "packagerecord": // 套餐使用记录, 新的在前
			return page(mine(store.packageRecords, uid), r, r.num("nums", 20));
		case "umsg":
			return page(mine(store.messages, uid), r, 10);
		case "collectionlist": // type 1 关注的美容师, 3 关注的服务和套餐
			return page(follows(uid, r.str("type")), r, 10);
		default:
			return null;
		}
	}

	private JSONObject ubase(JSONObject u, Req r) {
		int uid = u.getIntValue("uid");
		long now = System.currentTimeMillis() / 1000;
		int nopay = 0, coupons = 0, packs = 0, reds = 0, shares = 0;
		for (JSONObject o : mine(store.orders, uid)) { // 待支付订单
			if ("2".equals(o.getString("state")) && !"3".equals(o.getString("type")) && !o.getBooleanValue("deleted")) nopay++;
		}
		for (JSONObject c : mine(store.coupons, uid)) { // 未用且未过期的优惠券
			if ("0".equals(c.getString("state")) && c.getLongValue("expiresTime") > now) coupons++;
		}
		for (JSONObject p : mine(store.userPackages, uid)) { // 还有剩余次数的套餐
			for (Object row : p.getJSONArray("rows")) {
				if (((JSONObject) row).getIntValue("serviceRemain") > 0) {
					packs++;
					break;
				}
			}
		}
		for (JSONObject red : mine(store.reds, uid)) { // 还没分享的红包; 分享入账后分享收入页还没列出的红包
			if ("0".equals(red.getString("state"))) reds++;
			else if ("1".equals(red.getString("state")) && !red.getBooleanValue("shown")) shares++;
		}
		String q = "?appcode=" + r.str("appcode") + "&uid=" + uid;
		JSONObject o = resp("1000", "成功");
		o.put("nickname", u.get("nickname"));
		o.put("nopayOrder", "" + nopay);
		o.put("openRed", store.config.getString("openRed"));
		o.put("openShare", store.config.getString("openShare"));
		o.put("isRed", reds > 0 ? "1" : "0");
		o.put("isShare", shares > 0 ? "1" : "0");
		o.put("couponTotal", coupons);
		o.put("packageTotal", packs);
		o.put("state", u.getString("state"));
		o.put("memberTag", u.get("memberTag"));
		o.put("balance", money(u.get("balance")));
		o.put("url", store.config.getString("redUrl") + q);
		o.put("shareUrl", store.config.getString("shareUrl") + q);
		o.put("couponUrl", store.config.getString("couponUrl") + q);
		return o;
	}

	/** 关注 / 取消关注 type "1" 美容师, "2" 门店, "3" 服务或套餐; 已经如此时 2005 */
	private JSONObject collect(String action, Req r) {
		JSONObject u = store.user(r.num("uid", 0));
		if (u == null) return resp("1001", "请先登录");
		JSONObject f = store.collection(u.getIntValue("uid"), r.str("type"), r.num("target_id", 0));
		if ("collection".equals(action)) {
			if (f != null) return resp("2005", "已关注");
			f = new JSONObject(true);
			f.put("uid", u.get("uid"));
			f.put("type", r.str("type"));
			f.put("targetId", r.num("target_id", 0));
			store.collections.add(f);
			return resp("1000", "关注成功");
		}
		if (f == null) return resp("2005", "已取消关注");
		store.collections.remove(f);
		return resp("1000", "成功取消关注");
	}

	/** 该用户的记录, 新的(后加的)在前 */
	static List<JSONObject> mine(List<?> all, int uid) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : all) {
			if (((JSONObject) o).getIntValue("uid") == uid) out.add(0, (JSONObject) o);
		}
		return out;
	}

	/** 用户套餐 {upackageId, uid, serviceId(套餐), kind "1" 在线 / "3" 门店, payDate, rows:[{pserviceId, serviceId, serviceTotal, serviceRemain, updateTime}]} 的套餐信息 */
	private JSONObject card(JSONObject p) {
		JSONObject pack = store.find(store.services, "id", p.get("serviceId"));
		JSONObject o = new JSONObject(true);
		o.put("upackageId", "" + p.get("upackageId"));
		o.put("serviceId", "" + p.get("serviceId"));
		o.put("payDate", p.getLongValue("payDate"));
		o.put("packageName", pack.get("serviceName"));
		o.put("packagePrice", money(pack.get("price")));
		return o;
	}

	/** 套餐里的一项服务及次数 */
	private JSONObject row(JSONObject row) {
		JSONObject svc = store.find(store.services, "id", row.get("serviceId"));
		JSONObject o = new JSONObject(true);
		o.put("pserviceId", "" + row.get("pserviceId"));
		o.put("serviceId", "" + row.get("serviceId"));
		o.put("serviceName", svc.get("serviceName"));
		o.put("imageUrl", svc.get("imageUrl"));
		o.put("serviceTime", svc.getIntValue("useTime"));
		o.put("serviceTotal", row.getIntValue("serviceTotal"));
		o.put("serviceRemain", row.getIntValue("serviceRemain"));
		o.put("updateTime", row.getLongValue("updateTime"));
		return o;
	}

	private List<JSONObject> onlineRows(int uid) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject p : mine(store.userPackages, uid)) {
			if (!"1".equals(p.getString("kind"))) continue;
			for (Object r : p.getJSONArray("rows")) {
				if (((JSONObject) r).getIntValue("serviceRemain") < 1) continue;
				JSONObject o = card(p);
				o.putAll(row((JSONObject) r));
				o.put("serviceTimeEnd", store.config.getIntValue("serviceTime")); // 一次预约可选的总分钟数
				out.add(o);
			}
		}
		return out;
	}

	/** 每张套餐一卡: store 为 true 时门店套餐, 否则次数用完的在线套餐 */
	private List<JSONObject> cards(int uid, boolean inStore) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject p : mine(store.userPackages, uid)) {
			JSONArray rows = new JSONArray();
			int remain = 0;
			for (Object r : p.getJSONArray("rows")) {
				rows.add(row((JSONObject) r));
				remain += ((JSONObject) r).getIntValue("serviceRemain");
			}
			if (inStore ? !"3".equals(p.getString("kind")) : !"1".equals(p.getString("kind")) || remain > 0) continue;
			JSONObject o = card(p);
			o.put("list", rows);
			out.add(o);
		}
		return out;
	}

	/** 关注的美容师或服务, 列表项按关注的先后, 新的在前 */
	private List<JSONObject> follows(int uid, String type) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : mine(store.collections, uid)) {
			if (!c.getString("type").equals(type)) continue;
			JSONObject o = new JSONObject(true);
			if ("1".equals(type)) {
				JSONObject b = store.find(store.beauticians, "id", c.get("targetId"));
				JSONObject p = store.find(store.parlors, "bpId", b.get("bpId"));
				o.put("id", b.get("id"));
				o.put("name", b.get("beautiName"));
				o.put("imgUrl", b.get("imageUrl"));
				o.put("bpName", p.get("name"));
				o.put("tag", b.getString("beautiTag"));
				JSONObject item = Beautician.item(store, b, p);
				o.put("scores", item.get("scores"));
				o.put("commentGood", item.get("commentGood"));
				o.put("serviceTotal", item.get("serviceCount"));
			} else {
				JSONObject s = new Services(store).item(store.find(store.services, "id", c.get("targetId")));
				o.put("id", s.get("id"));
				o.put("serviceName", s.get("serviceName"));
				o.put("imgUrl", s.get("imageUrl"));
				o.put("serviceTime", s.get("useTime"));
				o.put("purchaseTotal", s.get("purchasesTotal"));
				o.put("price", s.get("price"));
				o.put("originalPrice", s.get("originalPrice"));
				o.put("isPackage", s.get("isPackage"));
			}
			out.add(o);
		}
		return out;
	}

	/** 美丽资讯 H5 页(M1_BeautiInfoActivity 用 WebView 打开): 文章列表; 返回键 JS respCode 0 关闭, 每篇的分享键 respCode 1 */
	private String articles() {
		StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>美丽资讯</title><script>"
				+ "function app(o){JavaInterface.onJavaInterface(JSON.stringify(o))}"
				+ "function share(i,t,s){app({respCode:'1',title:t,stitle:s,url:location.href.split('#')[0]+'#a'+i,picUrl:''})}"
				+ "</script></head><body><button onclick=\"app({respCode:'0'})\">返回</button>");
		for (Object o : store.articles) {
			JSONObject a = (JSONObject) o;
			String id = a.getString("article_id"), title = a.getString("title"), content = a.getString("content");
			h.append("<div id=\"a").append(id).append("\"><h3>").append(title).append("</h3>").append(content)
					.append("<button onclick=\"share(").append(id).append(",'").append(title).append("','")
					.append(content.replaceAll("<[^>]*>", "")).append("')\">分享</button></div>");
		}
		return h.append("</body></html>").toString();
	}
}
