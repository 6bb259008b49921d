/*
 * Tests the package list and its use-record page against the in-process server. packages seeds
 * three packages straight into the shared store. openPackages logs in through the mine page with
 * password "pass" plus the uid, then follows the package entry. Each test then reads the rendered
 * texts and the intents the list starts.
 */
package com.zennerel.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zennerel.android.jlfnb.R;
import com.zennerel.appoion.A1_AppoByPackActivity;
import com.zennerel.home.HomeActivity;
import com.zennerel.rq.AccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** 我的套餐：在线套餐勾选后预约，实体套餐和用完的套餐；使用记录 */
@RunWith(RobolectricTestRunner.class)
public class MyPackagesTest extends AccountTest {

	/** 用户的套餐由支付套餐订单生成，使用记录由套餐预约生成：这里直接放进服务器 */
	static void packages(int uid) {
		// The server's request handlers and Store's methods lock this same object, so these writes
		// cannot interleave with a request being served.
		synchronized (store) {
			// The id is the uid with a digit appended: uid 21058 gives 210581, the upackage_id the
			// booking test expects. Its rows are one with 3 of 5 uses left and one used up.
			store.userPackages.add(JSON.parseObject("{upackageId:" + uid + "1,uid:" + uid + ",serviceId:2001,kind:'1',payDate:1464710400,"
					+ "rows:[{pserviceId:11,serviceId:1001,serviceTotal:5,serviceRemain:3},{pserviceId:12,serviceId:1002,serviceTotal:5,serviceRemain:0,updateTime:1464796800}]}"));
			store.userPackages.add(JSON.parseObject("{upackageId:" + uid + "2,uid:" + uid + ",serviceId:2002,kind:'3',payDate:1464710400,"
					+ "rows:[{pserviceId:21,serviceId:1003,serviceTotal:4,serviceRemain:4}]}"));
			// A fully used package, expected only under the purchased tab, with its last use time.
			store.userPackages.add(JSON.parseObject("{upackageId:" + uid + "3,uid:" + uid + ",serviceId:2001,kind:'1',payDate:1464000000,"
					+ "rows:[{pserviceId:31,serviceId:1004,serviceTotal:1,serviceRemain:0,updateTime:1464796800}]}"));
		}
	}

	/** "我的"页点"我的套餐(n)"，打开套餐页 */
	static PackListActivity openPackages(int uid, String mobile) {
		HomeActivity home = mine(uid, mobile, "pass" + uid);
		waitFor(() -> texts(home.getWindow().getDecorView()).contains("我的套餐(2)"));
		tap(home, "我的套餐(2)");
		// The home page has to launch the list for a result; otherwise
		// getNextStartedActivityForResult finds nothing and this line fails.
		return start(PackListActivity.class, shadowOf(home).getNextStartedActivityForResult().intent);
	}

	@Test
	public void tickedCardIsBookedAndTheOtherTabsShowTheCards() {
		addUser(21058, "13900021058", "pass21058");
		packages(21058);
		PackListActivity packs = openPackages(21058, "13900021058");
		View page = packs.getWindow().getDecorView();
		waitFor(() -> texts(page).contains("深层清洁(60分钟)"));
		assertTrue(texts(page).contains("总共次数:5     可用次数:3"));
		waitFor(() -> texts(page).contains("肩颈舒缓   (90分钟)\n可用/总共： 4/4")); // 实体套餐在第二页
		assertFalse(texts(page).contains("补水面膜(30分钟)")); // 用完的项目不能预约

		// findViewById returns the first check box, which the assertions below expect to be the
		// 1001 row of package 210581.
		packs.findViewById(R.id.check_box).performClick();
		tap(packs, "立即预约");
		Intent book = shadowOf(packs).getNextStartedActivity();
		assertEquals(A1_AppoByPackActivity.class.getName(), book.getComponent().getClassName());
		assertEquals(1, book.getIntExtra("type", 0));
		List<Map<String, Object>> ids = (List<Map<String, Object>>) book.getSerializableExtra("IdList");
		assertEquals("210581", "" + ids.get(0).get("upackage_id"));
		assertEquals("1001", "" + ids.get(0).get("service_id"));

		tap(packs, "已购套餐");
		waitFor(() -> texts(page).stream().anyMatch(t -> t.startsWith("眼部护理   (共1次)\n最后使用时间："))); // 次数用完的套餐
	}

	@Test
	public void useRecordListsTheServicesOfEachUse() {
		addUser(21059, "13900021059", "pass21059");
		packages(21059);
		synchronized (store) {
			// serviceTitle packs the package name and its services in brackets; the page is
			// expected to list each service on its own.
			store.packageRecords.add(JSON.parseObject("{uid:21059,useTime:1464750000,beautiName:'李老师',"
					+ "serviceTitle:'焕颜补水套餐[深层清洁,补水面膜]',packageName:'焕颜补水套餐',state:'1',orderNum:'P9059'}"));
		}
		PackListActivity packs = openPackages(21059, "13900021059");
		tap(packs, "使用记录");
		P2_UseRecord record = next(packs, P2_UseRecord.class);
		View page = record.getWindow().getDecorView();
		waitFor(() -> texts(page).contains("服务美容师:李老师"));
		assertTrue(texts(page).contains("深层清洁"));
		assertTrue(texts(page).contains("补水面膜"));
		// A request that came through the CONNECT tunnel is recorded as https, so this checks the
		// record list was fetched over TLS.
		assertEquals("https", store.schemes.get("user/packagerecord"));
	}
}
