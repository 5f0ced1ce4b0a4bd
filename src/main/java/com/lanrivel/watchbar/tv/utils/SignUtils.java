/*
 * Signs request parameters: it sorts them by key, joins them as key=value pairs, appends the
 * secret and returns the uppercase MD5.
 */
package com.lanrivel.watchbar.tv.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名
 */
public class SignUtils {

    // 签名密钥，与服务端一致
    public static final String secret = System.getProperty("watchbar.sign.secret", "lanrivel");

    /**
     * 参数按 key 排序拼成 key1=value1&key2=value2，末尾加 &key=密钥，取 MD5 转大写
     */
    public static String buildSign(Map<String, String> params, String secret) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys in String order, so {b=2, a=1} becomes "a=1&b=2&key=" followed by
        // the secret. A null key throws NullPointerException, and a null value is written as
        // "null".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(secret);
        return MD5Util.getMD5(sb.toString()).toUpperCase();
    }
}
