/*
 * Covers the login flow against the test server: channel token verification, a cancelled channel
 * login, server error codes with one automatic retry on an expired token, account switching, and
 * exit.
 */
package com.s.plugin.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

import com.s.plugin.platform.base.BasePlatform;
import com.sdk.core.plugin.PluginManager;
import com.sdk.core.plugin.platform.PlatformPlugin;
import com.sy.framework.SYSDK;
import com.sy.framework.SdkTestCase;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class LoginTest extends SdkTestCase {

	private BasePlatform platform() {
		// The registered platform plugin is cast to BasePlatform to reach getUser and
		// openPlatformPage.
		return (BasePlatform) PluginManager.getInstance().findPluginByType(PlatformPlugin.class);
	}

	@Test
	public void loginVerifiesChannelTokenOnServer() {
		Map<String, String> user = login();
		assertEquals("player3733", user.get("platformUserId"));
		assertEquals("3733", user.get("platformId"));
		assertNotNull(user.get("token"));
		assertEquals(user.get("userId"), platform().getUser().get("userId"));
		assertEquals("player3733", lastRequest("login").get("uid"));
	}

	@Test
	public void channelCancelGivesLoginFailed() {
		// Clearing the account system property makes the channel login end without an account.
		System.setProperty("c3733.account", "");
		start(false);
		SYSDK.getInstance().callFunction("doLogin");
		assertEquals("12", awaitCallback(4).get("code"));
	}

	@Test
	public void serverErrorsFailLoginAndExpiredTokenRetriesOnce() {
		start(false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", "player3733");
		// With parameters holding only a uid, the call ends in a failure with code 30001.
		platform().openPlatformPage(params);
		assertEquals("30001", awaitCallback(4).get("code"));

		// 30000：登录失效，自动重新登录一次
		params.put("token", "expired");
		platform().openPlatformPage(params);
		assertEquals("player3733", awaitCallback(3).get("platformUserId"));

		// 已重试过一次，不再重试
		platform().openPlatformPage(params);
		assertEquals("30000", awaitCallback(4).get("code"));
	}

	@Test
	public void accountSwitchLogsOutThenLogsInAgain() {
		Map<String, String> first = login();
		SYSDK.getInstance().callFunction("doAccountSwitch");
		assertEquals(null, awaitCallback(5));
		Map<String, String> second = awaitCallback(3);
		// The same userId with a new token shows that a fresh login happened rather than reuse of
		// the old session.
		assertEquals(first.get("userId"), second.get("userId"));
		assertNotEquals(first.get("token"), second.get("token"));
	}

	@Test
	public void exitIsConfirmed() {
		start(false);
		SYSDK.getInstance().callFunction("doExit");
		assertEquals(null, awaitCallback(9));
	}
}
