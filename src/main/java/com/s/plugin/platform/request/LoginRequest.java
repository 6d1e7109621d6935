/*
 * Posts login parameters to the server's "login" endpoint and routes the reply. An update notice
 * starts a download, and the presence of user info decides between onLoginVerify and onLoginError.
 */
package com.s.plugin.platform.request;

import android.app.Activity;

import com.s.core.device.UpdateManager;
import com.s.core.http.HttpCallback;
import com.s.core.http.RequestFactory;
import com.s.core.model.SdkError;
import com.s.plugin.platform.response.InitResponse;

import java.util.Map;

/**
 * 登录验证请求：把渠道的uid、token提交服务端验证
 */
public final class LoginRequest {

	public LoginRequest(final Activity activity, Map<String, String> params,
			final PlatformListener listener) {
		// Method 2 means POST. The request goes out from the constructor, so creating the object
		// is the call itself.
		RequestFactory.newRequestWithParams(activity, 2, "login", params, new HttpCallback() {

			@Override
			public void onSuccess(String response) {
				// The update check runs before the listener is told, whether or not the reply also
				// carries user info.
				InitResponse result = new InitResponse(response);
				// 30002：有新版本，下载升级包
				if (result.updateInfo != null)
					UpdateManager.startDownload(activity, result.updateInfo);

				// Without user info, the server's code and message become the SdkError.
				if (result.userInfo != null)
					listener.onLoginVerify(result);
				else
					listener.onLoginError(new SdkError(result.resultCode, result.message));
			}

			@Override
			public void onFailure(int code, String description) {
				// Transport failures report the HTTP status and description instead of a server
				// code.
				listener.onLoginError(new SdkError(code, description));
			}
		});
	}
}
