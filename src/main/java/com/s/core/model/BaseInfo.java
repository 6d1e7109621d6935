/*
 * Reads the "appId" entry of a string map as an int.
 */
package com.s.core.model;

import java.util.Map;

/**
 * 基础信息
 */
public class BaseInfo {

    public int appId; // 游戏ID

    public BaseInfo(Map<String, String> params) {
        // A missing or non-numeric appId throws NumberFormatException.
        this.appId = Integer.parseInt(params.get("appId"));
    }
}
