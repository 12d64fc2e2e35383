package com.lorvimex.tianyu.itf.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvimex.tianyu.SdkTestSupport;
import com.lorvimex.tianyu.server.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest implements DownloadListener {
    final byte[] content = new byte[2 * 1024 * 1024 + 3];
    final List<Integer> progress = new ArrayList<>();
    final File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download.bin");
    UpdateServer server;
    boolean succeeded;
    boolean failed;

    @Override
    public void onSuccess() {
        succeeded = true;
    }

    @Override
    public void onFailure() {
        failed = true;
    }

    @Override
    public void onProgress(int percent) {
        progress.add(percent);
    }

    @Before
    public void startServer() throws Exception {
        new Random(7).nextBytes(content);
        server = SdkTestSupport.serve(content);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    Downloader start(String url) throws InterruptedException {
        Downloader downloader = new Downloader(RuntimeEnvironment.getApplication(), url, target.getAbsolutePath(), this);
        downloader.start2();
        return downloader;
    }

    void awaitEnd() throws InterruptedException {
        SdkTestSupport.idleUntil(() -> succeeded || failed);
    }

    @Test
    public void rangedDownloadOnFourThreadsGivesTheFile() throws Exception {
        start(server.pluginUrl);
        awaitEnd();
        assertTrue(succeeded);
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        assertEquals(5, server.pluginRequests.size());
        assertTrue(server.pluginRequests.get(1).startsWith("bytes="));
        assertTrue(progress.size() > 1);
        assertEquals(100, (int) progress.get(progress.size() - 1));
    }

    @Test
    public void nonOkStartReportsFailure() throws Exception {
        start(server.url("/missing.apk"));
        awaitEnd();
        assertTrue(failed);
        assertFalse(succeeded);
    }

    @Test
    public void pauseThenResumeCompletes() throws Exception {
        Downloader downloader = start(server.pluginUrl);
        SdkTestSupport.idleUntil(() -> downloader.threads != null);
        downloader.pause();
        Thread.sleep(200);
        int paused = downloader.downloadedLength;
        Thread.sleep(200);
        assertEquals(paused, downloader.downloadedLength);
        assertFalse(succeeded);
        downloader.resume();
        awaitEnd();
        assertTrue(succeeded);
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void cancelSavesOffsetsThatTheNextStartResumesFrom() throws Exception {
        Downloader downloader = start(server.pluginUrl);
        SdkTestSupport.idleUntil(() -> downloader.threads != null);
        downloader.pause();
        SdkTestSupport.idleUntil(() -> downloader.downloadedLength >= 4 * 1024);
        downloader.cancel();
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("ty_download_file", Context.MODE_PRIVATE);
        SdkTestSupport.idleUntil(() -> saved.getAll().size() == 5);
        int offset = saved.getInt("ty_download_file1", 0);
        assertTrue(offset > 0);
        assertFalse(succeeded);

        start(server.pluginUrl);
        awaitEnd();
        assertTrue(succeeded);
        assertTrue(server.pluginRequests.contains("bytes=" + offset + "-" + (content.length / 4 - 1)));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }
}
