/*
 * Two follows are put straight into the store for a new user: type '1' pointing at beautician 101
 * and type '3' at service 2001. The test then opens 我的关注 and checks that each entry opens its
 * detail page with the right id. The beautician list shows first; the project list appears after
 * tapping the 项目 tab.
 */
package com.zennerel.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zennerel.hairdresser.H2_HrterDtlActivity;
import com.zennerel.home.HomeActivity;
import com.zennerel.library.entity.AppoiCondition;
import com.zennerel.pack.BasePackActivity;
import com.zennerel.rq.AccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的关注：关注的美容师和项目，点开各自的详情页 */
@RunWith(RobolectricTestRunner.class)
public class MyFollowTest extends AccountTest {

	@Test
	public void followsOpenTheirDetailPages() {
		addUser(21072, "13900021072", "pass1072");
		synchronized (store) { // 关注在详情页里做，这里直接放进服务器
			store.collections.add(JSON.parseObject("{uid:21072,type:'1',targetId:101}"));
			store.collections.add(JSON.parseObject("{uid:21072,type:'3',targetId:2001}"));
		}
		HomeActivity home = mine(21072, "13900021072", "pass1072");
		tap(home, "我的关注");
		M1_MyFollowActivity follows = next(home, M1_MyFollowActivity.class);
		View page = follows.getWindow().getDecorView();
		waitFor(() -> texts(page).contains("李老师"));
		assertTrue(texts(page).contains("悦颜美容鄞州店"));
		tap(follows, "李老师");
		Intent btc = shadowOf(follows).getNextStartedActivity();
		assertEquals(H2_HrterDtlActivity.class.getName(), btc.getComponent().getClassName());
		// The seeded targetId 101 must arrive as the beautician_id extra; 0 is the fallback if it
		// is missing.
		assertEquals(101, btc.getIntExtra("beautician_id", 0));

		// Switching tabs loads the project follows, so the test waits for the package name before
		// tapping it.
		tap(follows, "项目");
		waitFor(() -> texts(page).contains("焕颜补水套餐"));
		tap(follows, "焕颜补水套餐");
		Intent pack = shadowOf(follows).getNextStartedActivity();
		assertEquals(BasePackActivity.class.getName(), pack.getComponent().getClassName());
		// The project entry opens BasePackActivity with an AppoiCondition under "appo" whose
		// serviceId is 2001, the seeded targetId.
		assertEquals(2001, ((AppoiCondition) pack.getSerializableExtra("appo")).getServiceId());
	}
}
