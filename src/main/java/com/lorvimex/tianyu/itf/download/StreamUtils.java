/*
 * Helpers that drain an input stream into bytes or text, and that build a URL-encoded key=value
 * query string. The text readers go line by line and end every line with a newline, and gzipped
 * input is decompressed and decoded as UTF-8 first. readBytes leaves the stream open; the other
 * readers close it once it is fully read.
 */
package com.lorvimex.tianyu.itf.download;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

/**
 * 工具类
 * 流读取 和读取字符串
 */
public class StreamUtils {
    /**
     * 定义好byte[]接受数据
     */
    public static final byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Reads in 100-byte chunks until read() reports end of stream; the stream is not closed,
        // so the caller still owns it.
        byte[] buf = new byte[100];
        int len = 0;
        while ((len = in.read(buf, 0, buf.length)) > 0) {
            baos.write(buf, 0, len);
        }
        return baos.toByteArray();
    }

    /**
     * 读取字符串，gzipped 为true时按GZIP解压读取
     *
     * @return 读取到的字符串
     */
    public static String readString(boolean gzipped, InputStream inputStream) throws IOException {
        // A gzipped stream is decoded as UTF-8.
        if (gzipped) {
            // The GZIPInputStream constructor reads the gzip header, so a stream that is not gzip
            // fails here with an IOException.
            return readGzipText(new GZIPInputStream(inputStream));
        } else {
            return readLines(inputStream);
        }
    }

    /**
     * 读取字符串
     */
    public static String readLines(InputStream inputStream) throws IOException {
        // No charset is given, so bytes are decoded with the platform default, which on Android is
        // UTF-8.
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        StringBuilder temp = new StringBuilder();
        while ((line = br.readLine()) != null) {
            // readLine strips \n or \r\n, and each line gets \n back: "a\r\nb" becomes "a\nb\n",
            // and non-empty output always ends with a newline.
            temp.append(line + "\n");
        }
        inputStream.close();
        return temp.toString();

    }

    /**
     * 读取全部字节并转为字符串
     */
    public static String readToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len); // 从buffer的第0位开始，写入len个字节
        }
        out.close();
        in.close();
        byte[] data = out.toByteArray(); // 在内存当中以字节的方式存放
        // Uses the default charset too, but unlike readLines it keeps the original line endings
        // exactly.
        return new String(data);
    }

    /**
     * 读取GZIP字符串
     */
    public static String readGzipText(GZIPInputStream inputStream) throws IOException {
        // Decoded as UTF-8 whatever the platform default is.
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        String line = "";
        StringBuffer result = new StringBuffer();
        while ((line = br.readLine()) != null) {
            result.append(line + "\n");
        }
        inputStream.close();
        return result.toString();
    }

    /**
     * 拼接请求参数
     */
    public static String buildQuery(Map<String, Object> params) {
        StringBuffer strbuf = new StringBuffer();
        if (params != null && params.size() > 0) {
            // Nulls are skipped first because ConcurrentHashMap rejects null keys and values;
            // pairs come out in that map's iteration order, not the caller's.
            ConcurrentHashMap<String, String> filteredParams = new ConcurrentHashMap<String, String>();
            for (Map.Entry<String, Object> i : params.entrySet()) {
                //过滤掉key或value为空的值
                if (i.getKey() == null || i.getValue() == null) continue;
                // Values become strings through String.valueOf, so the Integer 5 becomes "5".
                filteredParams.put(i.getKey(), String.valueOf(i.getValue()));
            }

            //发送post请求的body格式 xxx=value&xxx=value …
            for (Map.Entry<String, String> i : filteredParams.entrySet()) {
                if (strbuf.length() > 0) {
                    strbuf.append("&");
                }
                // Keys are appended as they are; only values go through URLEncoder.
                strbuf.append(i.getKey());
                strbuf.append("=");
                try {
                    // URLEncoder uses form encoding: the value "a b&c" is written as a+b%26c.
                    strbuf.append(i.getValue() == null ? "UNKOWN" : URLEncoder.encode(i.getValue(), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // A null or empty map gives an empty string.
        return strbuf.toString();
    }
}
