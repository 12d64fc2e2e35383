/*
 * Builds an HttpTask for a given HttpRequest, keeping callers independent of the concrete task
 * class.
 */
package com.lorvimex.tianyu.itf.http;

/**
 * HTTP请求工厂
 */
public interface HttpTaskFactory {
    HttpTask createTask(HttpRequest request);
}
