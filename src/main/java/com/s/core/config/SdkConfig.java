/*
 * Holds the SDK's process-wide settings in one lazily created instance that other classes reach
 * through getInstance(). Most members are plain getters and setters. The derived values are the
 * JSON parameters, read from the bundled SResources/sdkParams.json file and cached, and the
 * language tag and server address, both computed from the AppInfo that must be set first. The API
 * address is chosen from the marketing area on first request and is then kept until setApiURL
 * replaces it.
 */
package com.s.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.s.core.model.AppInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK配置
 */
public final class SdkConfig {

    /**
     * Created on the first getInstance() call and never reset, so every caller shares the same
     * settings for the life of the process.
     */
    private static SdkConfig instance = null;

    private boolean debug;// 是否为调试模式

    /**
     * Key of the optional sub-object in sdkParams that holds platform parameters; see
     * getPlatformParams.
     */
    private final String platformKey = "platform";

    /**
     * Key of the JSON array of share settings inside sdkParams.
     */
    private final String shareKey = "share";

    /**
     * Parsed contents of sdkParams.json; it stays null until a read yields non-empty, valid JSON.
     */
    private JSONObject sdkParams;

    private AppInfo appInfo; // 游戏信息

    private int dialogMainColor; // 弹出框主色

    private int certificationColor ; // 实名认证的颜色

    final public String spareUrlChangedKey = "spare_url_changed";

    /**
     * Empty means not yet chosen: getApiUrl fills it from the marketing area on its next call.
     */
    private String apiUrl = "";// 服务端接口地址

    /**
     * Starts as an empty array with the index at 0, until setSpareURLs and setSpareUrlIndex are
     * called.
     */
    private String[] spareUrls = {};// 备用接口地址

    private int spareUrlIndex = 0;// 当前备用接口索引

    private boolean overseas;// 是否为海外

    private boolean screenShotEnabled; // 是否启用截图

    private boolean netReportEnabled; // 是否启用服务端请求报告

    private boolean useSpareUrl; // 是否使用spareURL

    private boolean apiUrlChanged; // 接口地址是否已变更

    /**
     * The advertising identifiers start empty and are what DeviceInfo.getOAID, getVAID and getAAID
     * return.
     */
    private String oaid = "";
    private String vaid = "";
    private String aaid = "";

    /**
     * Default links, replaced through setPrivacyUrl and setPolicyUrl.
     */
    private String privacyUrl = "http://www.company.example/main/privacy2";
    private String policyUrl = "http://www.company.example/main/policy2";

    private boolean protocolDialogShown;

    /**
     * Private, so that getInstance() is the only way to obtain the settings.
     */
    private SdkConfig() {
    }

    /**
     * 获取SDK配置实例
     */
    public static final SdkConfig getInstance() {
        // The first caller builds the instance, and later callers receive that same object.
        if (instance == null) {
            instance = new SdkConfig();
        }

        return instance;
    }

    /**
     * 获取游戏应用信息
     */
    public AppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * 设置游戏应用信息
     */
    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public int getDialogMainColor() {
        return dialogMainColor;
    }

    public void setDialogMainColor(int dialogMainColor) {
        this.dialogMainColor = dialogMainColor;
    }

    public void setCertificationColor(int certificationColor) {
        this.certificationColor = certificationColor;
        // Setting the certification colour also overwrites the dialog main colour, so whichever of
        // the two setters runs last decides what getDialogMainColor() returns.
        this.setDialogMainColor(certificationColor);
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * 获取SDK参数
     */
    public JSONObject getSdkParams(Context context) {
        // The result is cached only on success. If the file is missing, empty or not valid JSON,
        // sdkParams stays null and the next call reads and parses the file again.
        if (sdkParams == null) {
            String content = com.s.core.device.FileUtils.readText(context, "SResources/sdkParams.json");
            if (content != null && content.length() > 0) {
                try {
                    sdkParams = new JSONObject(content);
                } catch (JSONException e) {
                    // A parse failure is only printed, and callers see null.
                    e.printStackTrace();
                }
            }
        }

        return sdkParams;
    }

    /**
     * 获取平台参数
     */
    public JSONObject getPlatformParams(Context context) {
        // getSdkParams may be called several times here, but after the first successful parse each
        // call just returns the cached object.
        if (getSdkParams(context) == null) {
            return null;
        } else {
            // If sdkParams has a platform key, that entry is returned; optJSONObject gives null
            // when the value is not a JSON object. Otherwise the whole parameter object is treated
            // as the platform parameters.
            return getSdkParams(context).has(platformKey) ?
                    getSdkParams(context).optJSONObject(platformKey) : getSdkParams(context);
        }
    }

    /**
     * 获取分享参数
     */
    public JSONArray getShareParams(Context context) {
        if (getSdkParams(context) == null) {
            return null;
        } else {
            // optJSONArray yields null when the share key is absent or its value is not an array.
            return getSdkParams(context).optJSONArray(shareKey);
        }
    }

    /**
     * 获取语言
     */
    public String getLanguage() {
        String language;
        // Needs setAppInfo to have been called, since appInfo is dereferenced. Codes 0 to 8 map to
        // tags: for example, language 2 gives "en" and 8 gives "in". Any other code falls back to
        // "zh-cn", the same as 0.
        switch (getAppInfo().language) {
            case 0:
                language = "zh-cn";
                break;
            case 1:
                language = "zh-tw";
                break;
            case 2:
                language = "en";
                break;
            case 3:
                language = "th";
                break;
            case 4:
                language = "ko";
                break;
            case 5:
                language = "fr";
                break;
            case 6:
                language = "de";
                break;
            case 7:
                language = "es";
                break;
            case 8:
                language = "in";
                break;
            default:
                language = "zh-cn";
                break;
        }
        return language;
    }

    /**
     * 获取服务端接口地址
     */
    public String getApiUrl() {
        // isEmpty is true for null as well as "", so after setApiURL(null) or setApiURL("") the
        // next call chooses an address from the marketing area again.
        if (TextUtils.isEmpty(apiUrl)) {
            // Also needs appInfo set. Area codes 0 to 4 and 100 to 102 each select a host; any
            // other code, for example 5, falls back to the host of area 0.
            switch (getAppInfo().marketingArea) {
                case 0:
                    apiUrl = "https://api-cn.vendor.example/";
                break;
                case 1:
                    apiUrl = "https://api-tw.vendor.example/";
                break;
                case 2:
                    apiUrl = "https://api-kr.global-vendor.example/";
                break;
                case 3:
                    apiUrl = "https://api.global-vendor.example/";
                break;
                case 4:
                    apiUrl = "https://api-na.global-vendor.example/";
                break;
                case 100:
                    apiUrl = "https://api.game-one.example/";
                break;
                case 101:
                    apiUrl = "https://api.game-two.example/";
                break;
                case 102:
                    apiUrl = "https://api.game-three.example/";
                break;
                default:
                    apiUrl = "https://api-cn.vendor.example/";
                    break;
            }
        }
        return apiUrl;
    }
    // 设置api url
    public void setApiURL(String apiURL) {
        // Overrides the cached address. getApiUrl returns a non-empty value as is, without
        // consulting the marketing area.
        this.apiUrl = apiURL;
    }

    // 获取备用接口地址
    public String[] getSpareUrls() {
        return spareUrls;
    }

    // 设置备用接口地址
    public void setSpareURLs(String[] spareURLs) {
        // The array reference is stored directly, and null replaces the empty default.
        this.spareUrls = spareURLs;
    }

    // 获取备用接口索引
    public int getSpareUrlIndex() {
        return spareUrlIndex;
    }

    // 设置备用接口索引
    public void setSpareUrlIndex(int spareURLIndex) {
        this.spareUrlIndex = spareURLIndex;
        // Logged at info level, so each index change shows in logcat even when debug is off.
        Logger.info("this.spareURLIndex=" + this.spareUrlIndex);
    }

    // 是否为海外
    public boolean isOverseas() {
        return overseas;
    }

    // 设置是否为海外
    public void setOverseas(boolean isOverseas) {
        this.overseas = isOverseas;
    }

    // 设置是否启用截图
    public void setScreenShotEnabled(boolean isScreenShotEnabled) {
        this.screenShotEnabled = isScreenShotEnabled;
    }

    // 是否启用服务端请求报告
    public boolean isNetReportEnabled() {
        return netReportEnabled;
    }

    // 设置是否启用服务端请求报告
    public void setNetReportEnabled(boolean isNetReportEnabled) {
        this.netReportEnabled = isNetReportEnabled;
    }

    // 是否使用spareURL
    public boolean isUseSpareUrl() {
        return useSpareUrl;
    }

    // 设置是否使用spareURL
    public void setUseSpareUrl(boolean isUseSpareURL) {
        this.useSpareUrl = isUseSpareURL;
    }

    // 接口地址是否已变更
    public boolean isApiUrlChanged() {
        return apiUrlChanged;
    }

    // 设置接口地址是否已变更
    public void setApiUrlChanged(boolean isApiUrlChanged) {
        this.apiUrlChanged = isApiUrlChanged;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getVaid() {
        return vaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getPolicyUrl() {
        return policyUrl;
    }

    public void setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
    }

    public boolean isProtocolDialogShown() {
        return protocolDialogShown;
    }

    public void setProtocolDialogShown(boolean showProtocolDialog) {
        this.protocolDialogShown = showProtocolDialog;
    }
}
