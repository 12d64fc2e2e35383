/*
 * Contract for one HTTP request, run either synchronously or with a callback.
 */
package com.lorvimex.tianyu.itf.http;

/**
 * HTTP请求任务
 */
public interface HttpTask {
    HttpRequest getRequest();

    HttpResponse execute();

    void setCallback(HttpCallback callback);

    void cancel();

    boolean isStarted();

    boolean isCancelled();
}
