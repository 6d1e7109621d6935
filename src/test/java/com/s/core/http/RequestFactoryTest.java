/*
 * Checks the public parameters RequestFactory adds to the login request and recomputes the stoken
 * signature independently.
 */
package com.s.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.s.core.config.SdkConfig;
import com.sy.framework.SdkTestCase;

import org.junit.Test;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class RequestFactoryTest extends SdkTestCase {

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		// %032x keeps the leading zeros that BigInteger drops, giving the usual 32-character
		// lowercase hex.
		return String.format("%032x", new BigInteger(1, digest));
	}

	@Test
	public void requestsCarryPublicParametersAndStokenSignature() throws Exception {
		login();
		// A TreeMap iterates keys alphabetically, matching the sorted order the signature covers.
		Map<String, String> sent = new TreeMap<String, String>(lastRequest("login"));
		assertEquals("1", sent.get("vcode"));
		assertEquals("1.0", sent.get("vname"));
		assertEquals("com.s.demo.xxsg", sent.get("app_identifier"));
		assertEquals("仙侠三国", sent.get("app_name"));
		assertEquals("3733", sent.get("chid"));
		assertEquals("8.2", sent.get("vcc"));
		assertEquals("2.5", sent.get("vhc"));
		assertEquals("android", sent.get("os_platform"));
		assertEquals("zh-cn", sent.get("lang"));
		assertEquals("0", sent.get("debug"));
		assertEquals(36, sent.get("imei").length());

		// stoken = md5(按键排序的 k=v&... + md5(appId + stime))
		String stoken = sent.remove("stoken");
		// stoken and path are excluded from the signed string, so both are removed before it is
		// rebuilt.
		sent.remove("path");
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> e : sent.entrySet())
			query.append(query.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		// Example: parameters a=1 and b=2 with stime T give md5("a=1&b=2" + md5("1001" + T)).
		assertEquals(md5(query + md5("1001" + sent.get("stime"))), stoken);

		// 未设置时的服务端接口地址使用https
		SdkConfig.getInstance().setApiURL("");
		assertTrue(SdkConfig.getInstance().getApiUrl().startsWith("https://"));
	}
}
