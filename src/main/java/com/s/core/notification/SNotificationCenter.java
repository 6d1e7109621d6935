/*
 * Keeps one lazily created map from a notification name to the last value posted under it.
 */
package com.s.core.notification;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知中心，保存每个通知最近一次发出的值
 */
public final class SNotificationCenter {

    private static SNotificationCenter instance;
    private final Map<String, Object> notifications = new HashMap<String, Object>();

    public static SNotificationCenter getInstance() {
        if (instance == null) {
            instance = new SNotificationCenter();
        }
        return instance;
    }

    public void post(String name, Object value) {
        // A repeated name overwrites the earlier value; HashMap also accepts a null name or value.
        notifications.put(name, value);
    }
}
