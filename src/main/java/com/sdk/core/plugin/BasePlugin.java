/*
 * Base for every plugin PluginManager drives: it stores the host Activity passed to attachActivity
 * and gives default lifecycle hooks that only log the subclass's class name with the hook name, so
 * a subclass overrides just the hooks it needs. getTag is its only abstract method and is the
 * value PluginManager.findPluginByTag matches on.
 */
package com.sdk.core.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.s.core.config.Logger;

/**
 * 插件基类
 *
 */
public abstract  class BasePlugin {
	/** activity引用 */
	private Activity activity;
	
	/**   
	 * 描述 获取内部Activity引用
	 */  
	protected Activity getActivity() {
    	// Returns null until attachActivity has been called for this plugin.
    	return activity;
    }
	
    /**
     * 保存Activity引用并初始化插件.
     */
    protected void attachActivity(Activity activity) {
    	this.activity = activity;
		// getClass gives the runtime subclass, so the log reads, for example,
		// "com.s.plugin.platform.SPlatformWrapper->init".
		Logger.debug(getClass().getName() + "->init");
	}
    
	/** <br>安卓生命周期：onStart */
	protected void onStart() {
		Logger.debug(getClass().getName() + "->onStart");
	}
	/** <br>安卓生命周期：onPause */
	protected void onPause() {
		Logger.debug(getClass().getName() + "->onPause");
	}
	/** <br>安卓生命周期：onResume */
	protected void onResume() {
		Logger.debug(getClass().getName() + "->onResume");
	}
	/** <br>安卓生命周期：onStop */
	protected void onStop() {
		Logger.debug(getClass().getName() + "->onStop");
	}
	/** <br>安卓生命周期：onDestroy */
	protected void onDestroy() {
		Logger.debug(getClass().getName() + "->onDestroy");
	}
	/** <br>安卓生命周期：onRestart */
	protected void onRestart() {
		Logger.debug(getClass().getName() + "->onRestart");
	}

	/** <br>安卓生命周期：onNewIntent */
	protected void onNewIntent(Intent intent) {
		Logger.debug(getClass().getName() + "->onNewIntent");
	}
	/** <br>安卓生命周期：onActivityResult */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug(getClass().getName() + "->onActivityResult");
	}
	
	/** <br>安卓生命周期：onConfigurationChanged */
	protected void onConfigurationChanged(Configuration newConfig) {
		Logger.debug(getClass().getName() + "->onConfigurationChanged");
	}
	/** <br>安卓生命周期：onWindowFocusChanged */
	protected void onWindowFocusChanged(boolean hasFocus) {
		Logger.debug(getClass().getName() + "->onWindowFocusChanged");
	}
	/** <br>安卓生命周期：onSaveInstanceState */
	protected void onSaveInstanceState(Bundle outState) {
		Logger.debug(getClass().getName() + "->onSaveInstanceState");
	}
	
	/** <br>安卓生命周期：onBackPressed */
	protected void onBackPressed() {
		Logger.debug(getClass().getName() + "->onBackPressed");
	}
	/** <br>安卓生命周期：onRequestPermissionsResult */
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	Logger.debug(getClass().getName() + "->onRequestPermissionsResult");
	}
		
	/**
	 * 描述 插件类型：0:平台插件，1:分享插件
	 */
	public abstract int getTag();
	
	/**   
	 * 描述 资源释放
	 */
	protected void release() {
		// The default only logs; PluginManager.release calls this for each registered plugin.
		Logger.debug(getClass().getName() + "->release");
	}
}
