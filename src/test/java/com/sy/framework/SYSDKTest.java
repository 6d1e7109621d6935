package com.sy.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.s.core.config.SdkConfig;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public class SYSDKTest extends SdkTestCase {

	@Test
	public void initStartsChannelSdkAndAppliesInitAnswer() {
		server.networkReportEnable = 1;
		server.useSpareUrl = 1;
		start(true);
		assertEquals("xxsg", SdkConfig.getInstance().getAppInfo().shortName);
		await(() -> lastRequest("init") != null);
		await(() -> SdkConfig.getInstance().isNetReportEnabled());
		assertTrue(SdkConfig.getInstance().isUseSpareUrl());
	}

	@Test
	public void callbacksBeforeListenerAreDeliveredWhenItIsSet() {
		Map<String, String> result = Collections.singletonMap("code", "1");
		SYSDK.getInstance()._callback(4, result);
		SYSDK.getInstance()._callback(9, null);
		SYSDK.getInstance().setListener((action, map) -> {
			actions.add(action);
			results.add(map);
		});
		assertEquals(Arrays.asList(4, 9), actions);
		assertEquals(result, results.get(0));
	}

	@Test
	public void splashShowsOverGameForTwoSeconds() {
		start(false);
		ViewGroup content = activity.findViewById(android.R.id.content);
		View splash = content.getChildAt(content.getChildCount() - 1);
		assertTrue(splash instanceof ImageView);
		assertEquals(View.VISIBLE, splash.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(View.GONE, splash.getVisibility());
	}
}
