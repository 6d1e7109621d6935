/*
 * Receives either the response body text or a status code with a description.
 */
package com.s.core.http;

/**
 * HTTP请求回调
 */
public interface HttpCallback {
    void onSuccess(String response);

    void onFailure(int code, String description);
}
