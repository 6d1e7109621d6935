/*
 * Lazily creates one shared wrapper around the private "s_net_config" SharedPreferences file;
 * clearHistory deletes every key in that file.
 */
package com.s.core.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 网络配置缓存（请求历史）
 */
public final class NetConfigCache {

    private static NetConfigCache instance;
    private final SharedPreferences preferences;

    private NetConfigCache(Context context) {
        preferences = context.getSharedPreferences("s_net_config", Context.MODE_PRIVATE);
    }

    public static NetConfigCache getInstance(Context context) {
        // Only the first caller's context opens the preferences; contexts passed on later calls
        // are ignored.
        if (instance == null) {
            instance = new NetConfigCache(context);
        }
        return instance;
    }

    /**
     * 清除请求历史
     */
    public void clearHistory() {
        // commit writes synchronously; its boolean success result is not checked.
        preferences.edit().clear().commit();
    }
}
