/*
 * Game-facing singleton registered as the platform module. init flattens the SDK parameters JSON
 * into a string map for AppInfo, loads localized strings, registers itself with ModuleManager and
 * stores the listener. It then loads the default plugins and attaches the activity. Later platform
 * calls use callFunction inherited from PluginModule.
 */
package com.sy.framework;

import android.app.Activity;

import com.s.core.config.Logger;
import com.s.core.config.SdkConfig;
import com.s.core.localization.LocalizedStrings;
import com.s.core.model.AppInfo;
import com.s.core.module.ModuleManager;
import com.s.core.module.PluginModule;
import com.sdk.core.plugin.PluginManager;
import com.sdk.core.plugin.platform.SIPlatformFinal;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * SDK入口：游戏调用init后，经由PluginModule的callFunction调用平台功能
 */
public final class SYSDK extends PluginModule implements SIPlatformFinal {

    private static SYSDK instance;

    public static SYSDK getInstance() {
        if (instance == null) {
            instance = new SYSDK();
        }
        return instance;
    }

    @Override
    protected int getTag() {
        return MODULE_PLATFORM;
    }

    /**
     * 初始化SDK：读取SResources/sdkParams.json，加载插件并绑定Activity
     */
    public void init(Activity activity, SYSDKListener listener) {
        JSONObject sdkParams = SdkConfig.getInstance().getSdkParams(activity);
        Map<String, String> params = new HashMap<String, String>();
        // Every value goes through optString, so numbers and nested objects become text. For
        // example, {"appId":1001} gives "1001".
        Iterator<String> keys = sdkParams.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, sdkParams.optString(key));
        }
        SdkConfig.getInstance().setAppInfo(new AppInfo(params));
        LocalizedStrings.getInstance().load(activity);

        // The module is registered and the listener set before plugins load and the activity is
        // attached; this order is kept.
        ModuleManager.getInstance().register(this);
        setListener(listener);

        PluginManager.getInstance().loadDefaultPlugins();
        PluginManager.getInstance().attachActivity(activity);
    }

    /**
     * 上报接口地址的网络情况
     */
    public void reportNetworkData(String url) {
        // Only logs the URL; nothing is sent.
        Logger.info("网络报告：" + url);
    }
}
