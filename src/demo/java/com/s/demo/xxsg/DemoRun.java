/*
 * Runs the demo game under Robolectric against a local ApiServer and clicks the buttons named in
 * the comma-separated "taps" system property. After each step it prints every new "xxsg" log line
 * and any newly shown dialog's text. The API URL is set before the activity is built, because
 * MainActivity.onCreate already initializes the SDK.
 */
package com.s.demo.xxsg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.s.core.config.SdkConfig;
import com.s.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * 演示运行（不是测试）：在Robolectric中启动演示游戏，连接本机的服务端替身，
 * 按系统属性 taps 的顺序点击按钮，打印收到的回调。
 */
@RunWith(RobolectricTestRunner.class)
public class DemoRun {

	/**
	 * Index of the next "xxsg" log entry to print; it persists across pump calls, so each callback
	 * line is printed exactly once.
	 */
	private int printed;
	/**
	 * Dialog seen by the previous pump; it stops the same dialog from being printed again on later
	 * pumps.
	 */
	private Dialog shown;

	@Test
	public void run() throws Exception {
		ApiServer server = new ApiServer();
		SdkConfig.getInstance().setApiURL(server.getUrl());
		System.out.println("== 启动 MainActivity，服务端替身 " + server.getUrl());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		pump();
		// For example, -Dtaps=login,pay gives two clicks. An unset property yields a single empty
		// entry, which is skipped. Each entry must be a button tag set in MainActivity, or
		// findViewWithTag finds no view.
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.isEmpty())
				continue;
			System.out.println("== 点击 " + tap);
			activity.getWindow().getDecorView().findViewWithTag(tap).performClick();
			pump();
		}
		server.stop();
	}

	/* 处理主线程消息约两秒，打印新的回调与显示的对话框 */
	private void pump() throws InterruptedException {
		// About 2 s in total (100 × 20 ms). Idling runs queued main-thread tasks, and sleeping
		// gives background HTTP threads time to post their replies back to the main looper.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("xxsg");
		for (; printed < logs.size(); printed++)
			System.out.println(logs.get(printed).msg);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Prints only a dialog different from the last one seen that is still showing.
		if (dialog != null && dialog != shown && dialog.isShowing())
			System.out.println("显示对话框：" + texts(dialog.getWindow().getDecorView()));
		shown = dialog;
	}

	/* 界面上可见的文字 */
	private String texts(View view) {
		// A hidden view contributes nothing, and neither do its children.
		if (view.getVisibility() != View.VISIBLE)
			return "";
		// Buttons are TextViews too, so their labels appear in brackets, for example "[登录]".
		// Groups concatenate their children depth-first.
		if (view instanceof TextView)
			return "[" + ((TextView) view).getText() + "]";
		String text = "";
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				text += texts(((ViewGroup) view).getChildAt(i));
		return text;
	}
}
