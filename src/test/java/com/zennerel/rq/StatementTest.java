/*
 * Opens the register page, clicks the disclaimer link inside its prompt and checks that the
 * statement page shows the server's article and title. The link is a clickable span, so the test
 * calls the span's onClick directly. The new page is then launched with the Intent the register
 * page started.
 */
package com.zennerel.rq;

import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.zennerel.rq.activity.RQ1_LoginActivity;
import com.zennerel.rq.activity.RQ2_RegisterActivity;
import com.zennerel.statement.RQStateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 注册页下方的《免责声明》链接打开声明页，内容来自服务器(type 5) */
@RunWith(RobolectricTestRunner.class)
public class StatementTest extends AccountTest {

	@Test
	public void disclaimerLinkShowsTheArticle() {
		RQ1_LoginActivity login = open(RQ1_LoginActivity.class);
		tap(login, "注册");
		RQ2_RegisterActivity register = next(login, RQ2_RegisterActivity.class);
		// The whole prompt must match exactly, since find compares full text.
		TextView prompt = find(register, "完成注册，即表示您同意《样例平台免责声明》");
		((Spanned) prompt.getText()).getSpans(0, prompt.length(), ClickableSpan.class)[0].onClick(prompt);

		// The statement page is launched with the register page's own Intent, so its article type
		// comes from the app.
		RQStateActivity statement = next(register, RQStateActivity.class);
		waitFor(() -> texts(statement.getWindow().getDecorView())
				.contains("本平台仅提供预约服务, 服务由门店提供。注册即表示您同意本声明。"));
		assertTrue(texts(statement.getWindow().getDecorView()).contains("免责声明"));
	}
}
