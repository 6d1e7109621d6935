/*
 * Writes SDK log lines through Android's Log under the tag from SdkInfo.getLogTag(). Debug output
 * appears only while SdkConfig's debug flag is on, whereas info, warn and error always reach
 * logcat.
 */
package com.s.core.config;

import android.util.Log;

/**
 * 日志辅助类
 */
public final class Logger {

    /**
     * 调试消息 <br/>
     * 如果为调试模式才会输出
     */
    public static void debug(String msg) {
        // The flag is read on every call, so setDebug takes effect immediately.
        if (SdkConfig.getInstance().isDebug()) {
            Log.d(SdkInfo.getLogTag(), msg);
        }
    }

    /**
     * 普通消息 <br/>
     * 输出到控制日志中
     */
    public static void info(String msg) {
        Log.i(SdkInfo.getLogTag(), msg);
    }

    /**
     * 警告消息 <br/>
     * 输出到控制日志中
     */
    public static void warn(String msg) {
        Log.w(SdkInfo.getLogTag(), msg);
    }

    /**
     * 错误消息 <br/>
     * 输出到控制日志中
     */
    public static void error(String msg) {
        Log.e(SdkInfo.getLogTag(), msg);
    }
}
