/*
 * Supplies fixed SDK identity strings: the version, the platform name, and the log tag that Logger
 * attaches to every message.
 */
package com.s.core.config;

/**
 * SDK信息
 */
public final class SdkInfo {

    /**
     * 获取SDK版本
     */
    public static String getSDKVersion() {
        return "2.5";
    }

    /**
     * 获取平台
     */
    public static String getPlatform() {
        return "android";
    }

    /**
     * 获取日志TAG
     */
    public static String getLogTag() {
        return "SYSDK";
    }
}
