/*
 * Handles the result of SdkLoader.install. On success it loads the installed dex, compares its
 * versionCode with the requested version, and asks the loader to create the SDK. On failure it
 * reports the reason. Both paths clear loader.loading.
 */
package com.lorvimex.tianyu.itf;

import android.util.Log;

import com.lorvimex.tianyu.pluginlib.InstallListener;
import com.lorvimex.tianyu.pluginlib.PluginLiteInfo;
import com.lorvimex.tianyu.pluginlib.PluginManager;

class InstallCallback implements InstallListener {

    final SdkLoader loader;
    final int version;

    InstallCallback(SdkLoader loader, int version) {
        this.loader = loader;
        this.version = version;
    }

    @Override
    public void onPackageInstalled(PluginLiteInfo packageInfo) {
        loader.loading = false;
        if (packageInfo != null) {
            PluginManager.getInstance().loadDex(packageInfo.path);
            // The long versionCode is compared with the int version. For example, requesting 3 but
            // finding 2 reports a mismatch and returns.
            long pluginVersion = PluginManager.getInstance().getPackageInfo().versionCode;

            if (pluginVersion != version && loader.listener != null) {
                loader.listener.onError("版本不一致");
                return;
            }

            Log.d("LORVIMEX", "load sdk verison:" + pluginVersion);
            if (loader.loadSdk()) {
                loader.installed = true;
            }
        }
    }

    @Override
    public void onPackageInstallFail(String reason) {
        Log.d("LORVIMEX", reason);
        loader.installed = false;
        loader.loading = false;
        if (loader.listener != null) {
            loader.listener.onError(reason);
        }
    }
}
