/*
 * Receives each SDK callback as an action code and a string result map.
 */
package com.sy.framework;

import java.util.Map;

/**
 * SDK回调监听，action为回调码
 */
public interface SYSDKListener {
    void onCallBack(int action, Map<String, String> result);
}
