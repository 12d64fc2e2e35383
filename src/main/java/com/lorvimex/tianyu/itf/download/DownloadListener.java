/*
 * Callbacks for a download's outcome, and its progress as a whole percentage.
 */
package com.lorvimex.tianyu.itf.download;

public interface DownloadListener {
    void onSuccess();

    void onFailure();

    void onProgress(int progress);
}
