/*
 * Receives the outcome of an asynchronous HttpTask: body text or a failure.
 */
package com.lorvimex.tianyu.itf.http;

public interface HttpCallback {
    void onSuccess(String body);
    void onError(int responseCode, Exception e);
}
