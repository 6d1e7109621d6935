/*
 * Wraps a string parameter map and hands it out as a fresh HashMap copy.
 */
package com.s.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道附带的额外信息
 */
public class ExtraInfo extends BaseModel {

    public ExtraInfo(Map<String, String> params) {
        super(params);
    }

    public Map<String, String> toMap() {
        // A null map given to the constructor makes this throw NullPointerException.
        return new HashMap<String, String>(params);
    }
}
