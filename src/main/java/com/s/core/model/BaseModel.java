/*
 * Base for models that keep the raw string parameter map passed to their constructor.
 */
package com.s.core.model;

import java.util.Map;

/**
 * 数据模型基类
 */
public class BaseModel {

    /**
     * Held by reference, not copied; it is null after the no-argument constructor.
     */
    protected Map<String, String> params; // 原始参数

    public BaseModel() {
    }

    public BaseModel(Map<String, String> params) {
        this.params = params;
    }
}
