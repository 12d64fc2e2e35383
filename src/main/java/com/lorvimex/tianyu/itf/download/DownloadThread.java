/*
 * Downloads one byte range with an HTTP Range request and writes it at the same offset of the
 * shared local file, adding to the shared byte total and posting progress. While the downloader is
 * paused, a worker blocks on the shared pause lock between chunks. A worker stopped by terminate()
 * saves its position and the total for a later resume. The last worker to finish in a run with no
 * failure clears the saved state and posts success, and an error clears it and posts failure once
 * per run.
 */
package com.lorvimex.tianyu.itf.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvimex.tianyu.pluginlib.util.FileUtils;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadThread extends Thread {
    private boolean running = true;
    private int index;
    private int startPos; // 开始位置
    private int endPos;// 结束位置
    private int currentPos; // 当前数据位置
    final Downloader downloader;

    DownloadThread(Downloader downloader, int index, int startPos, int endPos) {
        this.downloader = downloader;
        this.index = index;
        this.startPos = startPos;
        this.currentPos = startPos;
        this.endPos = endPos;
        // Counted when built; run() decrements the count when the worker finishes or fails, and a
        // finishing worker checks it for zero.
        downloader.activeThreads.incrementAndGet();
    }


    @Override
    public void run() {
        SharedPreferences sharedPreferences = downloader.context.getSharedPreferences(Downloader.PREFS_NAME, Context.MODE_PRIVATE);
        InputStream is = null;
        RandomAccessFile raf = null;
        try {
            URL url = new URL(downloader.url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection(); // 建立连接
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
            conn.setConnectTimeout(5 * 1000);

            // Only 206 Partial Content is accepted; a plain 200 would mean the server ignored the
            // range and sent the whole file.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) { // 状态响应正确
                is = conn.getInputStream(); // 获得输入流
                raf = new RandomAccessFile(downloader.filePath, "rwd");
                raf.seek(startPos);
                byte[] buff = new byte[1024];
                int len;
                // 线程没有被终止
                while ((len = is.read(buff)) != -1 && running) {
                    if (downloader.listener != null) {
                        // Example: 250 bytes added to a total of 500 out of 1000 gives (750 /
                        // 1000) * 100 = 75, which the handler reads as progress because it is
                        // neither reserved code.
                        int progress = (int) (((float) downloader.downloadedLength.addAndGet(len) / downloader.fileLength) * 100);
                        downloader.handler.sendEmptyMessage(progress);
                    }

                    raf.write(buff, 0, len);
                    currentPos += len;

                    // 暂停下载
                    synchronized (Downloader.STATE_PAUSED) {
                        if (downloader.state.equals(Downloader.STATE_PAUSED)) {
                            Downloader.STATE_PAUSED.wait();
                        }
                    }
                }

                is.close();
                raf.close();
                int left = downloader.activeThreads.decrementAndGet();

                // 如果线程是非正常进行的终止，则将当前自身的进度写入配置文件
                if (!running) {
                    // Only a worker that stopped short of its range end saves, under its own index
                    // key, so the starter resumes it from currentPos.
                    if (currentPos < endPos) {
                        sharedPreferences.edit().putInt(Downloader.PREFS_NAME + index, currentPos).apply();
                        sharedPreferences.edit().putInt(Downloader.KEY_CURR_LENGTH, downloader.downloadedLength.get()).apply();
                    }
                    return;
                }

                // 正常完成时，判断是否是最后一个正常完成的线程，如果是，则删除保存下载信息的配置文件
                // A run in which a thread failed reports no success.
                if (left == 0 && !downloader.failed.get()) {
                    // With every saved position cleared, the next start begins each range from its
                    // block start.
                    sharedPreferences.edit().clear().apply();

                    // 下载成功回调
                    downloader.handler.sendEmptyMessage(Downloader.MSG_SUCCESS);

                    // 刷新进度条
                    downloader.handler.sendEmptyMessage(100);

                    // With the array null, pause(), resume() and cancel() treat the download as
                    // not running.
                    downloader.threads = null;
                }
            } else {
                fail(sharedPreferences);
            }
        } catch (Exception e) {
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(raf);
            e.printStackTrace();
            fail(sharedPreferences);
        }
    }

    private void fail(SharedPreferences sharedPreferences) {
        // Clearing everything discards every worker's saved position, not only this one's, so a
        // retry starts from scratch.
        sharedPreferences.edit().clear().apply();
        // Only the first failed thread of a run reports; the failed flag is set before the
        // count drops, so the last thread to finish sees it.
        if (downloader.failed.compareAndSet(false, true)) downloader.handler.sendEmptyMessage(Downloader.MSG_ERROR); // 下载失败
        downloader.activeThreads.decrementAndGet();
    }

    /**
     * 终止当前线程的下载
     */
    public void terminate() {
        // Read only between chunks, so a worker blocked in read() or wait() sees it only after
        // that call returns.
        running = false;
    }
}
