/*
 * Connects the 3733 GameSDK to the BasePlatform contract by running each SDK call on the
 * activity's UI thread and turning SDK callbacks into the inherited notify and error methods. A
 * login request goes through onPlatformReady, which initializes the SDK, calls onLoginRequested on
 * success, and registers a logout listener that calls notifyExit and then doLogin again. A
 * successful SDK login passes the user id and token to openPlatformPage. setRoleInfo and
 * startPayment read the inherited roleInfo and payInfo fields, not their own arguments alone. Two
 * static dialog listeners send button clicks back into the wrapper.
 */
package com.s.plugin.platform;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnLogoutNotifyListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.s.plugin.platform.base.BasePlatform;
import com.s.plugin.platform.response.PayOrder;
import com.s.plugin.platform.response.PlatformErrors;

import java.util.HashMap;
import java.util.Map;

/**
 * 3733平台对接
 *
 */
public  final class SPlatformWrapper extends BasePlatform {

	/**
	 * Gives AccountInputListener a Context for its Toast, which is the activity this wrapper
	 * holds.
	 */
	static Context getContext(SPlatformWrapper wrapper) {
		return wrapper.getActivity();
	}

	@Override
	public String getChannelId() {
		return "3733";
	}

	@Override
	public String getPlatformSDKVersion() {
		return "8.2";
	}
	
	@Override
	public void doLogin() {
		super.doLogin();
		pendingLogin = true;
		// When loggedIn is false the request goes through onPlatformReady and SDK init; otherwise
		// the SDK login UI opens at once on the UI thread.
		if (!loggedIn) {
			onPlatformReady();
		} else {
			getActivity().runOnUiThread(new Runnable() {
				// 在主线程中执行
				public void run() {
					// On success mem_id is sent as "uid" and user_token as "token"; error and
					// cancel each report their own PlatformErrors value, and the SDK error message
					// is not passed on.
					GameSDK.defaultSDK().login(getActivity(), new OnLoginListener() {
						@Override
						public void loginSuccess(LoginCallback callback) { // 登录成功
							Map<String, String> params = new HashMap<>();
							params.put("uid", callback.mem_id); // 用户id
							params.put("token", callback.user_token); // token
							openPlatformPage(params);
						}

						@Override
						public void loginError(String msg) { // 登录失败
							notifyLoginFailed(PlatformErrors.loginFailError());
						}

						@Override
						public void loginCancel() { // 登录取消
							notifyLoginFailed(PlatformErrors.loginCancelError());
						}
					});
				}
			});
		}
	}
	
	@Override
	public void doAccountSwitch() {
		super.doAccountSwitch();
		// Logout, notifyExit and a new doLogin run in that order inside one UI-thread task, so the
		// new login starts after the SDK session is cleared.
		getActivity().runOnUiThread(new Runnable() {
			// 在主线程中执行
			public void run() {
				GameSDK.defaultSDK().logout();
	            notifyExit();
	            doLogin();
			}
		});
	}
	
	@Override
	protected void onPlatformReady() {
		// Init is skipped only when initialized and loggedIn are both true; with initialized true
		// and loggedIn false it runs again and registers another logout listener.
		if (!initialized || !loggedIn) {
			initialized = true;
			getActivity().runOnUiThread(new Runnable() {
				// 在主线程中执行
				public void run() {
					// SDK初始化
					GameSDK.defaultSDK().init(getActivity(), new OnInitListener() {

						@Override
						public void initSuccess() { // 初始化成功
							Log.d("1111", "初始化成功");
							// onLoginRequested is reached only after init succeeds; on failure the
							// SDK message is wrapped by PlatformErrors.initError and passed to
							// onLoginError.
							onLoginRequested();
						}

						@Override
						public void initFailure(String msg) { // 初始化失败
							Log.d("1111", "初始化失败：" + msg);
							onLoginError(PlatformErrors.initError(msg));
						}
					});
					// An SDK-side logout ends the session through notifyExit and then starts
					// doLogin again with no user step in between.
					GameSDK.defaultSDK().registerOnLogoutNotifyListener(new OnLogoutNotifyListener() {
						public void onLogout() {
							// 账号登出回调
							notifyExit();
							// 自动重新登录
							doLogin();
						}
					});
				}
			});
		}
	}

	@Override
	public void setRoleInfo(Map<String, String> info) {
		// The base call runs first, because the copy below reads the inherited roleInfo and not
		// the info map.
		super.setRoleInfo(info);
		
		RoleInfo rInfo = new RoleInfo();
		rInfo.roleId = roleInfo.roleId; // 游戏角色id
		rInfo.roleName = roleInfo.roleName; // 游戏角色名称
		rInfo.serverId = roleInfo.zoneId; // 游戏服务器id
		rInfo.serverName = roleInfo.zoneName;// 游戏服务器名称
		rInfo.roleLevel = roleInfo.roleLevel; // 游戏角色等级
		// createTime is the time of submission in epoch seconds, not when the role was made;
		// 1700000000123 ms becomes 1700000000.
		rInfo.createTime = System.currentTimeMillis() / 1000; // 当前时间戳（秒）
		
		GameSDK.defaultSDK().submitRoleInfo(rInfo);
	}
	
	@Override
	protected void startPayment(final PayOrder order) {
		getActivity().runOnUiThread(new Runnable() {
			// 在主线程中执行
			public void run() {
				// The amount is unit price times count, so price 6 and count 3 gives 18; each
				// string argument is built by concatenating with "", so a null value becomes
				// "null".
				PayParams payParams = new PayParams(
						// 游戏角色id
						"" + roleInfo.roleId,
						// 价格
						payInfo.productPrice * payInfo.productCount,
						// 服务器ID
						"" + roleInfo.zoneId,
						// 商品ID
						"" + payInfo.productId,
						// 商品名称
						"" + payInfo.productName,
						// 订单号
						"" + order.orderNo);
				GameSDK.defaultSDK().pay(getActivity(), payParams, new OnPaymentListener() {
					@Override
					public void paySuccess(PaymentInfo info) { // 支付成功
						notifyAccountSwitched();
					}
					
					@Override
					public void payError(String msg) { // 支付失败
						// An error passes the SDK message into payFailError; a cancel carries no
						// message.
						notifyPayError(PlatformErrors.payFailError(msg));
					}
					
					@Override
					public void payCancel() { // 支付取消
						notifyPayError(PlatformErrors.payCancelError());
					}
				});
			}
		});
	}

	@Override
	public void doExit() {
		super.doExit();
		
		getActivity().runOnUiThread(new Runnable() {
			// 在主线程中执行
			public void run() {
				// Only onExit reports anything, through notifyLogout; onBackGame does nothing, so
				// the game goes on.
				GameSDK.defaultSDK().exit(getActivity(), new OnExitListener() {
					@Override
					public void onExit() { // 退出游戏时回调
						notifyLogout();

					}

					@Override
					public void onBackGame() { // 返回继续游戏时回调
					}
				});
			}
		});
	}

	@Override
	protected void onAntiAddictionBlocked() {
        // A blocked player is reported through notifyAntiAddictionResult with the code 2.
        notifyAntiAddictionResult(2);
	}

	/**
	 * 账号输入对话框的点击处理
	 *
	 */
	static final class AccountInputListener implements DialogInterface.OnClickListener {

		/**
		 * Holds the dialog's text field and a preferences editor so that the click can read the
		 * account and store it.
		 */
		final SPlatformWrapper wrapper;
		private final EditText accountInput;
		private final SharedPreferences.Editor prefsEditor;

		AccountInputListener(SPlatformWrapper wrapper, EditText accountInput, SharedPreferences.Editor prefsEditor) {
			this.wrapper = wrapper;
			this.accountInput = accountInput;
			this.prefsEditor = prefsEditor;
		}

		/**
		 * The dialog is dismissed before the input is checked; a blank account only shows a toast,
		 * and any other value is trimmed, saved with a synchronous commit and sent as "uid" with
		 * no token.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			String account = accountInput.getText().toString().trim();
			if (account == null || account.length() == 0) {
				Toast.makeText(SPlatformWrapper.getContext(wrapper), "请输入账号", Toast.LENGTH_SHORT).show();
			} else {
				prefsEditor.putString("_DemoUserName_", account);
				prefsEditor.commit();
				Map<String, String> params = new HashMap<>();
				params.put("uid", account);
				wrapper.openPlatformPage(params);
			}
		}
	}

	/**
	 * 对话框点击后关闭并执行登出
	 *
	 */
	static final class LogoutClickListener implements DialogInterface.OnClickListener {

		final SPlatformWrapper wrapper;

		LogoutClickListener(SPlatformWrapper wrapper) {
			this.wrapper = wrapper;
		}

		/**
		 * The dialog is dismissed and the session is ended through notifyExit; no new login is
		 * started.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// 执行登出
			wrapper.notifyExit();
		}
	}
}
