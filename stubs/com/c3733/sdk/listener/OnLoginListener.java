/* 替身：3733渠道SDK（登录与支付，无法从仓库获取），只含本项目调用的成员。 */
package com.c3733.sdk.listener;

/** 登录结果 */
public interface OnLoginListener {
	void loginSuccess(LoginCallback callback);
	void loginError(String msg);
	void loginCancel();
}
