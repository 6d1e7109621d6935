/*
 * Tests the real-name check triggered by doAntiAddictionQuery: client-side validation of name and
 * ID number, submission to the server, the status passed to the game, and the case where the
 * server does not require certification. Callbacks are awaited by number through SdkTestCase.
 */
package com.s.plugin.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.framework.SYSDK;
import com.sy.framework.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AntiAddictionTest extends SdkTestCase {

	private <T extends View> List<T> of(Dialog dialog, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (View v : views(dialog.getWindow().getDecorView()))
			if (type == v.getClass())
				found.add(type.cast(v));
		return found;
	}

	@Test
	public void unverifiedUserFillsRealNameViewAndStatusReachesGame() {
		login();
		SYSDK.getInstance().callFunction("doAntiAddictionQuery");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		List<String> texts = new ArrayList<String>();
		for (TextView t : of(dialog, TextView.class))
			texts.add(t.getText().toString());
		assertTrue(texts.toString(), texts.contains("实名认证"));
		assertTrue(texts.toString(), texts.contains("根据国家相关规定，游戏用户需进行实名认证"));
		List<EditText> edits = of(dialog, EditText.class);
		assertEquals("请输入真实姓名", edits.get(0).getHint().toString());
		assertEquals("请输入身份证号码", edits.get(1).getHint().toString());
		// Index 1: the submit button is the second exact Button in view order.
		Button submit = of(dialog, Button.class).get(1);
		assertEquals("立即认证", submit.getText().toString());

		submit.performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		edits.get(0).setText("张三");
		submit.performClick();
		assertEquals("身份证号码不能为空", ShadowToast.getTextOfLatestToast());
		edits.get(1).setText("110101199013401234");
		submit.performClick();
		// This number has the right length but is still rejected by the client-side format check.
		assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
		// Lets pending work finish, so the null check below shows that no request was sent rather
		// than that none had arrived yet.
		settle();
		assertEquals(null, lastRequest("idcardadd"));

		edits.get(1).setText("11010119900307123X");
		submit.performClick();
		assertEquals("1", awaitCallback(13).get("result"));
		assertFalse(dialog.isShowing());
		// The test server records each submission keyed by user id.
		assertEquals("张三,11010119900307123X", server.realNames.get("100001"));

		// 再次登录后，服务端记录的实名状态直接通知游戏
		SYSDK.getInstance().callFunction("doAccountSwitch");
		awaitCallback(5);
		awaitCallback(3);
		SYSDK.getInstance().callFunction("doAntiAddictionQuery");
		assertEquals("1", awaitCallback(13).get("result"));
	}

	@Test
	public void serverRejectionIsShownInRealNameView() {
		login();
		SYSDK.getInstance().callFunction("doAntiAddictionQuery");
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<EditText> edits = of(dialog, EditText.class);
		// With a whitespace-only name, the expected message is awaited rather than read at once,
		// and the dialog must remain open for correction.
		edits.get(0).setText(" ");
		edits.get(1).setText("11010119900307123X");
		of(dialog, Button.class).get(1).performClick();
		await(() -> "姓名不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(dialog.isShowing());
	}

	@Test
	public void withoutCertificationTheChannelAnswers() {
		// With certification turned off on the server, the query answers "2" directly.
		server.showCertification = 0;
		login();
		SYSDK.getInstance().callFunction("doAntiAddictionQuery");
		assertEquals("2", awaitCallback(13).get("result"));

		// Also turning anti-addiction off still gives "2" after a fresh login.
		server.antiAddiction = 0;
		SYSDK.getInstance().callFunction("doAccountSwitch");
		awaitCallback(5);
		awaitCallback(3);
		SYSDK.getInstance().callFunction("doAntiAddictionQuery");
		assertEquals("2", awaitCallback(13).get("result"));
	}
}
