/*
 * Receives a server reply already parsed into an ApiResponse.
 */
package com.s.core.api;

import com.s.core.model.ApiResponse;

/**
 * 服务端接口回调
 */
public interface ApiCallback {
    void onResponse(ApiResponse response);
}
