/* 替身：3733渠道SDK（登录与支付，无法从仓库获取），只含本项目调用的成员。 */
package com.c3733.sdk.listener;

/** 账号登出通知 */
public interface OnLogoutNotifyListener {
	void onLogout();
}
