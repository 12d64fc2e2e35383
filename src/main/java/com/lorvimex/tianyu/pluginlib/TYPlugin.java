/*
 * Gives each integer plugin version its own folder, ty_plugin_<version>, in the app's files
 * directory. getPluginByVersion looks for plugin.apk there: version 2 gives
 * <filesDir>/ty_plugin_2/plugin.apk. install hands that folder to InstallAction. loadSdkCls makes
 * the plugin's SdkImpl through PluginManager's loader. setApplicationContext must run before any
 * method that reads the stored context.
 */
package com.lorvimex.tianyu.pluginlib;

import android.content.Context;

import com.lorvimex.tianyu.pluginlib.action.InstallAction;
import com.lorvimex.tianyu.pluginlib.util.Reflector;

import java.io.File;

/**
 * 插件入口：安装、查找各版本插件并创建插件的SDK类
 */
public class TYPlugin {
    static final String SDK_CLS = "com.lorvimex.tianyu.plugin.SdkImpl";

    private static Context applicationContext;

    public static void setApplicationContext(Context context) {
        // Only the application context is kept, so no activity is held by this static field.
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Runs on the caller's thread; the plugin of each version has its own folder.
     */
    public static void install(Context context, int version, String pathWithScheme, InstallListener listener) {
        new InstallAction(pathWithScheme, getPluginDir(context, version).getAbsolutePath(), listener).run();
    }

    public static boolean checkVersionPluginExists(int version) {
        return new File(getPluginByVersion(version)).exists();
    }

    public static String getPluginByVersion(int version) {
        return new File(getPluginDir(applicationContext, version), "plugin.apk").getAbsolutePath();
    }

    public static ISdkInterface loadSdkCls() throws Reflector.ReflectedException {
        // Needs PluginManager.loadDex to have run. SDK_CLS must have a public no-argument
        // constructor and implement ISdkInterface.
        return (ISdkInterface) Reflector.newInstance(PluginManager.getInstance().getClassLoader(), SDK_CLS);
    }

    static File getPluginDir(Context context, int version) {
        return new File(context.getFilesDir(), "ty_plugin_" + version);
    }
}
