/*
 * Describes one HTTP request: URL, method, timeouts in milliseconds, form params, headers and a
 * byte body. Every constructor ends in the seven-argument one, which always adds the default gzip
 * header.
 */
package com.lorvimex.tianyu.itf.http;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP 基础请求
 */
public class HttpRequest {
    /**
     * 10 000 ms to connect and 15 000 ms to read, used by every constructor except the
     * seven-argument one.
     */
    private final static int DEFAULT_CONNECT_TIMEOUT = 10 * 1000;
    private final static int DEFAULT_READ_TIMEOUT = 15 * 1000;

    /**
     * 默认Header, 默认接受gzip
     */
    static Map<String, String> DEFAULT_HEADERS = new HashMap<>();

    static {
        // 默认接受数据格式为gzip
        DEFAULT_HEADERS.put("Accept-Encoding", "gzip");
    }

    //region member
    String url;
    int connectTimeout;
    int readTimeout;
    String method;

    Map<String, Object> params;
    Map<String, String> headers;

    byte[] body;

    private boolean doInput;
    private boolean doOutput;
    //endregion

    public HttpRequest(String url, @HttpMethod String method) {
        this(url, method, null, null, null);
    }

    public HttpRequest(String url, @HttpMethod String method, Map<String, Object> params) {
        this(DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT, url, method, null, params, null);
    }

    public HttpRequest(String url, @HttpMethod String method, Map<String, String> headers, Map<String, Object> params, byte[] body) {
        this(DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT, url, method, headers, params, body);
    }

    public HttpRequest(int connectTimeout, int readTimeout, String url, @HttpMethod String method, Map<String, String> headers, Map<String, Object> params, byte[] body) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.url = url;
        this.method = method;
        this.params = params;
        this.body = body;

        // 保持默认Header
        if (headers == null){
            this.headers = DEFAULT_HEADERS;
        } else {
            // Defaults overwrite same-named caller headers, so a caller's Accept-Encoding of
            // identity becomes gzip; the caller's map is changed in place.
            headers.putAll(DEFAULT_HEADERS);
            this.headers = headers ;
        }
    }

    public boolean isDoInput() {
        // doInput starts false and is set only here, so it is true for GET and POST and false for
        // HEAD and PUT.
        if (HttpMethod.GET.equals(method)) {
            doInput = true;
        } else if (HttpMethod.POST.equals(method)){
            doInput = true;
        }
        return doInput;
    }

    public boolean isDoOutput() {
        // Only POST enables output, which openConnection needs in order to write params.
        if (HttpMethod.POST.equals(method)) {
            doOutput = true;
        }
        return doOutput;
    }
}
