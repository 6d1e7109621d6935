/*
 * Keeps one process-wide list of PluginModule instances and replaces entries whose class names
 * match. Lookup goes by interface or superclass, in list order.
 */
package com.s.core.module;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块管理器
 */
public final class ModuleManager {
    private static ModuleManager sharedInstance = null;
    private List<PluginModule> modules;

    ModuleManager() {
        modules = new ArrayList<PluginModule>();
    }

    /**
     * 获取ModuleManager类的共享实例。
     */
    public static ModuleManager getInstance() {
        // Created on the first call, and every later call returns the same instance.
        if (sharedInstance == null) {
            sharedInstance = new ModuleManager();
        }
        return sharedInstance;
    }

    /**
     * 注册模块，仅支持一个实现类，重复的实现类会被覆盖
     *
     * @param module 实现类实例
     * @return 成功失败
     */
    public boolean register(PluginModule module) {
        // Only the first module whose class name ends with the new one's name is removed. The
        // break stops iteration right after the removal. The replacement is appended, so it moves
        // to the end of the lookup order.
        for (PluginModule im : modules) {
            if (im.getClass().getName().endsWith(module.getClass().getName())) {
                modules.remove(im);
                break;
            }
        }
        return modules.add(module);
    }

    /**
     * 根据模块类型查找某个对象
     *
     * @param interfaceClass 模块类型
     * @return 返回某个实例
     */
    public PluginModule findModule(Class<?> interfaceClass) {
        // Returns the first module assignable to interfaceClass, or null when none matches.
        for (PluginModule module : modules) {
            if (interfaceClass.isAssignableFrom(module.getClass())) {
                return module;
            }
        }
        return null;
    }
}
