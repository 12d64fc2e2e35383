/*
 * Tests Downloader against UpdateServer serving seeded random bytes, with the test itself as the
 * DownloadListener that records success, the number of failures and progress percents. It covers a
 * four-range download, a non-OK first response, pause and resume, and cancel saving per-part
 * offsets in the ty_download_file preferences. It also covers a failing server followed by a retry
 * on the same Downloader, and a cancel while the first connection hangs. Downloader's threads,
 * downloadedLength, activeThreads and url fields are read or set directly.
 */
package com.lorvimex.tianyu.itf.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvimex.tianyu.SdkTestSupport;
import com.lorvimex.tianyu.server.UpdateServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest implements DownloadListener {
    /**
     * 2 MiB plus 3 bytes is not a multiple of four, so the four ranges cannot all be equal.
     * content.length / 4 is 524288, so the first range ends at byte 524287.
     */
    final byte[] content = new byte[2 * 1024 * 1024 + 3];
    final List<Integer> progress = new ArrayList<>();
    final File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download.bin");
    UpdateServer server;
    boolean succeeded;
    boolean failed;
    int failures;

    @Override
    public void onSuccess() {
        succeeded = true;
    }

    @Override
    public void onFailure() {
        failed = true;
        failures++;
    }

    @Override
    public void onProgress(int percent) {
        progress.add(percent);
    }

    @Before
    public void startServer() throws Exception {
        // A fixed seed makes the served bytes the same on every run.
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
        // One length request without Range, then one ranged request per part.
        assertEquals(5, server.pluginRequests.size());
        assertTrue(server.pluginRequests.get(1).startsWith("bytes="));
        assertTrue(progress.size() > 1);
        // The final progress report must be 100.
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
        // Pausing waits until threads is set, so the part threads exist when pause is called.
        SdkTestSupport.idleUntil(() -> downloader.threads != null);
        downloader.pause();
        Thread.sleep(200);
        // Two samples 200 ms apart must be equal while paused.
        int paused = downloader.downloadedLength.get();
        Thread.sleep(200);
        assertEquals(paused, downloader.downloadedLength.get());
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
        // Waits until at least 4 KiB has been counted, so the saved offsets can be nonzero.
        SdkTestSupport.idleUntil(() -> downloader.downloadedLength.get() >= 4 * 1024);
        downloader.cancel();
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("ty_download_file", Context.MODE_PRIVATE);
        SdkTestSupport.idleUntil(() -> saved.getAll().size() == 5);
        // The offset saved for one part must be past its start.
        int offset = saved.getInt("ty_download_file1", 0);
        assertTrue(offset > 0);
        assertFalse(succeeded);

        start(server.pluginUrl);
        awaitEnd();
        assertTrue(succeeded);
        // The new Downloader must ask that part for bytes from the saved offset to its end, e.g.
        // to 524287 for 2097155 bytes.
        assertTrue(server.pluginRequests.contains("bytes=" + offset + "-" + (content.length / 4 - 1)));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void threadsFailingWithIoErrorsReportOnceAndTheSameDownloaderSucceedsLater() throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer cutsRanges = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cutsRanges.createContext("/", exchange -> {
            // the length is given, every ranged request is cut off
            if (!exchange.getRequestHeaders().containsKey("Range")) {
                exchange.sendResponseHeaders(200, 4);
                exchange.getResponseBody().write(new byte[4]);
            }
            exchange.close();
        });
        cutsRanges.start();
        Downloader downloader = start("http://127.0.0.1:" + cutsRanges.getAddress().getPort() + "/");
        // Waits until every part thread has ended, not just until the first failure, so a count of
        // 1 shows that several failing threads report only once.
        SdkTestSupport.idleUntil(() -> failed && downloader.activeThreads.get() == 0);
        cutsRanges.stop(0);
        assertEquals(1, failures);

        // The same instance is pointed at the working server and started again.
        downloader.url = server.pluginUrl;
        downloader.start2();
        SdkTestSupport.idleUntil(() -> succeeded);
        assertTrue(succeeded);
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void cancelWhileTheStarterConnectsIsHarmless() throws Exception {
        Downloader downloader;
        // A listening socket that never accepts leaves the first connection hanging while cancel
        // is called.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            downloader = start("http://127.0.0.1:" + silent.getLocalPort() + "/");
            SdkTestSupport.idleUntil(() -> downloader.threads != null);
            downloader.cancel();
        }
        // A failure must still be reported once the socket has been closed.
        awaitEnd();
        assertTrue(failed);
    }
}
