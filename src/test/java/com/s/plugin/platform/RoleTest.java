/*
 * Checks that role data passed to the platform plugin reaches both the local test server and the
 * channel SDK stub, and how bad role data is reported with and without debug mode. Each test boots
 * the SDK through the base class and then waits on the server's request log.
 */
package com.s.plugin.platform;

import static org.junit.Assert.assertEquals;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.params.RoleInfo;
import com.sdk.core.plugin.PluginManager;
import com.sdk.core.plugin.platform.PlatformPlugin;
import com.sy.framework.SYSDK;
import com.sy.framework.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class RoleTest extends SdkTestCase {

	@Test
	public void roleReachesServerAndChannelSdk() {
		login();
		call("setRoleInfo", role());
		await(() -> lastRequest("role") != null);
		// The server records the plugin's own parameter names, such as level and isnew, and not
		// the role map's keys such as isNewRole.
		assertEquals("10", lastRequest("role").get("level"));
		assertEquals("1", lastRequest("role").get("isnew"));
		// The GameSDK stub keeps the last submitted RoleInfo, so this reads what the plugin handed
		// to the channel SDK.
		RoleInfo channelRole = GameSDK.defaultSDK().roleInfo;
		assertEquals("1", channelRole.serverId);
		assertEquals("一区", channelRole.serverName);
		assertEquals(10, channelRole.roleLevel);

		call("onRoleLevelUpgrade", 11);
		await(() -> lastRequest("gamelevelchange") != null);
		assertEquals("11", lastRequest("gamelevelchange").get("rolelevel"));

		// The method is looked up by hand because call maps every non-Map argument to int.class.
		SYSDK.getInstance().callFunction(SYSDK.getInstance().getMethod("onRoleNameUpdate", String.class), "子龙");
		await(() -> lastRequest("rolenamechange") != null);
		assertEquals("子龙", lastRequest("rolenamechange").get("rolename"));
	}

	@Test
	public void invalidRoleThrowsInDebugMode() throws Exception {
		start(true);
		Map<String, String> role = role();
		role.put("zoneName", "");
		try {
			SYSDK.getInstance().getMethod("setRoleInfo", Map.class)
					.invoke(PluginManager.getInstance().findPluginByType(PlatformPlugin.class), role);
			// AssertionError is not an InvocationTargetException, so it passes the catch and fails
			// the test when nothing is thrown.
			throw new AssertionError("应抛出异常");
		} catch (InvocationTargetException e) {
			assertEquals("角色信息->区服名为空", e.getCause().getMessage());
		}
	}

	@Test
	public void invalidRoleIsShownOutsideDebugMode() {
		login();
		Map<String, String> role = role();
		role.put("isNewRole", "2");
		call("setRoleInfo", role);
		assertEquals("角色信息->是否新角色只能传0或1", ShadowToast.getTextOfLatestToast());
	}
}
