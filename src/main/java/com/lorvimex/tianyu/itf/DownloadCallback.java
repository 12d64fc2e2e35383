/*
 * Download listener for one plugin file. On success it installs the downloaded file at the given
 * version; on failure it installs the bundled stub instead. Progress updates are ignored.
 */
package com.lorvimex.tianyu.itf;

import android.util.Log;

import com.lorvimex.tianyu.itf.download.DownloadListener;
import com.lorvimex.tianyu.pluginlib.TYPlugin;

import java.io.File;

class DownloadCallback implements DownloadListener {

    final File file;
    final int version;
    final SdkLoader loader;

    DownloadCallback(SdkLoader loader, File file, int version) {
        this.loader = loader;
        this.file = file;
        this.version = version;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onSuccess() {
        loader.install(TYPlugin.getApplicationContext(), "file://" + file.getAbsolutePath(), version);
    }

    @Override
    public void onFailure() {
        Log.e("LORVIMEX", "下载失败");
        loader.install(TYPlugin.getApplicationContext(), SdkLoader.STUB_URL, SdkLoader.STUB_VERSION);
    }
}
