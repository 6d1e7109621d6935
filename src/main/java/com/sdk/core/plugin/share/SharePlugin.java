/*
 * Abstract base for share plugins with tag 1; its three doShare overloads, for a default target,
 * one target or several targets, only log by default, and contents must not be null because
 * toString is called on it.
 */
package com.sdk.core.plugin.share;

import com.s.core.config.Logger;
import com.sdk.core.plugin.BasePlugin;

import java.util.Arrays;
import java.util.Map;

/**
 * 分享插件抽象基类
 *
 */
public abstract  class SharePlugin extends BasePlugin {
	@Override
	public int getTag() {
		return 1;
	}
	
	/**   
	 * 描述 分享
	 */
	public void doShare(Map<String, Object> contents) {
		Logger.debug(getClass().getName() + "->doShare contents:" + contents.toString());
	}
	
	/** 描述 分享到指定平台 */
	public void doShare(Map<String, Object> contents, int toSocial) {
		Logger.debug(getClass().getName() + "->doShare contents:" + contents.toString() + "\ttoSocial:" + toSocial);
	}
	
	/** 描述 分享到多个平台 */
	public void doShare(Map<String, Object> contents, int[] toSocials) {
		// Arrays.toString prints the targets, so {1, 2} is logged as "[1, 2]".
		Logger.debug(getClass().getName() + "->doShare contents:" + contents.toString() + "\ttoSocials:" + Arrays.toString(toSocials));
	}
}
