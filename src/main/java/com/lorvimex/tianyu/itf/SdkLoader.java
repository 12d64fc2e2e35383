/*
 * Fetches the plugin config, gets a plugin onto the device and creates its SDK class, reporting
 * through a PluginListener. load sends the config request. ConfigCallback picks a version and URL
 * and calls loadPlugin, which either loads a cached plugin of that version or calls
 * downloadPlugin. Downloads end in install through DownloadCallback, and installs end in loadSdk
 * through InstallCallback. The bundled stub (STUB_URL, STUB_VERSION) is the fallback for an empty
 * URL, a version no higher than the stub's, a failed download, or a cached file whose version does
 * not match. The callbacks read and write these fields directly.
 */
package com.lorvimex.tianyu.itf;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lorvimex.tianyu.itf.download.Downloader;
import com.lorvimex.tianyu.itf.download.MainThreadExecutor;
import com.lorvimex.tianyu.itf.download.RequestSigner;
import com.lorvimex.tianyu.itf.http.DefaultHttpTaskFactory;
import com.lorvimex.tianyu.itf.http.HttpCallback;
import com.lorvimex.tianyu.itf.http.HttpRequest;
import com.lorvimex.tianyu.itf.splash.SplashHelper;
import com.lorvimex.tianyu.pluginlib.ISdkInterface;
import com.lorvimex.tianyu.pluginlib.PluginManager;
import com.lorvimex.tianyu.pluginlib.TYPlugin;
import com.lorvimex.tianyu.pluginlib.util.Reflector;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

class SdkLoader {

    static final int STUB_VERSION = 1;
    static final String STUB_URL = "assets://lorvimex/tianyu_stub";
    static final String CHANNEL = "lorvimex";

    /**
     * loading stops loadPlugin from running twice at once. It is cleared after a cached load, or
     * when InstallCallback reports back.
     */
    boolean installed = false;
    boolean loading = false;
    final private DefaultHttpTaskFactory fetcher;
    String pluginUrl = "";
    int pluginVersion = STUB_VERSION;
    /**
     * The constructor sets this equal to hostVersion, so when the server sends no value,
     * ConfigCallback takes the remote branch.
     */
    int supportHostVersion;
    int hostVersion = STUB_VERSION;
    PluginListener listener;

    public SdkLoader(MainThreadExecutor mainThreadExecutor, ThreadPoolExecutor executor) {
        supportHostVersion = hostVersion;
        fetcher = new DefaultHttpTaskFactory(executor, mainThreadExecutor);
    }

    public void setListener(PluginListener listener) {
        this.listener = listener;
    }

    private void fetchConfig(Context context, String appid, HttpCallback cb) {
        // gid and adid are read from the tycollect.json asset. If parsing fails, both stay "0"; a
        // missing gid throws before adid is read, so adid also stays "0".
        String json = SplashHelper.readAsset(context, "tycollect.json");
        String gid = "0";
        String adid = "0";
        try {
            JSONObject jsonObject = new JSONObject(json);
            gid = jsonObject.getString("gid");
            adid = jsonObject.optString("adid", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = System.getProperty("ty.update_url", "https://api.sdk.example/game/package/update_sdk/");
        Map<String, Object> pairs = new HashMap<>(4);
        pairs.put("host_version", hostVersion+"");
        pairs.put("channel", CHANNEL);
        pairs.put("adid", adid);
        pairs.put("gid", gid);
        // The four parameters are signed with appid, and the map that sign returns is the one
        // posted.
        pairs = RequestSigner.sign(pairs, appid);

        HttpRequest request = new HttpRequest(url, "POST", pairs);
        fetcher.createTask(request).setCallback(cb);
    }

    public void load(final Activity activity, String appid) {
        // Sets the application context first, because loadPlugin, downloadPlugin and
        // DownloadCallback read it back through TYPlugin.getApplicationContext.
        TYPlugin.setApplicationContext(activity);
        fetchConfig(activity, appid, new ConfigCallback(this));
    }

    void install(Context context, String path, int version) {
        TYPlugin.install(context, version, path, new InstallCallback(this, version));
    }

    void loadPlugin(int version, String url) {
        // A second call while a load is in progress is ignored, for example a repeated config
        // response.
        if (loading) {
            return;
        }
        loading = true;
        if (TYPlugin.checkVersionPluginExists(version)) {
            PluginManager.getInstance().loadDex(TYPlugin.getPluginByVersion(version));
            // If a cached file's versionCode differs from the requested version, the stub is
            // installed instead.
            if (PluginManager.getInstance().getPackageInfo().versionCode != version) {
                Log.d("LORVIMEX", "包文件与版本核对不上");
                install(TYPlugin.getApplicationContext(), STUB_URL, STUB_VERSION);
            } else {
                loadSdk();
            }
            loading = false;
        } else {
            downloadPlugin(url, version);
        }
    }

    /**
     * Creates the loaded plugin's SDK class and hands it to the listener; false when it cannot be
     * created, which the listener hears as an error.
     */
    boolean loadSdk() {
        try {
            ISdkInterface sdkInterface = TYPlugin.loadSdkCls();
            if (listener != null) {
                listener.onLoaded(sdkInterface);
            }
            return true;
        } catch (Reflector.ReflectedException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError("加载失败");
            }
            return false;
        }
    }

    private void downloadPlugin(String url, int version) {
        if (TextUtils.isEmpty(url)) {
            install(TYPlugin.getApplicationContext(), STUB_URL, STUB_VERSION);
            return;
        }

        // The cache file name is the last URL segment, so .../p/sdk_5.apk is saved as sdk_5.apk. A
        // URL with no / uses the whole string as the name.
        final String pkg = url.substring(url.lastIndexOf("/") + 1);
        File tmpFile = new File(TYPlugin.getApplicationContext().getCacheDir().getAbsolutePath() + File.separator + pkg);
        // Versions at or below STUB_VERSION are never downloaded; version 1 installs the stub even
        // when a URL is given.
        if (version <= STUB_VERSION) {
            install(TYPlugin.getApplicationContext(), STUB_URL, STUB_VERSION);
            return;
        }

        if (TYPlugin.checkVersionPluginExists(version)) {
            install(TYPlugin.getApplicationContext(), TYPlugin.getPluginByVersion(version), version);
        } else {
            final Downloader downloader = new Downloader(TYPlugin.getApplicationContext(), url, tmpFile.getAbsolutePath());
            downloader.setListener(new DownloadCallback(this, tmpFile, version));
            downloader.start2();
        }
    }
}
