/*
 * 替身：SDK自己的API服务端（游戏的登录与计费服务端，无法获得）。
 * 只在 127.0.0.1 的空闲端口上监听（JDK自带的 com.sun.net.httpserver），地址 <getUrl()><appId>/<接口>/<渠道ID>；
 * 按请求计算应答 {"code":..,"msg":..,"data":{..}}，所记录的内容只保存在内存中。
 * 测试与演示运行用 SdkConfig.setApiURL(server.getUrl()) 指向它。
 */
package com.s.server;

import com.c3733.sdk.GameSDK;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public final class ApiServer {

	private final HttpServer server;

	/* init 接口下发的设置 */
	public int networkReportEnable;
	public int useSpareUrl;
	public String userProtocolUrl = "";
	public String privacyUrl = "";

	/* 登录应答中的防沉迷设置 */
	public int antiAddiction = 1;
	public int showCertification = 1;

	/* 新版本：设置后，版本号较低的登录请求得到 30002 */
	private int updateVersionCode;
	private String updateVersionName;
	private byte[] updatePackage;

	/* 记录 */
	public final List<Map<String, String>> requests = new ArrayList<Map<String, String>>(); // 收到的请求参数，含 "path"
	public final Map<String, Map<String, String>> orders = new HashMap<String, Map<String, String>>(); // 订单号 -> 下单参数
	public final Map<String, String> realNames = new HashMap<String, String>(); // 用户ID -> 姓名,身份证号
	private final Map<String, String> users = new HashMap<String, String>(); // 渠道uid -> 用户ID

	public ApiServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public void setUpdate(int versionCode, String versionName, byte[] apk) {
		updateVersionCode = versionCode;
		updateVersionName = versionName;
		updatePackage = apk;
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		String contentType = "application/json; charset=utf-8";
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/update.apk") && updatePackage != null) {
				body = updatePackage;
				contentType = "application/vnd.android.package-archive";
			} else {
				String[] parts = path.split("/"); // "", appId, 接口, 渠道ID
				Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
				params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
				params.put("path", parts[2]);
				synchronized (this) {
					requests.add(params);
					body = answer(parts[1], parts[2], parts[3], params).toString().getBytes("UTF-8");
				}
			}
		} catch (Exception e) {
			body = ("{\"code\":500,\"msg\":\"" + e + "\"}").getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	private JSONObject answer(String appId, String path, String channelId, Map<String, String> params)
			throws Exception {
		if (!sign(appId, params).equals(params.get("stoken")))
			return result(10001, "签名错误", null);

		JSONObject data = new JSONObject();
		switch (path) {
		case "init":
			data.put("network_report_enable", networkReportEnable);
			data.put("use_spare_url", useSpareUrl);
			data.put("user_protocol_url", userProtocolUrl);
			data.put("privacy_url", privacyUrl);
			return result(0, "", data);

		case "login": {
			String uid = params.get("uid");
			String token = params.get("token");
			if (token == null || token.isEmpty())
				return result(30001, "缺少token", null);
			if (!GameSDK.defaultSDK().checkToken(uid, token))
				return result(30000, "登录已失效，请重新登录", null);
			boolean isNew = !users.containsKey(uid);
			if (isNew)
				users.put(uid, String.valueOf(100000 + users.size() + 1));
			String userId = users.get(uid);
			int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
			data.put("uid", userId);
			data.put("puid", uid);
			data.put("pfid", Integer.parseInt(channelId));
			data.put("token", UUID.randomUUID().toString());
			data.put("appid", Integer.parseInt(appId));
			data.put("is_new_user", isNew ? 1 : 0);
			data.put("anti_addiction", antiAddiction);
			data.put("show_certification", showCertification);
			data.put("real_name_status", realNames.containsKey(userId) ? 1 : 0);
			data.put("is_holiday", weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY ? 1 : 0);
			if (updatePackage != null && Integer.parseInt(params.get("vcode")) < updateVersionCode) {
				JSONObject update = result(30002, "发现新版本 " + updateVersionName + "|请更新后继续游戏", data);
				update.put("vcode", updateVersionCode);
				update.put("vname", updateVersionName);
				update.put("updateurl", getUrl() + "update.apk");
				update.put("isforce", 0);
				update.put("is_update_by_self", 1);
				update.put("open_type", 0);
				update.put("title", "版本更新");
				return update;
			}
			return result(0, "", data);
		}

		case "order": {
			float amount;
			try {
				amount = Float.parseFloat(params.get("amount"));
			} catch (Exception e) {
				amount = 0;
			}
			if (!(amount > 0))
				return result(30011, "订单金额错误", null).put("title", "下单失败");
			String orderNo = "SY" + System.currentTimeMillis() + (orders.size() + 1);
			orders.put(orderNo, params);
			data.put("orderno", orderNo);
			return result(0, "", data);
		}

		case "idcardadd": {
			String name = params.get("name");
			String idCard = params.get("idcard");
			if (name == null || name.trim().isEmpty())
				return result(30021, "姓名不能为空", null);
			if (idCard == null || !idCard.matches("\\d{15}|\\d{17}[\\dX]"))
				return result(30022, "身份证号码错误", null);
			realNames.put(params.get("uid"), name + "," + idCard);
			data.put("real_name_status", 1);
			return result(0, "", data);
		}

		case "role":
		case "gamelevelchange":
		case "rolenamechange":
			return result(0, "", null);

		default:
			return result(404, "未知接口：" + path, null);
		}
	}

	private static JSONObject result(int code, String msg, JSONObject data) throws Exception {
		JSONObject json = new JSONObject();
		json.put("code", code);
		json.put("msg", msg);
		if (data != null)
			json.put("data", data);
		return json;
	}

	/* 签名：md5(按键排序的 k=v&... 拼接 md5(appId + stime)) */
	private static String sign(String appId, Map<String, String> params) throws Exception {
		TreeMap<String, String> sorted = new TreeMap<String, String>(params);
		sorted.remove("stoken");
		sorted.remove("path");
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> entry : sorted.entrySet()) {
			if (query.length() > 0)
				query.append('&');
			query.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return md5(query + md5(appId + params.get("stime")));
	}

	private static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
			sb.append(String.format("%02x", b));
		return sb.toString();
	}

	private static Map<String, String> parse(String query) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		if (query == null || query.isEmpty())
			return params;
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
					URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		return params;
	}
}
