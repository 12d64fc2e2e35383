package com.lorvimex.tianyu.itf.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;

import com.lorvimex.tianyu.SdkTestSupport;
import com.lorvimex.tianyu.itf.download.RequestSigner;
import com.lorvimex.tianyu.server.UpdateServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest implements HttpCallback {
    static final String TEXT = "first line\nsecond line\n";

    final DefaultHttpTaskFactory factory = new DefaultHttpTaskFactory();
    String body;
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

    String plainUrl() throws IOException {
        server = SdkTestSupport.serve(TEXT.getBytes(StandardCharsets.UTF_8));
        return server.pluginUrl;
    }

    HttpResponse executeOnWorker(final HttpTask task) throws InterruptedException {
        final AtomicReference<HttpResponse> response = new AtomicReference<>();
        Thread worker = new Thread(() -> response.set(task.execute()));
        worker.start();
        worker.join();
        return response.get();
    }

    @Test
    public void postsFormParamsAndCallsBackOnMainThreadWithGzipOrPlainBody() throws Exception {
        String plainUrl = plainUrl();
        Map<String, Object> params = new HashMap<>();
        params.put("gid", "7");
        factory.createTask(new HttpRequest(server.url(UpdateServer.UPDATE_PATH), HttpMethod.POST,
                RequestSigner.sign(params, SdkTestSupport.GKEY))).setCallback(this);
        SdkTestSupport.idleUntil(() -> body != null);
        assertTrue(body, body.contains("\"plugin_version\":2"));
        assertTrue(onMainThread);

        body = null;
        factory.createTask(new HttpRequest(plainUrl, HttpMethod.GET)).setCallback(this);
        SdkTestSupport.idleUntil(() -> body != null);
        assertEquals(TEXT, body);
    }

    @Test
    public void ioFailureCallsOnErrorWithCodeZero() throws Exception {
        String url = plainUrl();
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
        task.cancel();
        task.setCallback(this);
        assertNull(executeOnWorker(task).getBody());
        assertTrue(task.isCancelled());
        assertTrue(server.pluginRequests.isEmpty());
    }
}
