/*
 * Drives the protocol dialog shown after init. It opens both linked pages in a WebView and returns
 * with the back button. It then checks that declining keeps the dialog open and that accepting
 * closes it and clears the shown flag.
 */
package com.s.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.s.core.config.SdkConfig;
import com.sy.framework.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PrivacyProtocolViewTest extends SdkTestCase {

	private static View find(View root, String text, Class<?> type) {
		for (View view : views(root))
			if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString())))
				return view;
		return null;
	}

	@Test
	public void initAnswerShowsProtocolDialogWithItsPages() {
		server.userProtocolUrl = server.getUrl() + "protocol.html";
		server.privacyUrl = server.getUrl() + "privacy.html";
		start(false);
		await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		assertTrue(dialog.isShowing());
		assertTrue(SdkConfig.getInstance().isProtocolDialogShown());
		TextView title = (TextView) find(root, "用户协议与隐私政策", TextView.class);
		// Finds the header back button by the fixed id that BaseDialogView assigns.
		View back = dialog.findViewById(1000);
		assertEquals(View.GONE, back.getVisibility());

		find(root, "《用户协议》", TextView.class).performClick();
		WebView web = (WebView) find(root, null, WebView.class);
		assertEquals(server.userProtocolUrl, shadowOf(web).getLastLoadedUrl());
		assertEquals("用户协议", title.getText().toString());
		assertEquals(View.VISIBLE, back.getVisibility());

		back.performClick();
		// Back removes the WebView from the hierarchy, yet the same instance receives the second
		// page below.
		assertEquals(null, find(root, null, WebView.class));
		assertEquals("用户协议与隐私政策", title.getText().toString());

		find(root, "《隐私政策》", TextView.class).performClick();
		assertEquals(server.privacyUrl, shadowOf(web).getLastLoadedUrl());
		assertEquals("隐私政策", title.getText().toString());
		back.performClick();

		find(root, "拒绝", TextView.class).performClick();
		// Declining neither closes the dialog nor clears the flag.
		assertTrue(dialog.isShowing());
		assertTrue(SdkConfig.getInstance().isProtocolDialogShown());

		find(root, "同意", TextView.class).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(SdkConfig.getInstance().isProtocolDialogShown());
	}
}
