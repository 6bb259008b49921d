/*
 * Checks that the share icon on both the service screen and the package screen hands a title,
 * text, image and link to the share panel. The share helper waits for the page title, counts the
 * panel's shared list, clicks the icon and waits for one more entry. The newest entry is returned
 * as a key to value map. Both screens are opened straight from an Intent carrying only serviceId.
 */
package com.zennerel.pack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zennerel.rq.AccountTest;
import com.zennerel.view.DtlBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** 服务、套餐详情的分享：/Share/content 的标题、链接、图片交给 ShareSDK 的分享面板 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AccountTest {

	@Test
	public void shareHandsTheServiceToTheSharePanel() {
		// The service screen is opened with just a serviceId extra, so everything it shares comes
		// from the server for id 1001.
		Map<String, String> s = share(show(OneTimeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				OneTimeActivity.class).putExtra("serviceId", 1001)), "深层清洁(60分钟)");
		assertEquals("深层清洁", s.get("title"));
		assertEquals("深层清洁毛孔, 去除老化角质", s.get("text"));
		assertEquals("http://api.example/static/img/s1001.png", s.get("imageUrl"));
		assertEquals("http://api.example/h5/services?id=1001", s.get("url"));

		// The package screen takes the same serviceId extra; only title and link are checked for
		// it.
		s = share(show(BasePackActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				BasePackActivity.class).putExtra("serviceId", 2001)), "焕颜补水套餐(90分钟)");
		assertEquals("焕颜补水套餐", s.get("title"));
		assertEquals("http://api.example/h5/services?id=2001", s.get("url"));
	}

	/** 页面显示 title 后点分享，等分享面板打开 */
	private static Map<String, String> share(Activity a, String title) {
		waitFor(() -> texts(a.getWindow().getDecorView()).contains(title));
		// The size is taken before the click so the wait below detects a new entry even when
		// earlier shares left items in the list.
		int before = OnekeyShare.shared.size();
		// The share icon is taken as the second child of the detail bar.
		View icon = ((ViewGroup) find(a.getWindow().getDecorView(), DtlBarView.class)).getChildAt(1);
		// checkedPerformClick throws if the icon is not shown or not enabled, so a hidden icon
		// fails the test instead of being clicked silently.
		shadowOf(icon).checkedPerformClick();
		waitFor(() -> OnekeyShare.shared.size() > before);
		// The newest entry is the one this click produced.
		return OnekeyShare.shared.get(OnekeyShare.shared.size() - 1);
	}
}
