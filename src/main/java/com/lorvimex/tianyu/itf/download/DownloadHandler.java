/*
 * Turns the codes that download threads post into listener calls on the handler's looper thread.
 * The success and error codes map to their own callbacks, and any other code is a progress
 * percentage. Without a listener, messages are dropped.
 */
package com.lorvimex.tianyu.itf.download;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {
    final Downloader downloader;

    DownloadHandler(Downloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void handleMessage(Message msg) {
        if (downloader.listener != null) {
            if (msg.what == Downloader.MSG_SUCCESS) { // 下载成功
                downloader.listener.onSuccess();
            } else if (msg.what == Downloader.MSG_ERROR) { // 下载失败
                downloader.listener.onFailure();
            } else {
                downloader.listener.onProgress(msg.what);
            }
        }
    }
}
