/*
 * Abstract base for channel platform plugins, identified by tag 0 for
 * PluginManager.findPluginByTag. Subclasses must supply the channel id, SDK version, user-center
 * flag, user map and extra params. Login, account switch, payment, exit, role updates,
 * anti-addiction query, platform entry and hover-button calls only log by default, so a channel
 * overrides just the ones its SDK supports.
 */
package com.sdk.core.plugin.platform;

import com.s.core.config.Logger;
import com.sdk.core.plugin.BasePlugin;

import java.util.Map;

/**
 * 平台插件抽象基类
 *
 */
public abstract  class PlatformPlugin extends BasePlugin {
	@Override
	public int getTag() {
		return 0;
	}
	
	/**   
	 * 描述 获取渠道ID
	 */  
	public abstract String getChannelId();
	
	/**   
	 * 描述 获取渠道SDK版本
	 */  
	public abstract String getPlatformSDKVersion();
	
	
	/**
	 * 描述 是否有渠道平台部分的账号管理界面
	 */
	public abstract boolean hasPlatformUserCenter();
	
	/**   
	 * 描述 登录
	 */  
	public void doLogin() {
		// The default only logs; overrides such as SPlatformWrapper.doLogin call super first to
		// keep this log line.
		Logger.debug(getClass().getName() + "->doLogin");
	}
	
	/**
	 * 描述 切换账号
	 */
	public void doAccountSwitch() {
		Logger.debug(getClass().getName() + "->doAccountSwitch");
	}
	
	/**
	 * 描述 返回用户信息
	 */
	public abstract Map<String, String> getUser();
	
	/**   
	 * 描述 角色升级时调用
	 */
	public void onRoleLevelUpgrade(int newLevel) {
		Logger.debug(getClass().getName() + "->onRoleLevelUpgrade newLevel:" + newLevel);
	}
	
	/**   
	 * 描述 角色昵称变更时调用
	 */
	public void onRoleNameUpdate(String newName) {
		Logger.debug(getClass().getName() + "->onRoleNameUpdate newName:" + newName);
	}
	
	
	/**   
	 * 描述 支付
	 */
	public void doPay(Map<String, String> info) {
		// info must not be null, because toString is called on it even in this logging-only
		// default.
		Logger.debug(getClass().getName() + "->doPay info:" + info.toString());
	}
	
	
	/**   
	 * 描述 退出
	 */
	public void doExit() {
		Logger.debug(getClass().getName() + "->doExit");
	}
	
	
	/**   
	 * 描述 查询防沉迷实名绑定结果
	 */
	public void doAntiAddictionQuery(){
		Logger.debug(getClass().getName() + "->doAntiAddictionQuery");
	};
	
	
	/**   
	 * 描述 进入渠道平台
	 */  
	public void doEnterPlatform(){
		Logger.debug(getClass().getName() + "->doEnterPlatform");
	};
	
	
	/**   
	 * 描述 设置角色信息
	 */
	public void setRoleInfo(Map<String, String> info) {
		// As in doPay, a null info map throws here, and an override that calls super first throws
		// too.
		Logger.debug(getClass().getName() + "->setRoleInfo info:" + info.toString());
	}
	
	/**   
	 * 描述 设置浮点位置
	 */
	public void setHoverButtonLocation(int location) {
		Logger.debug(getClass().getName() + "->setHoverButtonLocation location:" + location);
	}
	
	/**   
	 * 描述 隐藏浮点按钮
	 */  
	public void setHoverButtonHidden(Boolean isHidden) {
		Logger.debug(getClass().getName() + "->setHoverButtonHidden isHidden:" + isHidden);
	}
	
	/**   
	 * 描述 取渠道侧的各项参数
	 */
	public abstract Map<String, String> getExtraParams();
}
