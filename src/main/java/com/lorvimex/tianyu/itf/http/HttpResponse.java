/*
 * Pairs a request with its body text; a response made with new has a null request and a null body.
 */
package com.lorvimex.tianyu.itf.http;

public class HttpResponse {
    private HttpRequest request;
    private String body;

    public static HttpResponse of(HttpRequest request, String body) {
        HttpResponse response = new HttpResponse();
        response.request = request;
        response.body = body;
        return response;
    }

    public static HttpResponse of(HttpRequest request, byte[] body) {
        HttpResponse response = new HttpResponse();
        response.request = request;
        // The bytes are decoded with the platform default charset.
        response.body = new String(body);
        return response;
    }

    public String getBody() {
        return body;
    }
}
