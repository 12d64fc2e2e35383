/*
 * Holds one process-wide class loader and PackageInfo for the plugin APK last passed to loadDex.
 * TYPlugin.loadSdkCls and ProxyActivity create plugin objects through this loader.
 */
package com.lorvimex.tianyu.pluginlib;

import android.content.pm.PackageInfo;

import dalvik.system.DexClassLoader;

/**
 * 插件管理：加载插件APK的类与包信息
 */
public class PluginManager {
    private static PluginManager _instance;

    private ClassLoader classLoader;
    private PackageInfo packageInfo;

    public static synchronized PluginManager getInstance() {
        if (_instance == null) {
            _instance = new PluginManager();
        }
        return _instance;
    }

    /**
     * Replaces both fields, and the getters return null until the first call.
     * TYPlugin.setApplicationContext must have run first. The parent is this library's loader, so
     * classes the plugin shares with the host, such as ISdkInterface, resolve to the host's copies
     * and the cast in loadSdkCls holds.
     */
    public void loadDex(String apkPath) {
        classLoader = new DexClassLoader(apkPath, null, null, PluginManager.class.getClassLoader());
        packageInfo = TYPlugin.getApplicationContext().getPackageManager().getPackageArchiveInfo(apkPath, 0);
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }
}
