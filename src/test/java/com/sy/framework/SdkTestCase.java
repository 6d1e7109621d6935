/*
 * Gives each Robolectric test a fresh SDK and a fresh local test server. Before each test, the
 * self-typed singleton fields of the SDK classes are nulled and a new ApiServer becomes the API
 * URL. start and login boot the SDK as the demo game does, recording every listener callback.
 * awaitCallback consumes those callbacks in order through the seen cursor. await pumps the main
 * looper until a condition holds or ten seconds pass.
 */
package com.sy.framework;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.c3733.sdk.GameSDK;
import com.s.core.config.SdkConfig;
import com.s.demo.xxsg.MainActivity;
import com.s.core.module.ModuleManager;
import com.s.server.ApiServer;
import com.sdk.core.plugin.PluginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * 测试基类：服务端替身 + 像演示游戏那样启动SDK，记录回调
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

	protected ApiServer server;
	protected Activity activity;
	/**
	 * These are parallel lists: index i of each holds the code and the result of the same
	 * callback.
	 */
	protected final List<Integer> actions = new ArrayList<Integer>();
	protected final List<Map<String, String>> results = new ArrayList<Map<String, String>>();
	/**
	 * Index of the next recorded callback that awaitCallback checks. JUnit builds a new instance
	 * per test, so it starts at 0.
	 */
	private int seen;

	@Before
	public void startServer() throws Exception {
		// 单例在同一个Robolectric沙箱中会保留，每个测试重新开始
		for (Class<?> c : new Class<?>[] { SdkConfig.class, PluginManager.class, ModuleManager.class,
				SYSDK.class, GameSDK.class }) {
			for (Field f : c.getDeclaredFields()) {
				// Only fields typed as their own class, the singletons' instance holders, are
				// cleared. Each must be static and not final, or set throws.
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		// With this property unset, the GameSDK stub logs in with its default account.
		System.clearProperty("c3733.account");
		server = new ApiServer();
		// This runs after the reset so that the new SdkConfig singleton receives the URL.
		SdkConfig.getInstance().setApiURL(server.getUrl());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** 与演示游戏相同：设置调试模式后 SYSDK.init */
	protected void start(boolean debug) {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SdkConfig.getInstance().setDebug(debug);
		SYSDK.getInstance().init(activity, new SYSDKListener() {
			@Override
			public void onCallBack(int action, Map<String, String> result) {
				actions.add(action);
				results.add(result);
			}
		});
		// The first callback must carry code 1, so every test begins with init's callback already
		// consumed.
		awaitCallback(1);
	}

	/** 开始并登录 */
	protected Map<String, String> login() {
		start(false);
		SYSDK.getInstance().callFunction("doLogin");
		return awaitCallback(3);
	}

	protected void call(String name, Object... args) {
		Class<?>[] types = new Class<?>[args.length];
		for (int i = 0; i < args.length; i++)
			types[i] = args[i] instanceof Map ? Map.class : int.class;
		SYSDK.getInstance().callFunction(SYSDK.getInstance().getMethod(name, types), args);
	}

	/** 等待下一个回调，要求其回调码为action */
	protected Map<String, String> awaitCallback(int action) {
		await(() -> actions.size() > seen);
		assertTrue("回调 " + actions, actions.get(seen) == action);
		// Returns the current result, then advances the cursor. For example, after start seen is
		// 1, so login's awaitCallback(3) checks the second callback.
		return results.get(seen++);
	}

	/** 处理主线程消息直到条件成立，最多10秒 */
	protected void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("等待超时", System.currentTimeMillis() < end);
			// Runs the main-looper tasks that are due. Thread.yield gives other threads, such as
			// the server's, a turn before the condition is checked again.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
	}

	/** 处理主线程消息一段时间，用于确认没有发生什么 */
	protected void settle() {
		long end = System.currentTimeMillis() + 500;
		while (System.currentTimeMillis() < end)
			shadowOf(Looper.getMainLooper()).idle();
	}

	/** 演示游戏的角色 */
	protected static Map<String, String> role() {
		return MainActivity.sampleRole();
	}

	/** 演示游戏的商品，指定支付类型 */
	protected static Map<String, String> product(String type) {
		Map<String, String> product = MainActivity.sampleProduct();
		product.put("productType", type);
		return product;
	}

	/** 界面中的所有视图，按布局顺序 */
	protected static List<View> views(View view) {
		List<View> views = new ArrayList<View>();
		views.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				views.addAll(views(((ViewGroup) view).getChildAt(i)));
		return views;
	}

	/** 服务端收到的某接口的最近一次请求 */
	protected Map<String, String> lastRequest(String path) {
		// This locks on the server because its handler adds to requests while holding the same
		// lock. The scan runs backwards so that the latest match wins, and it gives null when
		// there is none.
		synchronized (server) {
			for (int i = server.requests.size() - 1; i >= 0; i--)
				if (path.equals(server.requests.get(i).get("path")))
					return server.requests.get(i);
		}
		return null;
	}
}
