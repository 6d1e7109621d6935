/*
 * Tests SDK startup and core framework behaviour against the local test server. They cover the
 * init answer's settings, the fallback when the identifier library is absent, language fallback, a
 * failing HTTP request, callbacks raised before a listener exists, and splash timing.
 */
package com.sy.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.s.core.api.ApiClient;
import com.s.core.config.SdkConfig;
import com.s.core.localization.LocalizedStrings;
import com.s.core.model.ApiResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SYSDKTest extends SdkTestCase {

	@Test
	public void initStartsChannelSdkAndAppliesInitAnswer() {
		// These are set before start so that the init answer carries both flags.
		server.networkReportEnable = 1;
		server.useSpareUrl = 1;
		start(true);
		assertEquals("xxsg", SdkConfig.getInstance().getAppInfo().shortName);
		await(() -> lastRequest("init") != null);
		// This is awaited because the flag is applied only after the asynchronous init answer. The
		// spare-URL flag comes in the same answer, so it is then checked without waiting.
		await(() -> SdkConfig.getInstance().isNetReportEnabled());
		assertTrue(SdkConfig.getInstance().isUseSpareUrl());
	}

	/** 应用中没有MSA标识SDK */
	@Implements(MdidSdkHelper.class)
	public static class ShadowMissingMdidSdk {
		/**
		 * Throwing NoClassDefFoundError imitates an app built without the identifier library,
		 * whatever the stub on the classpath does.
		 */
		@Implementation
		protected static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
			throw new NoClassDefFoundError("com/bun/miitmdid/core/MdidSdkHelper");
		}
	}

	/**
	 * instrumentedPackages is needed because Robolectric applies shadows only to classes it
	 * instruments, and this package is not instrumented by default.
	 */
	@Test
	@Config(shadows = ShadowMissingMdidSdk.class, instrumentedPackages = "com.bun.miitmdid")
	public void initGoesOnWithDeviceIdWithoutIdentifierSdk() {
		start(false);
		await(() -> lastRequest("init") != null);
		// 36 is the length of UUID.toString(), so an id of that form is expected in place of an
		// OAID.
		assertEquals(36, SdkConfig.getInstance().getOaid().length());
	}

	@Test
	public void languageWithoutStringsFileFallsBackToKeys() {
		start(false);
		SdkConfig.getInstance().getAppInfo().language = 2; // en：没有该语言文件
		LocalizedStrings strings = new LocalizedStrings();
		strings.load(activity);
		assertEquals("buy", strings.getString("buy"));
	}

	@Test
	public void failedApiRequestAnswersCallbackUnsuccessful() throws Exception {
		start(false);
		// Port 0 lets the system choose a free port. The handler below answers 503 with no body
		// (length -1) on every path.
		HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		down.createContext("/", exchange -> {
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
		});
		down.start();
		SdkConfig.getInstance().setApiURL("http://127.0.0.1:" + down.getAddress().getPort() + "/");
		List<ApiResponse> answers = new ArrayList<ApiResponse>();
		ApiClient.request(activity, "init", null, answers::add);
		await(() -> !answers.isEmpty());
		down.stop(0);
		assertFalse(answers.get(0).isSuccess);
	}

	@Test
	public void callbacksBeforeListenerAreDeliveredWhenItIsSet() {
		Map<String, String> result = Collections.singletonMap("code", "1");
		// There is no start here: callbacks raised before any listener is set must be kept,
		// including one whose result is null.
		SYSDK.getInstance()._callback(4, result);
		SYSDK.getInstance()._callback(9, null);
		SYSDK.getInstance().setListener((action, map) -> {
			actions.add(action);
			results.add(map);
		});
		// This is checked right after setListener, so the queued callbacks must be delivered
		// inside that call, in their original order.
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
		// This advances the main looper's clock by two seconds and runs the delayed task that
		// hides the splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(View.GONE, splash.getVisibility());
	}
}
