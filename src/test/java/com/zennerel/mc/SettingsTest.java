/*
 * Covers the settings screen and the pages behind it. settings(uid) adds a user with phone 139000
 * plus the uid and password pass plus the uid, then opens 设置 from the mine page. entry taps one
 * row and returns the screen it opened. MyChecksTest reuses both helpers.
 */
package com.zennerel.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zennerel.home.HomeActivity;
import com.zennerel.rq.AccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** 设置(检查更新(有新版本时见 UpdateTest)、清理缓存、各入口)；帮助中心；意见反馈；服务承诺；关于我们 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AccountTest {

	/** "我的"页点"设置" */
	static M1_SetActivity settings(int uid) {
		// For uid 21074 this gives phone 13900021074 and password pass21074, the same credentials
		// passed to mine on the next line.
		addUser(uid, "139000" + uid, "pass" + uid);
		HomeActivity home = mine(uid, "139000" + uid, "pass" + uid);
		tap(home, "设置");
		return next(home, M1_SetActivity.class);
	}

	/** 点设置里的一行，打开它的页面 */
	static <T extends android.app.Activity> T entry(M1_SetActivity settings, String row, Class<T> cls) {
		tap(settings, row);
		return next(settings, cls);
	}

	@Test
	public void sameVersionHasNoUpdateCacheIsClearedAndEntriesOpen() throws Exception {
		// A 2048-byte file in the cache directory yields the toast 成功清理2.00KB, since 2048 / 1024 =
		// 2.00.
		Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache").toPath(), new byte[2048]);
		M1_SetActivity settings = settings(21074);
		waitFor(() -> {
			// Tapping inside the wait repeats the check until the reply has arrived and the latest
			// toast carries the up-to-date message.
			tap(settings, "检查更新"); // 检查更新的应答到了以后才有结果
			return "已经是最新版本".equals(ShadowToast.getTextOfLatestToast());
		});
		tap(settings, "清理缓存");
		assertEquals("成功清理2.00KB缓存", ShadowToast.getTextOfLatestToast());

		String[] rows = { "修改密码", "帮助中心", "意见反馈", "服务承诺", "关于我们" };
		Class<?>[] screens = { M3_MotifiPswActivity.class, HelpCenterActivity.class, M1_FeedBackActivity.class,
				M2_ServiceAgreementActivity.class, M1_AboutOursActivity.class };
		// Rows and screens are paired by index, so the two arrays must keep the same order and
		// length.
		for (int i = 0; i < rows.length; i++) {
			tap(settings, rows[i]);
			assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void helpQuestionsExpandToTheirAnswers() {
		HelpCenterActivity help = entry(settings(21075), "帮助中心", HelpCenterActivity.class);
		View page = help.getWindow().getDecorView();
		waitFor(() -> texts(page).contains("如何取消预约?"));
		// The answer must be absent until its question is clicked, which proves the click is what
		// expands it.
		assertTrue(!texts(page).contains("在「我的订单」里打开订单, 点「取消预约」。"));
		find(help, "如何取消预约?").performClick();
		waitFor(() -> texts(page).contains("在「我的订单」里打开订单, 点「取消预约」。"));
	}

	@Test
	public void feedbackIsSent() {
		M1_FeedBackActivity feedback = entry(settings(21076), "意见反馈", M1_FeedBackActivity.class);
		String text = "希望增加晚上九点以后的预约时段，下班后也能来做护理。";
		type(feedback, 0, text);
		tap(feedback, "提交");
		waitForToast("非常感谢您的宝贵意见,我们会尽快处理");
		assertTrue(feedback.isFinishing());
		synchronized (store) {
			// The newest feedback is the last element of the shared list, so its content must
			// equal the submitted text.
			assertEquals(text, store.feedbacks.get(store.feedbacks.size() - 1).getString("content"));
		}
	}

	@Test
	public void servicePromiseShowsItsArticle() {
		M2_ServiceAgreementActivity promise = entry(settings(21077), "服务承诺", M2_ServiceAgreementActivity.class);
		waitFor(() -> texts(promise.getWindow().getDecorView()).contains("正品用料, 不满意可重做。"));
	}

	@Test
	public void aboutUsShowsItsArticle() {
		M1_AboutOursActivity about = entry(settings(21078), "关于我们", M1_AboutOursActivity.class);
		waitFor(() -> texts(about.getWindow().getDecorView()).contains("悦颜美容, 全国直营美容连锁机构。"));
	}
}
