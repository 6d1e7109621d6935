/* 替身：3733渠道SDK（登录与支付，无法从仓库获取），只含本项目调用的成员。 */
package com.c3733.sdk.listener;

/** 登录成功的账号与token */
public class LoginCallback {
	public final String mem_id;
	public final String user_token;

	public LoginCallback(String memId, String userToken) {
		this.mem_id = memId;
		this.user_token = userToken;
	}
}
