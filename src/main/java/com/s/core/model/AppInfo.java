/*
 * Builds the game's settings from a string map after BaseInfo's constructor has taken the same
 * map. SdkConfig reads language and marketingArea to pick the language tag and server address.
 */
package com.s.core.model;

import java.util.Map;

/**
 * 应用信息
 */
public final class AppInfo extends BaseInfo {

    // Game Info
    public String name; // 游戏名称
    public String shortName;
    public int direction; // 游戏方向
    public int language; // 游戏语言 default:zh-cn
    public int marketingArea;

    public AppInfo(Map<String, String> params) {
        super(params);
        this.name = params.get("name");
        this.shortName = params.get("shortName");
        // direction is required: a missing key throws NullPointerException and a non-numeric value
        // throws NumberFormatException. Backslash characters are removed before parsing, so 1
        // followed by a backslash parses as 1.
        this.direction = Integer.parseInt(params.get("direction").replace("\\", ""));
        // Absent language or marketingArea keys default to 0, but a present non-numeric value
        // still throws.
        this.language = params.containsKey("language")
                ? Integer.parseInt(params.get("language")) : 0;
        this.marketingArea = params.containsKey("marketingArea")
                ? Integer.parseInt(params.get("marketingArea")) : 0;
    }

}
