/*
 * Holds a single lazily created JSONObject of UI texts, which load replaces with the asset file
 * for the configured SDK language. getString falls back to the key itself, so texts fetched before
 * load, or for missing keys, show the key.
 */
package com.s.core.localization;

import android.content.Context;

import com.s.core.config.SdkConfig;
import com.s.core.device.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多语言文本，读取 assets/SResources/i18n/<语言>.json
 */
public final class LocalizedStrings {

    private static LocalizedStrings instance;
    private JSONObject strings = new JSONObject();

    public static LocalizedStrings getInstance() {
        if (instance == null) {
            instance = new LocalizedStrings();
        }
        return instance;
    }

    /**
     * 按SDK语言加载文本
     */
    public void load(Context context) {
        String content = FileUtils.readText(context,
                "SResources/i18n/" + SdkConfig.getInstance().getLanguage() + ".json");
        if (content == null) // 没有该语言的文件时，getString返回key
            return;
        try {
            strings = new JSONObject(content);
        } catch (JSONException e) {
            // A file that exists but is malformed fails loudly instead of silently falling back to
            // keys.
            throw new RuntimeException("语言文件错误", e);
        }
    }

    /**
     * 获取文本，没有时返回key
     */
    public String getString(String key) {
        return strings.optString(key, key);
    }
}
