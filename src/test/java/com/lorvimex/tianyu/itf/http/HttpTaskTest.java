/*
 * Drives the tasks of DefaultHttpTaskFactory against a local UpdateServer. The test class is
 * itself the HttpCallback, so each callback stores its body, error code, exception and whether it
 * ran on the main looper. Callbacks reach the main looper, so tests wait with
 * SdkTestSupport.idleUntil before asserting. Blocking execute() is called through executeOnWorker
 * because it throws on the UI thread. Each test starts the server through plainUrl, which
 * stopServer depends on.
 */
package com.lorvimex.tianyu.itf.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvimex.tianyu.SdkTestSupport;
import com.lorvimex.tianyu.itf.download.MainThreadExecutor;
import com.lorvimex.tianyu.itf.download.RequestSigner;
import com.lorvimex.tianyu.server.UpdateServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest implements HttpCallback {
    static final String TEXT = "first line\nsecond line\n";

    final DefaultHttpTaskFactory factory = new DefaultHttpTaskFactory();
    String body;
    /**
     * A value of -1 means onError has not run; an I/O failure sets it to 0.
     */
    int errorCode = -1;
    Exception error;
    boolean onMainThread;
    UpdateServer server;

    @Override
    public void onSuccess(String body) {
        this.body = body;
        onMainThread = Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public void onError(int responseCode, Exception e) {
        errorCode = responseCode;
        error = e;
        onMainThread = Looper.myLooper() == Looper.getMainLooper();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Starts a server that serves TEXT as its plugin file and returns that file's URL; the same
     * server also answers the signed config POST.
     */
    String plainUrl() throws IOException {
        server = SdkTestSupport.serve(TEXT.getBytes(StandardCharsets.UTF_8));
        return server.pluginUrl;
    }

    /**
     * Runs execute() on a new thread and passes its result back through the AtomicReference;
     * join() makes the stored value visible before get().
     */
    HttpResponse executeOnWorker(final HttpTask task) throws InterruptedException {
        final AtomicReference<HttpResponse> response = new AtomicReference<>();
        Thread worker = new Thread(() -> response.set(task.execute()));
        worker.start();
        worker.join();
        return response.get();
    }

    /**
     * Signs {gid=7} with SdkTestSupport.GKEY, which must be the server's key for the reply to
     * carry plugin_version rather than a sign error. It reads server, so plainUrl must run first.
     */
    HttpRequest signedPost() {
        Map<String, Object> params = new HashMap<>();
        params.put("gid", "7");
        return new HttpRequest(server.url(UpdateServer.UPDATE_PATH), HttpMethod.POST, RequestSigner.sign(params, SdkTestSupport.GKEY));
    }

    @Test
    public void postsFormParamsAndCallsBackOnMainThreadWithGzipOrPlainBody() throws Exception {
        String plainUrl = plainUrl();
        factory.createTask(signedPost()).setCallback(this);
        SdkTestSupport.idleUntil(() -> body != null);
        assertTrue(body, body.contains("\"plugin_version\":2"));
        assertTrue(onMainThread);

        // Reset so that the wait below ends on the second callback, not on the first body.
        body = null;
        factory.createTask(new HttpRequest(plainUrl, HttpMethod.GET)).setCallback(this);
        SdkTestSupport.idleUntil(() -> body != null);
        assertEquals(TEXT, body);
    }

    @Test
    public void ioFailureCallsOnErrorWithCodeZero() throws Exception {
        String url = plainUrl();
        // Stopping the server before the request makes the connection fail, which the task reports
        // as code 0 with the IOException, on the main looper.
        server.stop();
        factory.createTask(new HttpRequest(url, HttpMethod.GET)).setCallback(this);
        SdkTestSupport.idleUntil(() -> error != null);
        assertEquals(0, errorCode);
        assertTrue(error instanceof IOException);
        assertTrue(onMainThread);
    }

    @Test
    public void executeReturnsTheBodyOnAWorkerAndRefusesTheUiThread() throws Exception {
        HttpRequest request = new HttpRequest(plainUrl(), HttpMethod.GET);
        assertEquals(TEXT, executeOnWorker(factory.createTask(request)).getBody());
        String config = executeOnWorker(factory.createTask(signedPost())).getBody();
        assertTrue(config, config.contains("\"plugin_version\":2"));
        // The test thread is the main looper's thread under Robolectric, so execute() throws here
        // instead of blocking.
        try {
            factory.createTask(request).execute();
            fail();
        } catch (RuntimeException expected) {
            assertEquals("can not do this in UI thread", expected.getMessage());
        }
    }

    @Test
    public void cancelledTaskDoesNotConnect() throws Exception {
        HttpTask task = factory.createTask(new HttpRequest(plainUrl(), HttpMethod.GET));
        // Cancelling before setCallback means the task never connects: execute() gives a null body
        // and the server records no plugin request.
        task.cancel();
        task.setCallback(this);
        assertNull(executeOnWorker(task).getBody());
        assertTrue(task.isCancelled());
        assertTrue(server.pluginRequests.isEmpty());
    }

    @Test
    public void cancelAfterSetCallbackStopsAQueuedOrRunningRequest() throws Exception {
        String url = plainUrl();
        // With a single worker thread, the second task waits in the queue while the first one
        // hangs on a listening socket that never replies.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        DefaultHttpTaskFactory oneThread = new DefaultHttpTaskFactory(pool, new MainThreadExecutor());
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            HttpTask running = oneThread.createTask(new HttpRequest("http://127.0.0.1:" + silent.getLocalPort() + "/", HttpMethod.GET));
            running.setCallback(this);
            HttpTask queued = oneThread.createTask(new HttpRequest(url, HttpMethod.GET));
            queued.setCallback(this);
            // Cancels only after the first request has started, so one running request and one
            // queued request are both cancelled.
            SdkTestSupport.idleUntil(running::isStarted);
            running.cancel();
            queued.cancel();
        }
        // awaitTermination shows that both tasks ended; idling the main looper then runs anything
        // that was posted, and no callback may have fired.
        pool.shutdown();
        assertTrue(pool.awaitTermination(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(body);
        assertNull(error);
        assertTrue(server.pluginRequests.isEmpty());
    }
}
