/*
 * Sends a server request through RequestFactory and turns the HTTP outcome into an ApiResponse for
 * an optional callback. Success and failure both end in the same onResponse call. Success wraps
 * the response body, while failure logs the code and wraps the failure description, so callers
 * must inspect the ApiResponse to tell the two apart.
 */
package com.s.core.api;

import android.content.Context;

import com.s.core.config.Logger;
import com.s.core.http.HttpCallback;
import com.s.core.http.RequestFactory;
import com.s.core.model.ApiResponse;

import java.util.Map;

/**
 * SDK服务端接口请求（POST）
 */
public final class ApiClient {

    /**
     * 发送请求，不关心应答
     */
    public static void request(Context context, String path, Map<String, String> params) {
        // With a null callback, both outcomes are silent apart from the failure log.
        request(context, path, params, null);
    }

    /**
     * 发送请求，应答交给回调（请求失败时为不成功的应答）
     */
    public static void request(Context context, String path, Map<String, String> params,
                               final ApiCallback callback) {
        RequestFactory.newRequestWithParams(context, 2, path, params, new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                if (callback != null) {
                    callback.onResponse(new ApiResponse(response));
                }
            }

            @Override
            public void onFailure(int code, String description) {
                Logger.warn("请求失败：" + code + " " + description);
                if (callback != null) {
                    callback.onResponse(new ApiResponse(description));
                }
            }
        });
    }
}
