package com.s.core.model;

/**
 * 版本更新信息
 */
public final class VersionInfo {

    public int versionCode; // 新版本号
    public String versionName; // 新版本名
    public String title; // 标题
    public String content; // 更新内容
    public String url; // 安装包下载地址
    public boolean isForce; // 是否强制更新
}
