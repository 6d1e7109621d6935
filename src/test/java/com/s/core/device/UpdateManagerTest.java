package com.s.core.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;

import com.sy.framework.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class UpdateManagerTest extends SdkTestCase {

	@Test
	public void newerVersionAtLoginIsDownloadedAndInstalled() throws Exception {
		byte[] apk = new byte[5000];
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
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertFalse(progress.isShowing());
	}
}
