/*
 * Wraps a plugin, found through PluginManager by a numeric tag, as a module that reports results
 * to a listener and calls plugin methods by name through reflection. Callbacks raised before a
 * listener exists are queued and replayed in order once setListener receives a non-null listener.
 * Subclasses pick the plugin through getTag, which getPluginTag maps to the tag used in every
 * lookup. Caught reflection exceptions are printed and swallowed, so the queries answer false or
 * null and the call methods return without rethrowing.
 */
package com.s.core.module;

import com.sdk.core.plugin.BasePlugin;
import com.sdk.core.plugin.PluginManager;
import com.s.core.model.CallbackCache;
import com.sy.framework.SYSDKListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 将插件作为一个模块
 */
public abstract class PluginModule {
    // 平台类型
    protected static final int MODULE_PLATFORM = 0;
    // 分享类型
    protected static final int MODULE_SHARE = 1;

    /**
     * Null until setListener is called; while it is null, _callback queues results in
     * callBackCaches.
     */
    private SYSDKListener listener;
    private List<CallbackCache> callBackCaches;

    /**
     * 构造函数
     */
    public PluginModule() {
        callBackCaches = new ArrayList<CallbackCache>();
    }

    /**
     * 设置回调监听
     */
    public void setListener(SYSDKListener listener) {
        this.listener = listener;
        if (this.listener != null) {
            // Queued callbacks are flushed at once, so earlier results reach the listener before
            // any new one.
            runCallBackCaches();
        }
    }

    private void runCallBackCaches() {
        if (callBackCaches != null && callBackCaches.size() > 0) {
            for (CallbackCache cache : callBackCaches) {
                // Results are delivered in the order they were queued, then the list is cleared so
                // none is replayed twice.
                listener.onCallBack(cache.action, cache.result);
            }
            callBackCaches.clear();
        }
    }

    /**
     * 回调
     */
    public void _callback(int action, Map<String, String> result) {
        // Before a listener is set, results are held. Once one exists, any leftover queue is
        // drained first, so delivery order matches call order.
        if (listener == null) {
            callBackCaches.add(new CallbackCache(action, result));
        } else {
            runCallBackCaches();
            listener.onCallBack(action, result);
        }
    }

    /**
     * 获取模块标识
     */
    protected abstract int getTag();

    /**
     * 获取插件标识
     */
    private int getPluginTag() {
        int ret = -1;
        // MODULE_PLATFORM maps to plugin tag 0 and MODULE_SHARE to 1; any other value gives -1.
        switch (getTag()) {
            case MODULE_PLATFORM:
                ret = 0;
                break;
            case MODULE_SHARE:
                ret = 1;
                break;
        }
        return ret;
    }

    /**
     * 判断是否支提供此函数
     *
     * @param name 函数名
     * @return 是否提供
     */
    public boolean isFunctionSupported(String name) {
        boolean ret = false;
        BasePlugin plugin = PluginManager.getInstance().findPluginByTag(getPluginTag());
        if (plugin != null) {
            try {
                // getMethod finds only public methods with no parameters, inherited ones included.
                // A method that exists but takes arguments reports false here and needs the
                // overload with parameter types.
                Method method = plugin.getClass().getMethod(name);
                if (method != null) {
                    ret = true;
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * 判断是否支提供此函数
     *
     * @param name           函数名
     * @param parameterTypes 参数列表中每个参数的类型
     * @return 是否提供
     */
    public boolean isFunctionSupported(String name, Class<?>... parameterTypes) {
        return getMethod(name, parameterTypes) != null;
    }

    /**
     * 调用函数
     *
     * @param name 函数名
     */
    public void callFunction(String name) {
        // The method is looked up twice, once for the check and once for the call. It is invoked
        // with no arguments and its return value is dropped.
        if (isFunctionSupported(name)) {
            BasePlugin plugin = PluginManager.getInstance().findPluginByTag(getPluginTag());
            if (plugin != null) {
                try {
                    Method method = plugin.getClass().getMethod(name);
                    method.invoke(plugin);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取Method实例
     *
     * @param name           函数名
     * @param parameterTypes 参数列表中每个参数的类型
     * @return Method实例
     */
    public Method getMethod(String name, Class<?>... parameterTypes) {
        BasePlugin plugin = PluginManager.getInstance().findPluginByTag(getPluginTag());
        if (plugin != null) {
            try {
                // Returns null when no plugin is registered for the tag or when no public method
                // matches the name and parameter types.
                return plugin.getClass().getMethod(name, parameterTypes);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 调用函数
     *
     * @param method     调用的函数
     * @param parameters 传递这个函数的参数
     */
    public void callFunction(Method method, Object... parameters) {
        if (method != null) {
            // If no plugin is found, the receiver is null. For a non-static method, invoke then
            // throws NullPointerException, which reaches the caller because only the three
            // reflection exceptions are caught.
            BasePlugin plugin = PluginManager.getInstance().findPluginByTag(getPluginTag());
            try {
                method.invoke(plugin, parameters);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
}
