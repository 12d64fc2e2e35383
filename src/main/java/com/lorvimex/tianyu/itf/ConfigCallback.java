/*
 * Callback for SdkLoader's config request. On success it copies plugin_url, plugin_version and
 * support_host_version into the loader, chooses between that plugin and the bundled stub, and
 * calls loadPlugin. On error it only notifies the loader's listener and loads nothing.
 */
package com.lorvimex.tianyu.itf;

import com.lorvimex.tianyu.itf.http.HttpCallback;
import com.lorvimex.tianyu.pluginlib.util.PluginLog;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigCallback implements HttpCallback {

    final SdkLoader loader;

    ConfigCallback(SdkLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(String response) {
        try {
            PluginLog.runtimeLog("TIANYU.PLUGIN", response);

            JSONObject jsonObject = new JSONObject(response);
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null) {
                // If plugin_url is missing, this line throws and both version reads are skipped,
                // so the loader keeps its earlier values.
                loader.pluginUrl = dataObject.getString("plugin_url");
                loader.pluginVersion = dataObject.optInt("plugin_version", SdkLoader.STUB_VERSION);
                loader.supportHostVersion = dataObject.optInt("support_host_version", SdkLoader.STUB_VERSION);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int pluginVersion;
        String pluginUrl;
        // The remote plugin is used only when this host is new enough. For example,
        // support_host_version 2 against hostVersion 1 falls back to STUB_VERSION and STUB_URL.
        if (loader.supportHostVersion <= loader.hostVersion) {
            pluginUrl = loader.pluginUrl;
            pluginVersion = loader.pluginVersion;
        } else {
            pluginVersion = SdkLoader.STUB_VERSION;
            pluginUrl = SdkLoader.STUB_URL;
        }
        loader.loadPlugin(pluginVersion, pluginUrl);
    }

    @Override
    public void onError(int errorCode, Exception e) {
        e.printStackTrace();
        if (loader.listener != null) {
            loader.listener.onError("cant load sdk conf");
        }
    }
}
