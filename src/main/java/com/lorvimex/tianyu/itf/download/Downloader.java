package com.lorvimex.tianyu.itf.download;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 多线程文件下载器
 *
 */
public class Downloader {
    static final String PREFS_NAME = "ty_download_file"; // 保存下载进度的配置文件名
    static final String KEY_CURR_LENGTH = "curr_length"; // 总下载量

    private static final int DEFAULT_THREAD_COUNT = 4;
    private static final String STATE_INIT = "1"; // 初始状态
    private static final String STATE_RUNNING = "2"; // 运行状态
    static final String STATE_PAUSED = "3"; // 暂停状态

    Context context;
    String url; // 下载路径
    String filePath; // 下载文件保存文件路径
    int threadCount = DEFAULT_THREAD_COUNT; // 线程数
    int fileLength; // 文件长度
    final AtomicInteger downloadedLength = new AtomicInteger(); // 已下载的文件长度
    final AtomicInteger activeThreads = new AtomicInteger(); // 执行中的线程数
    final AtomicBoolean failed = new AtomicBoolean(); // 本次下载已报告失败
    Thread[] threads; // 执行中的线程
    String state = STATE_INIT; // 下载状态
    DownloadListener listener; // 下载监听
    /**
     * Progress messages carry a percentage from 0 to 100 as msg.what, so 257 and 258 cannot be
     * mistaken for progress.
     */
    static final int MSG_SUCCESS = 257;
    static final int MSG_ERROR = 258;
    /**
     * Handler() binds to the Looper of the constructing thread, so a Downloader must be created on
     * a thread with a Looper, normally the UI thread. Listener callbacks then run there.
     */
    Handler handler = new DownloadHandler(this);

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * 多线程断点下载
     *
     * @param url      下载路径
     * @param filePath 文件保存路径
     */
    public Downloader(Context ctx, String url, String filePath) {
        this(ctx, url, filePath, DEFAULT_THREAD_COUNT, null);
    }

    public Downloader(Context ctx, String url, String filePath, DownloadListener listener) {
        this(ctx, url, filePath, DEFAULT_THREAD_COUNT, listener);
    }

    public Downloader(Context ctx, String url, String filePath, int threadCount) {
        this(ctx, url, filePath, threadCount, null);
    }

    /**
     * Keeps the application context so the downloader holds no Activity. ctx must be non-null.
     */
    public Downloader(Context ctx, String url, String filePath, int threadCount, DownloadListener listener) {
        this.context = ctx.getApplicationContext();
        this.url = url;
        this.filePath = filePath;
        this.threadCount = threadCount;
        this.activeThreads.set(0);
        this.listener = listener;
    }

    /**
     * The network work runs on a new thread because Android forbids network access on the main
     * thread.
     */
    public void start2() {
        new Thread(new DownloadStarter(this)).start();
    }

    /**
     * Paused threads are woken first, since a thread blocked in wait() never reaches its running
     * check. Slots the starter has not filled yet are skipped.
     */
    public void cancel() {
        if (threads != null) {
            if (state.equals(Downloader.STATE_PAUSED)) {
                resume();
            }
            for (Thread t : threads) {
                if (t != null) ((DownloadThread) t).terminate();
            }
        }
    }

    /**
     * Only sets the flag. Each worker blocks after writing its current chunk.
     */
    public void pause() {
        if (threads != null) {
            state = Downloader.STATE_PAUSED;
        }
    }

    public void resume() {
        if (threads != null) {
            // Locks and notifies STATE_PAUSED, the same object the workers wait on. A
            // different lock object would leave them asleep.
            synchronized (Downloader.STATE_PAUSED) {
                state = Downloader.STATE_RUNNING;
                Downloader.STATE_PAUSED.notifyAll();
            }
        }
    }

    /**
     * Drops only the thread array, so the next start allocates a fresh one. Saved progress is
     * kept.
     */
    public void reset() {
        threads = null;
    }
}
