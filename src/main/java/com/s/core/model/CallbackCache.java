/*
 * Record pairing an action code with its result map, both fixed at construction.
 */
package com.s.core.model;

import java.util.Map;

/**
 * 未设置监听前缓存的回调
 */
public final class CallbackCache {

    public final int action;
    public final Map<String, String> result;

    public CallbackCache(int action, Map<String, String> result) {
        this.action = action;
        this.result = result;
    }
}
