/*
 * Sends one request through loopj's AsyncHttpClient. execute builds a text response handler, uses
 * GET for method 1 and POST for any other value, and passes the result to the HttpCallback.
 */
package com.s.core.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * HTTP请求，method：1 GET，2 POST
 */
public final class HttpRequest {

    /**
     * Not set by the constructor; it must be assigned before execute, or the get/post call throws
     * NullPointerException.
     */
    public AsyncHttpClient client;
    private final int method;
    private final String url;
    private final RequestParams params;
    private final HttpCallback listener;

    public HttpRequest(int method, String url, RequestParams params, HttpCallback listener) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    public void execute() {
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // The body text is passed on as is; the status code and headers are dropped.
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                // The description is the exception message when loopj supplies a Throwable;
                // otherwise it falls back to the response body text.
                listener.onFailure(statusCode, error != null ? error.getMessage() : response);
            }
        };
        // Only 1 selects GET; 2 and any other value send POST.
        if (1 == method) {
            client.get(url, params, handler);
        } else {
            client.post(url, params, handler);
        }
    }
}
