/*
 * Carries an error code and description and converts them into a two-entry string map.
 */
package com.s.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK错误信息
 */
public class SdkError {

    public int code; // 错误码
    public String message; // 错误描述

    public SdkError(int code, String description) {
        this.code = code;
        this.message = description;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        // The code becomes its decimal text, for example 30001 gives "30001". A null description
        // is stored as a null "message" value.
        map.put("code", code + "");
        map.put("message", message);
        return map;
    }
}
