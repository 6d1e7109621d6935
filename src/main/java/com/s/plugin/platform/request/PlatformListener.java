package com.s.plugin.platform.request;

import com.s.core.model.ExtraInfo;
import com.s.core.model.SdkError;
import com.s.plugin.platform.response.InitResponse;

/**
 * 平台登录相关回调
 */
public interface PlatformListener {

	/** 登录验证成功 */
	void onLoginVerify(InitResponse loginResult);

	/** 登录验证失败 */
	void onLoginError(SdkError error);

	/** 平台账号登出 */
	void onPlatformLogout();

	/** 账号在其他设备登录 */
	void onLoginOthers(ExtraInfo extraInfo);
}
