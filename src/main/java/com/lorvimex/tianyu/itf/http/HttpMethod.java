/*
 * Annotation for method strings; its implicitly constant fields name HTTP methods.
 */
package com.lorvimex.tianyu.itf.http;

public @interface HttpMethod {
    String GET = "GET";
    String POST = "POST";
    String HEAD = "HEAD";
    String PUT = "PUT";
}
