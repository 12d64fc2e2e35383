/*
 * Holds a private byte array; from returns a new instance whose data is unset.
 */
package com.lorvimex.tianyu.itf.http;

import java.io.InputStream;

public class StreamBuffer {
    private byte[] data;

    public static StreamBuffer from(InputStream inputStream) {
        StreamBuffer buffer = new StreamBuffer();
        return buffer;
    }
}
