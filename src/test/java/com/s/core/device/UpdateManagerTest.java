/*
 * Robolectric tests for the update download. One test drives a login whose server answer offers a
 * newer version, then checks the installer Intent and the bytes served back. The other stops the
 * test server before the download to force the failure dialog. The server, login and await come
 * from SdkTestCase.
 */
package com.s.core.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.s.core.model.VersionInfo;
import com.sy.framework.SdkTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

public class UpdateManagerTest extends SdkTestCase {

	@Test
	public void newerVersionAtLoginIsDownloadedAndInstalled() throws Exception {
		byte[] apk = new byte[5000];
		// A 5000-byte patterned payload spans several 1 KB reads and makes a byte-exact comparison
		// meaningful.
		for (int i = 0; i < apk.length; i++)
			apk[i] = (byte) i;
		server.setUpdate(2, "1.1", apk);
		login();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("版本更新", shadowOf(progress).getTitle().toString());

		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Android 7起安装器只能经由content://读取，且需授予读权限
		assertEquals("content", install.getData().getScheme());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Reads back through UpdateProvider, so the content URI, file name and cache path must all
		// agree.
		InputStream in = activity.getContentResolver().openInputStream(install.getData());
		assertArrayEquals(apk, in.readAllBytes());
		assertFalse(progress.isShowing());
	}

	@Test
	public void failedDownloadIsShown() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		VersionInfo info = new VersionInfo();
		info.versionName = "1.1";
		info.url = server.getUrl() + "update.apk";
		server.stop(); // 连接被拒绝
		// Called directly without a login, with only versionName and url set, so the title and
		// content stay null.
		UpdateManager.startDownload(activity, info);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		await(() -> "下载失败".equals(String.valueOf(shadowOf(progress).getTitle())));
		// The failure branch re-shows the same dialog, so it must be showing under its new title.
		assertTrue(progress.isShowing());
	}
}
