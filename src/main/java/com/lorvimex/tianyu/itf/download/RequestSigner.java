/*
 * Signs a request map by hashing its sorted entries together with a secret key.
 */
package com.lorvimex.tianyu.itf.download;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：按key排序的key=value串接上密钥后取MD5
 */
public class RequestSigner {

    /**
     * A TreeMap copy orders the entries by key. They are joined as key=value&, then key=<key> is
     * appended, and the MD5 of the UTF-8 text is put into params under "sign". For {b=2, a=1} with
     * key k, the hashed text is "a=1&b=2&key=k". The same map is returned, so it must be mutable.
     * A null value is appended as "null".
     */
    public static Map<String, Object> sign(Map<String, Object> params, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("key=").append(key);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, …) reads the digest as positive. %032x keeps leading zeros, so the
            // signature is always 32 lowercase hex digits.
            params.put("sign", String.format("%032x", new BigInteger(1, md5)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this path only wraps a platform
            // failure.
            throw new IllegalStateException(e);
        }
        return params;
    }
}
