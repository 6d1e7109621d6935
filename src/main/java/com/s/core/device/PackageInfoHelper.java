/*
 * Reads this app's own package metadata from the PackageManager through the Context given at
 * construction: version code and name, package name, display label and channel. Each getter
 * queries afresh and nothing is cached.
 */
package com.s.core.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用包信息
 */
public final class PackageInfoHelper {

    private final Context context;

    public PackageInfoHelper(Context context) {
        this.context = context;
    }

    private PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrown unchecked, so getVersionCode and getVersionName declare no checked
            // exception and the failure propagates to their callers.
            throw new RuntimeException(e);
        }
    }

    public int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    public String getVersionName() {
        return getPackageInfo().versionName;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getAppName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 渠道：清单meta-data中的channel
     */
    public String getChannel() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Non-string values go through String.valueOf, so an integer 42 becomes "42". A
            // missing key gives "", and a null metaData bundle throws, which the catch below also
            // turns into "".
            return info.metaData.containsKey("channel") ? String.valueOf(info.metaData.get("channel")) : "";
        } catch (Exception e) {
            return "";
        }
    }
}
