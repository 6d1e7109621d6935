/*
 * Keeps one process-wide plugin registry, created on first use, that holds at most one plugin per
 * class name and passes every Activity lifecycle call to each plugin in the order it was added.
 * Plugins come in through addPlugin, through loadPlugin by reflective construction, or through
 * loadDefaultPlugins, which tries two fixed class names and skips any that cannot be found.
 * Lookups are linear scans that return the first match by class name, assignable type or tag.
 * attachActivity reaches only plugins already in the list, so it has to be called after loading.
 */
package com.sdk.core.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件管理类
 *
 */
public final class PluginManager {
	private static PluginManager instance = null;
	
	/** 存储已加载的插件 */
	private List<BasePlugin> plugins;
	
	/**   
	 * 描述 私有构造方法
	 */
	private PluginManager() {
		plugins = new ArrayList<>();
	}
	
	/**   
	 * 描述 获取单例
	 */
	public static PluginManager getInstance() {
		// Created on the first call; later calls return the same object.
		if (instance == null)
			instance = new PluginManager();
		return instance;
	}
	
	/**   
	 * 描述 添加插件
	 */
	public boolean addPlugin(BasePlugin newPlugin) {
		// Short-circuits: a null plugin, or one whose class name is already registered, returns
		// false and leaves the list unchanged.
		return (newPlugin != null && findPlugin(newPlugin.getClass()) == null) && plugins.add(newPlugin);
	}
	
	/**   
	 * 描述 加载未加载的新插件
	 */
	public boolean loadPlugin(Class<?> cls) {
		boolean result = false;
		if (cls != null && findPlugin(cls) == null) {
			try {
				// newInstance needs an accessible no-argument constructor; a class that is not a
				// BasePlugin throws ClassCastException, which is caught and printed, and the
				// method returns false.
				result = addPlugin((BasePlugin)cls.newInstance());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**   
	 * 描述 根据类名查找插件
	 */  
	public BasePlugin findPlugin(Class<?> cls) {
		for (BasePlugin item : plugins) {
			// Classes are matched by name, not by Class identity, so two same-named classes from
			// different loaders count as one.
			if (item.getClass().getName().equals(cls.getName()))
				return item;
		}
		return null;
	}
	
	/**   
	 * 描述 根据类名查找插件
	 */  
	public BasePlugin findPluginByName(String cls) {
		for (BasePlugin item : plugins) {
			if (item.getClass().getName().equals(cls))
				return item;
		}
		return null;
	}
	
	/**   
	 * 描述 根据类型查找插件
	 */  
	public BasePlugin findPluginByType(Class<?> cls) {
		for (BasePlugin item : plugins) {
			// Matches subclasses too, so findPluginByType(PlatformPlugin.class) can return an
			// SPlatformWrapper.
			if (cls.isAssignableFrom(item.getClass()))
				return item;
		}
		return null;
	}
	
	/**   
	 * 描述 根据标签查找插件
	 */  
	public BasePlugin findPluginByTag(int tag) {
		for (BasePlugin item : plugins) {
			// Returns the first plugin with that tag, so with several platform plugins only the
			// earliest one added is found.
			if (tag == item.getTag())
				return item;
		}
		return null;
	}
	
	/** <br>为所有插件设置Activity */
	public void attachActivity(Activity activity) {
		// Plugins added after this call never receive the activity.
		for (BasePlugin item : plugins) {
			item.attachActivity(activity);
		}
	}
	
	/** 默认加载的插件类名 */
	private final String[] wrapperClassNames = {
			"com.s.plugin.platform.SPlatformWrapper",
			"com.s.plugin.share.SShareWrapper",
	};
	/** <br>加载设定的默认插件 */
	public void loadDefaultPlugins() {
		for (String item : wrapperClassNames) {
			if (findPluginByName(item) == null) {
				try {
					// A name not in the build throws ClassNotFoundException, which is ignored, so
					// that default plugin is just left out.
					Class<?> c = Class.forName(item);
					loadPlugin(c);
				} catch (ClassNotFoundException e) {}
			}
		}
	}
	
	/** <br>安卓生命周期：onStart */
	public void onStart() {
		// Every lifecycle method below uses this same loop in the order plugins were added, with
		// no error handling, so an exception in one plugin stops the ones after it.
		for (BasePlugin item : plugins) {
			item.onStart();
		}
	}
	/** <br>安卓生命周期：onPause */
	public void onPause() {
		for (BasePlugin item : plugins) {
			item.onPause();
		}
	}
	/** <br>安卓生命周期：onResume */
	public  void onResume() {
		for (BasePlugin item : plugins) {
			item.onResume();
		}
	}
	/** <br>安卓生命周期：onStop */
	public  void onStop() {
		for (BasePlugin item : plugins) {
			item.onStop();
		}
	}
	/** <br>安卓生命周期：onDestroy */
	public  void onDestroy() {
		for (BasePlugin item : plugins) {
			item.onDestroy();
		}
	}
	/** <br>安卓生命周期：onRestart */
	public  void onRestart() {
		for (BasePlugin item : plugins) {
			item.onRestart();
		}
	}

	/** <br>安卓生命周期：onNewIntent */
	public void onNewIntent(Intent intent) {
		for (BasePlugin item : plugins) {
			item.onNewIntent(intent);
		}
	}
	/** <br>安卓生命周期：onActivityResult */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (BasePlugin item : plugins) {
			item.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/** <br>安卓生命周期：onConfigurationChanged */
	public void onConfigurationChanged(Configuration newConfig) {
		for (BasePlugin item : plugins) {
			item.onConfigurationChanged(newConfig);
		}
	}
	/** <br>安卓生命周期：onWindowFocusChanged */
	public void onWindowFocusChanged(boolean hasFocus) {
		for (BasePlugin item : plugins) {
			item.onWindowFocusChanged(hasFocus);
		}
	}
	/** <br>安卓生命周期：onSaveInstanceState */
	public void onSaveInstanceState(Bundle outState) {
		for (BasePlugin item : plugins) {
			item.onSaveInstanceState(outState);
		}
	}
	
	/** <br>安卓生命周期：onBackPressed */
	public void onBackPressed() {
		for (BasePlugin item : plugins) {
			item.onBackPressed();
		}
	}
	/** <br>安卓生命周期：onRequestPermissionsResult */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	for (BasePlugin item : plugins) {
			item.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	/** <br>资源释放 */
	public  void release() {
		for (BasePlugin item : plugins) {
			item.release();
		}
	}
}
