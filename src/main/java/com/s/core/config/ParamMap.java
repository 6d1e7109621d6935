/*
 * Collects request parameters in insertion order and drops any pair whose key or value is null.
 * The result can be exported as an unordered copy, a key-sorted copy, an unencoded query string or
 * loopj RequestParams built from the keys' and values' toString.
 */
package com.s.core.config;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数集合，忽略空值
 */
public final class ParamMap<K, V> {

    /**
     * LinkedHashMap keeps insertion order for toQueryString and getParams. Putting an existing key
     * again replaces its value but keeps its original position.
     */
    private final Map<K, V> map = new LinkedHashMap<K, V>();

    public ParamMap() {
    }

    public ParamMap(Map<K, V> params) {
        addAll(params);
    }

    public void put(K key, V value) {
        // Only null is dropped; an empty string is kept as a value.
        if (key != null && value != null) {
            map.put(key, value);
        }
    }

    public void add(K key, V value) {
        put(key, value);
    }

    public void addAll(Map<K, V> params) {
        // A null source map adds nothing.
        if (params != null) {
            for (Map.Entry<K, V> entry : params.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    public Map<K, V> toMap() {
        return new HashMap<K, V>(map);
    }

    public Map<K, V> toSortedMap() {
        // TreeMap orders by the keys' natural ordering, so keys must be mutually comparable.
        // String keys "b","a" come out as "a","b".
        return new TreeMap<K, V>(map);
    }

    /**
     * 按加入顺序拼接为 k1=v1&k2=v2（不编码，用于签名与日志）
     */
    public String toQueryString() {
        // For example, put("b","2") then put("a","1") gives "b=2&a=1". An empty map gives "".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<K, V> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * 转为HTTP请求参数
     */
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        for (Map.Entry<K, V> entry : map.entrySet()) {
            params.put(entry.getKey().toString(), entry.getValue().toString());
        }
        return params;
    }
}
