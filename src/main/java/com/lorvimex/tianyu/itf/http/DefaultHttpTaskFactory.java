/*
 * Creates DefaultHttpTask instances that all share the factory's thread pool and callback
 * executor. The no-argument constructor supplies a cached thread pool and a MainThreadExecutor,
 * and the other constructor stores the executors the caller gives.
 */
package com.lorvimex.tianyu.itf.http;

import com.lorvimex.tianyu.itf.download.MainThreadExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class DefaultHttpTaskFactory implements HttpTaskFactory {
    private ThreadPoolExecutor executor;
    private Executor callbackExecutor;

    public HttpTask createTask(HttpRequest request) {
        return new DefaultHttpTask(this.executor, callbackExecutor, request);
    }

    public DefaultHttpTaskFactory() {
        this((ThreadPoolExecutor) Executors.newCachedThreadPool(), new MainThreadExecutor());
    }

    public DefaultHttpTaskFactory(ThreadPoolExecutor executor, Executor callbackExecutor) {
        this.executor = executor;
        this.callbackExecutor = callbackExecutor;
    }
}
