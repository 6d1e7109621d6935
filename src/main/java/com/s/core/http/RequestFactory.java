/*
 * Builds signed HTTP requests and starts them on one shared AsyncHttpClient. buildPlatformRequest
 * turns a relative path into a full platform URL and passes it to buildRequest, and the two new…
 * methods are shortcuts into the same path. buildRequest can add app, SDK, device and network
 * fields, always adds a client timestamp, then derives an stoken from the sorted parameters and an
 * app-id/timestamp digest before it runs the request. Both the platform URL and the public fields
 * need a registered PlatformPlugin, and a RuntimeException is thrown when none is found.
 */
package com.s.core.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.s.core.config.HashUtils;
import com.s.core.config.Logger;
import com.s.core.config.ParamMap;
import com.s.core.config.SdkConfig;
import com.s.core.config.SdkInfo;
import com.s.core.device.DeviceInfo;
import com.s.core.device.PackageInfoHelper;
import com.sdk.core.plugin.PluginManager;
import com.sdk.core.plugin.platform.PlatformPlugin;

import java.util.Map;

/**
 * HTTP请求工厂类
 */
public final class RequestFactory {

    /**
     * One client instance is handed to every request this factory creates, so all of them run
     * through the same client.
     */
    private static AsyncHttpClient httpClient = new AsyncHttpClient();
    /**
     * 生成平台http请求
     *
     * @param context Android上下文
     * @param method 请求类型
     * @param path 请求地址(不含前缀)
     * @param params 参数：私有参数
     * @param listener 回调函数
     * @return 请求实例
     */
    public static HttpRequest newRequestWithParams(Context context, int method, String path,
                                                   Map<String, String> params, HttpCallback listener) {
        return buildPlatformRequest(context, method, path, params, listener, true);
    }

    /**
     * 生成http请求
     *
     * @param context Android上下文
     * @param method 请求类型
     * @param url 请求地址
     * @param listener 回调函数
     * @return 请求实例
     */
    public static HttpRequest newRequest(Context context, int method, String url, HttpCallback listener, boolean isAddPublicPars) {
        // Passes null for the private parameters, and the caller supplies the full URL rather than
        // a platform path.
        return buildRequest(context, method, url, null, listener, isAddPublicPars);
    }

    /**
     * 生成http请求
     *
     * @param context    Android上下文
     * @param method     请求类型
     * @param url        请求地址
     * @param params 参数：私有参数
     * @param listener   回调函数
     * @return 请求实例
     */
    public static HttpRequest buildRequest(Context context, int method, String url,
                                           Map<String, String> params, HttpCallback listener, boolean isAddPublicPars) {

        // The caller's map seeds the parameters, and the public fields, stime and stoken are added
        // on top of it.
        ParamMap<String, String> httpParams = new ParamMap<String, String>(params);
        if (isAddPublicPars) {
            PackageInfoHelper pkgHelper = new PackageInfoHelper(context);

            // 默认参数
            // 应用版本号
            httpParams.add("vcode", pkgHelper.getVersionCode() + "");
            // 应用版本名
            httpParams.add("vname", pkgHelper.getVersionName());
            // 包名
            httpParams.add("app_identifier", pkgHelper.getPackageName());
            // 应用名字
            httpParams.add("app_name", pkgHelper.getAppName());
            // 渠道
            httpParams.add("chid", pkgHelper.getChannel());

            // The platform plugin supplies its SDK version and extra parameters here; without one
            // the request is refused with a RuntimeException before anything is sent.
            PlatformPlugin platform = (PlatformPlugin) PluginManager.getInstance()
                    .findPluginByType(PlatformPlugin.class);
            if (platform == null) {
                throw new RuntimeException("获取平台实例为空");
            }

            // 平台SDK版本号
            httpParams.add("vcc", platform.getPlatformSDKVersion());
            // SDK版本号
            httpParams.add("vhc", SdkInfo.getSDKVersion());
            // 平台标识
            httpParams.add("os_platform", SdkInfo.getPlatform());

            DeviceInfo devicesHelper = new DeviceInfo(context);
            String imei = devicesHelper.getDeviceId();
            // On non-overseas builds running API 28 (P) or later, the OAID replaces the device id,
            // and the chosen value is then sent under both imei and udid.
            if(!SdkConfig.getInstance().isOverseas() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                imei = devicesHelper.getOAID();
            }
            // 设备机器码
            httpParams.add("imei", imei);
            // 设备机器码
            httpParams.add("udid", imei);
            //aaid
            if (!TextUtils.isEmpty(devicesHelper.getAAID())) {
                // aaid and vaid are sent only when non-empty, so a request may carry either, both
                // or neither.
                httpParams.add("aaid", devicesHelper.getAAID());
            }
            //vaid
            if (!TextUtils.isEmpty(devicesHelper.getVAID())) {
                httpParams.add("vaid", devicesHelper.getVAID());
            }

            // 手机设备MAC地址
            httpParams.add("mac", devicesHelper.getMacAddress());
            // 设备型号
            httpParams.add("device", Build.MODEL);
            // 操作系统平台
            httpParams.add("os_platform", SdkInfo.getPlatform());
            // 系统版本号 4.2.1
            httpParams.add("os_vname", Build.VERSION.RELEASE);
            // 系统API级别
            httpParams.add("os_vcode", Build.VERSION.SDK_INT +"");
            // 分辨率 1080*1920
            httpParams.add("resolution", devicesHelper.getScreenResolution("*"));
            // 网络环境
            httpParams.add("net_env", devicesHelper.getNetworkType());
            // 运营商
            httpParams.add("net_market", devicesHelper.getImsi());
            // 手机ip
            httpParams.add("cip", devicesHelper.getIpAddress());
            // 手机品牌
            httpParams.add("os_brand", Build.BRAND);
            // androidID
            httpParams.add("android_id", devicesHelper.getAndroidId());
            // 调试模式标识
            httpParams.add("debug", SdkConfig.getInstance().isDebug() ? "1" : "0");
            //客户端语言
            httpParams.add("lang", SdkConfig.getInstance().getLanguage());

            // 合并参数
            httpParams.addAll(platform.getExtraParams());
        }

        // 客户端时间戳
        String sTime = System.currentTimeMillis() + "";
        // stime is added before signing, so the timestamp is covered by the token and also salts
        // dSecret below.
        httpParams.add("stime", sTime);

        // The signature input is built from a sorted copy, so the token does not depend on the
        // order in which fields were added to httpParams.
        ParamMap<String, String> treeMap = new ParamMap<String, String>(httpParams.toSortedMap());
        // dSecret is the hash of the app id followed by the timestamp: for app id 7 and stime T it
        // is hash("7" + T).
        String dSecret = HashUtils.hash(SdkConfig.getInstance().getAppInfo().appId + sTime);
        // The token input is the sorted query string followed by dSecret, and the hash of that
        // whole string is stored as stoken. stoken is added only after this point, so it never
        // appears in its own input.
        String sToken = treeMap.toQueryString() + dSecret;

        // hash之后，放入参数
        httpParams.add("stoken", HashUtils.hash(sToken));

        // Method 1 is logged as GET and any other value as POST, and the logged query string
        // includes stoken.
        Logger.debug((1==method ? "GET:" : "POST:") + url + "?" + httpParams.toQueryString());
        // The request gets the final map, including stoken, and the shared client is attached
        // before execute() so the request runs on it.
        HttpRequest ret = new HttpRequest(method, url, httpParams.getParams(), listener);
        ret.client = httpClient;
        // execute() is called here, so callers receive a request that has already been started.
        ret.execute();
        return ret;
    }

    /**
     * 生成http请求
     *
     * @param context    Android上下文
     * @param method     请求类型
     * @param path       请求地址(不含前缀)
     * @param params 参数：私有参数
     * @param listener   回调函数
     * @return 请求实例
     */
    public static HttpRequest buildPlatformRequest(Context context, int method, String path,
                                                   Map<String, String> params, HttpCallback listener, boolean isAddPublicPars) {
        // This lookup supplies the channel id that ends the URL, and a missing PlatformPlugin
        // throws before any URL is built.
        PlatformPlugin platform = (PlatformPlugin) PluginManager.getInstance()
                .findPluginByType(PlatformPlugin.class);
        if (platform == null) {
            throw new RuntimeException("获取平台实例为空");
        }

        // The URL is apiUrl + appId + "/" + path + "/" + channelId, with no separator inserted
        // between apiUrl and appId. For apiUrl "X/", appId 7, path "idcardadd" and channel 3 this
        // gives "X/7/idcardadd/3".
        String url = SdkConfig.getInstance().getApiUrl() + SdkConfig.getInstance().getAppInfo().appId + "/"
                + path + "/" + platform.getChannelId();
        return buildRequest(context, method, url, params, listener , isAddPublicPars);
    }

}
