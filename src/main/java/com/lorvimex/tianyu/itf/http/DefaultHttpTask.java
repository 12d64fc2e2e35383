/*
 * Runs one HttpRequest over HttpURLConnection in either of two ways. execute does it on the
 * calling thread, refuses the main looper's thread, and returns the body of a 200 response or an
 * empty HttpResponse. setCallback instead submits the task to the thread pool, where run performs
 * the request and posts a SuccessNotifier or an ErrorNotifier through callbackExecutor; a non-200
 * status produces no callback. Both paths build the connection with openConnection. The volatile
 * cancelled flag, set by cancel from any thread, stops requests that have not begun and callbacks
 * not yet posted.
 */
package com.lorvimex.tianyu.itf.http;

import android.os.Looper;
import android.text.TextUtils;

import com.lorvimex.tianyu.itf.download.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class DefaultHttpTask implements HttpTask, Runnable {
    HttpRequest request;
    HttpCallback callback;
    ThreadPoolExecutor executor;
    /**
     * Runs the notifiers, so callbacks execute on whatever thread this executor uses rather than
     * on the pool thread.
     */
    Executor callbackExecutor;

    /**
     * Set only by run, so a synchronous execute never marks the task started.
     */
    private boolean started;
    private volatile boolean cancelled;
    private Object lock;
    private Future<?> future;

    public DefaultHttpTask(ThreadPoolExecutor executor, Executor callbackExecutor, HttpRequest request) {
        this.executor = executor;
        this.request = request;
        this.callbackExecutor = callbackExecutor;
    }

    public HttpRequest getRequest() {
        return request;
    }

    public HttpResponse execute() {
        // Blocking network I/O on the main looper's thread is refused with an unchecked exception.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("can not do this in UI thread");
        }

        if (!started && !cancelled) {
            try {
                HttpURLConnection httpURLConnection = openConnection(this.request);
                httpURLConnection.connect();
                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = httpURLConnection.getInputStream();

                    // Gzip-encoded bodies go through readString with decompression enabled; all
                    // others use readToString.
                    String body = isGzipped(httpURLConnection)
                            ? StreamUtils.readString(true, inputStream) : StreamUtils.readToString(inputStream);
                    return HttpResponse.of(request, body);
                }
            } catch (IOException e) {
                // The IOException reaches the caller unchanged but undeclared.
                throw rethrow(e);
            }
        }
        // Reached for non-200 statuses and for a task already started or cancelled; the returned
        // response has a null body.
        return new HttpResponse();
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
        if (!started && !cancelled) {
            // The Future is kept so that cancel can remove the queued work from the pool.
            future = executor.submit(this);
        }
    }

    public void cancel() {
        // The pool queues the Future that submit wrapped around this task. Removal succeeds only
        // while it is still queued. A request already running is flagged as cancelled and completes
        // without calling back.
        if (executor != null && executor.remove((Runnable) future)) {
            executor = null;
            callbackExecutor = null;
        }
        cancelled = true;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        started = true;
        // A cancel that arrived while the task was queued but could not be removed stops it here,
        // before any connection is opened.
        if (cancelled) return;
        try {
            HttpURLConnection connection = openConnection(request);
            // getResponseCode connects implicitly; because redirects are not followed, a 3xx
            // status, like any other non-200 status, ends run with no callback.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String body = StreamUtils.readString(isGzipped(connection), connection.getInputStream());
                // The check of cancelled comes after the blocking read, so a result is dropped if
                // cancel ran in the meantime.
                if (callback != null && !cancelled)
                    callbackExecutor.execute(new SuccessNotifier(this, body));
            }
        } catch (IOException e) {
            if (callback != null && !cancelled)
                callbackExecutor.execute(new ErrorNotifier(this, e));
        }
    }

    HttpURLConnection openConnection(HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setConnectTimeout(request.connectTimeout);
        connection.setReadTimeout(request.readTimeout);
        connection.setRequestMethod(request.method);
        connection.setDoInput(request.isDoInput());
        connection.setDoOutput(request.isDoOutput());
        // A 3xx response is returned as is rather than followed to its target.
        connection.setInstanceFollowRedirects(false);
        if (request.headers != null) {
            setHeaders(connection, request.headers);
        }
        // 填充数据
        if (request.params != null && request.params.size() > 0) {
            // Params go form-encoded in the body, for execute() and run() alike. Content-Length
            // counts the same default-charset bytes that are written. Writing needs doOutput,
            // which isDoOutput enables only for POST.
            String query = StreamUtils.buildQuery(request.params);
            connection.setRequestProperty("Content-Length", String.valueOf(query.getBytes().length));
            OutputStream stream = connection.getOutputStream();
            stream.write(query.getBytes());
            stream.flush();
            stream.close();
        }
        return connection;
    }

    static boolean isGzipped(HttpURLConnection connection) {
        // For example, "gzip, deflate" counts as gzipped, while a missing or empty header does
        // not.
        String contentEncoding = connection.getHeaderField("Content-Encoding");
        return !TextUtils.isEmpty(contentEncoding) && contentEncoding.contains("gzip");
    }

    void setHeaders(HttpURLConnection connection, Map<String, String> headers) {
        if (headers != null) {
            for (String key : headers.keySet()) {
                // setRequestProperty replaces any earlier value for the same key.
                connection.setRequestProperty(key, headers.get(key));
            }
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, and the cast is erased at run time,
        // so the original IOException is thrown as is; the declared return type lets callers write
        // throw rethrow(e) to end the branch.
        throw (T) thrown;
    }
}
