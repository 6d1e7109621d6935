package com.sdk.core.plugin.platform;

/**
 * 平台模块类型：平台插件的回调经由实现此接口的模块通知游戏
 *
 */
public interface SIPlatformFinal {
}
