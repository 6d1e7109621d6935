/*
 * 替身：3733渠道SDK（登录与支付，无法从仓库获取），只含本项目调用的成员。
 * 初始化总是成功；登录用系统属性 c3733.account 的账号（默认 player3733）并发放新token，账号为空时视为取消；
 * 支付默认未支付（payError），只有测试自己调用 setPaid(true) 后才成功；退出直接确认。
 */
package com.c3733.sdk;

import android.app.Activity;

import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnLogoutNotifyListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;

import java.util.UUID;

public class GameSDK {

	private static GameSDK instance;

	private boolean initialized;
	private String memId; // 当前登录的账号
	private String token; // 当前会话token
	private boolean paid; // 支付结果，只能由测试设置
	public OnLogoutNotifyListener logoutListener;
	public RoleInfo roleInfo; // 最近提交的角色
	public PayParams payParams; // 最近一次支付的参数

	public static GameSDK defaultSDK() {
		if (instance == null) {
			instance = new GameSDK();
		}
		return instance;
	}

	public void init(Activity activity, OnInitListener listener) {
		initialized = true;
		listener.initSuccess();
	}

	public void registerOnLogoutNotifyListener(OnLogoutNotifyListener listener) {
		logoutListener = listener;
	}

	public void login(Activity activity, OnLoginListener listener) {
		if (!initialized) {
			listener.loginError("SDK未初始化");
			return;
		}
		String account = System.getProperty("c3733.account", "player3733");
		if (account.isEmpty()) {
			listener.loginCancel();
			return;
		}
		memId = account;
		token = UUID.randomUUID().toString();
		listener.loginSuccess(new LoginCallback(memId, token));
	}

	/** 3733服务端的token校验，供服务端替身调用 */
	public boolean checkToken(String memId, String token) {
		return this.token != null && this.token.equals(token) && this.memId.equals(memId);
	}

	public void logout() {
		memId = null;
		token = null;
	}

	public void submitRoleInfo(RoleInfo info) {
		roleInfo = info;
	}

	/** 仅供测试：设置支付结果 */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void pay(Activity activity, PayParams params, OnPaymentListener listener) {
		payParams = params;
		if (token == null)
			listener.payError("未登录");
		else if (paid)
			listener.paySuccess(new PaymentInfo(params.orderId));
		else
			listener.payError("未支付");
	}

	public void exit(Activity activity, OnExitListener listener) {
		listener.onExit();
	}
}
