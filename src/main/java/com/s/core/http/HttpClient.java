/*
 * One lazily created instance keeps a Context. init must run before start, which logs the current
 * network type read through DeviceInfo from that context.
 */
package com.s.core.http;

import android.content.Context;

import com.s.core.config.Logger;
import com.s.core.device.DeviceInfo;

/**
 * 网络环境
 */
public final class HttpClient {

    private static HttpClient instance;
    private Context context;

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void init(Context context) {
        // Until this runs, start hands DeviceInfo a null context.
        this.context = context;
    }

    /**
     * 开始联网，记录当前网络类型
     */
    public void start() {
        Logger.info("网络类型：" + new DeviceInfo(context).getNetworkType());
    }
}
