/*
 * Runs on its own thread to begin a ranged, multi-threaded download. It reads the file length with
 * a GET, sizes the local file to match, splits the length into equal blocks and starts one worker
 * per block. A position saved by an earlier stopped run replaces a block's default start. A
 * non-200 reply or any exception posts the error code instead.
 */
package com.lorvimex.tianyu.itf.download;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadStarter implements Runnable {
    final Downloader downloader;

    DownloadStarter(Downloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        try {
            if (downloader.threads == null) downloader.threads = new Thread[downloader.threadCount];
            downloader.failed.set(false);
            // 获得文件长度
            URL url = new URL(downloader.url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == 200) {
                downloader.fileLength = conn.getContentLength();

                // 设置本地文件长度
                try (RandomAccessFile raf = new RandomAccessFile(downloader.filePath, "rwd")) {
                    raf.setLength(downloader.fileLength);
                }

                // 计算每个子线程应下载的数据
                int block = downloader.fileLength / downloader.threadCount;
                SharedPreferences sp = downloader.context.getSharedPreferences(Downloader.PREFS_NAME, Context.MODE_PRIVATE);
                // Restores the running byte total, so percentages continue from a stopped run
                // rather than from zero.
                downloader.downloadedLength.set(sp.getInt(Downloader.KEY_CURR_LENGTH, 0));

                for (int i = 0; i < downloader.threadCount; i++) {
                    // The key is the prefs name plus the 1-based index, the same key a terminated
                    // worker saves its position under.
                    int startPos = sp.getInt(Downloader.PREFS_NAME + (i + 1), i * block); // 开始位置
                    int endPos = (i + 1) * block - 1; // 结束位置

                    // 下载剩下的数据到最后一个线程
                    if ((i + 1) == downloader.threadCount) endPos *= 2;

                    // 启动子线程下载
                    downloader.threads[i] = new DownloadThread(downloader, i + 1, startPos, endPos);
                    downloader.threads[i].start();
                }
            } else {
                downloader.handler.sendEmptyMessage(Downloader.MSG_ERROR); // 下载失败
            }
        } catch (Exception e) {
            e.printStackTrace();
            downloader.handler.sendEmptyMessage(Downloader.MSG_ERROR); // 下载失败
        }
    }
}
