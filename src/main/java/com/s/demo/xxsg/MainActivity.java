/*
 * Demo game screen that builds a scrolling column of six tagged buttons above a log view. It
 * initializes SYSDK with a listener that writes each callback to Log under "xxsg" and appends it
 * to the screen. Each button tag maps to one SDK function call, and every lifecycle and system
 * event is forwarded to PluginManager after the framework's own handling. DemoRun clicks the
 * buttons by tag and reads the "xxsg" log.
 */
package com.s.demo.xxsg;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.s.core.config.SdkConfig;
import com.sdk.core.plugin.PluginManager;
import com.sy.framework.SYSDK;
import com.sy.framework.SYSDKListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 演示游戏：启动SDK，每个按钮调用一项平台功能，并显示所有回调
 */
public class MainActivity extends Activity {

	/**
	 * Created in onCreate before SYSDK.init, so the listener always has a view to append to.
	 */
	private TextView logText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The tags are the names DemoRun's "taps" property uses; the titles are only what is
		// shown.
		addButton(layout, "login", "登录");
		addButton(layout, "switch", "切换账号");
		addButton(layout, "role", "提交角色");
		addButton(layout, "pay", "支付");
		addButton(layout, "antiaddiction", "防沉迷查询");
		addButton(layout, "exit", "退出");
		logText = new TextView(this);
		layout.addView(logText);
		// A ScrollView holds a single child, so the buttons and log are put in one LinearLayout
		// first.
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(layout);
		setContentView(scrollView);

		SdkConfig.getInstance().setDebug(BuildConfig.DEBUG);
		SYSDK.getInstance().init(this, new SYSDKListener() {

			@Override
			public void onCallBack(int action, Map<String, String> result) {
				// The line has the form "callback <action> <map>", for example "callback 3
				// {code=0}", and is both logged and shown.
				String line = "callback " + action + " " + result;
				Log.i("xxsg", line);
				logText.append(line + "\n");
			}
		});
	}

	private void addButton(LinearLayout layout, String tag, String title) {
		Button button = new Button(this);
		button.setTag(tag);
		button.setText(title);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is read back from the clicked view, so one listener class serves every
				// button.
				onButton((String) v.getTag());
			}
		});
		layout.addView(button);
	}

	private void onButton(String tag) {
		SYSDK sdk = SYSDK.getInstance();
		// A tag not listed here does nothing.
		switch (tag) {
		case "login":
			// Functions without arguments are called by name alone.
			sdk.callFunction("doLogin");
			break;
		case "switch":
			sdk.callFunction("doAccountSwitch");
			break;
		case "role":
			// Functions taking a Map are looked up by name and parameter type, then invoked with
			// the sample map.
			sdk.callFunction(sdk.getMethod("setRoleInfo", Map.class), sampleRole());
			break;
		case "pay":
			sdk.callFunction(sdk.getMethod("doPay", Map.class), sampleProduct());
			break;
		case "antiaddiction":
			sdk.callFunction("doAntiAddictionQuery");
			break;
		case "exit":
			sdk.callFunction("doExit");
			break;
		default:
			break;
		}
	}

	/* 演示游戏的角色 */
	public static Map<String, String> sampleRole() {
		// A new map on each call, with every value a string, so callers can add keys freely.
		Map<String, String> role = new HashMap<String, String>();
		role.put("roleId", "10001");
		role.put("roleName", "赵云");
		role.put("roleLevel", "10");
		role.put("roleVipLevel", "1");
		role.put("zoneId", "1");
		role.put("zoneName", "一区");
		role.put("balance", "100");
		role.put("isNewRole", "1");
		return role;
	}

	/* 演示游戏的商品：支付参数也带着角色字段 */
	public static Map<String, String> sampleProduct() {
		// Builds on a fresh role map, so the result holds the 8 role keys plus 6 product keys, 14
		// in all.
		Map<String, String> product = sampleRole();
		product.put("productPrice", "6");
		product.put("productCount", "1");
		product.put("productType", "0");
		product.put("coinRate", "10");
		product.put("coinName", "元宝");
		product.put("extendInfo", "xxsg-demo");
		return product;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each forwarder below calls super first, then PluginManager with the same arguments.
		PluginManager.getInstance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PluginManager.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PluginManager.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PluginManager.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PluginManager.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PluginManager.getInstance().onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PluginManager.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of screens started by plugins reach them only through this forward.
		PluginManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		PluginManager.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		PluginManager.getInstance().onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		PluginManager.getInstance().onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// By the time plugins see Back, the default super.onBackPressed has already begun
		// finishing the activity.
		PluginManager.getInstance().onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Runtime-permission results are passed through unchanged, so plugins that requested
		// permissions can read the grants.
		PluginManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
