/*
 * Hashes text to lowercase hex MD5, and applies a per-character XOR that undoes itself.
 */
package com.lanrivel.watchbar.tv.utils;

import java.security.MessageDigest;

/**
 * MD5 工具
 */
public class MD5Util {

    /**
     * 32 位小写 MD5
     */
    public static String getMD5(String str) {
        try {
            // Encoding as UTF-8 fixes which bytes are hashed for non-ASCII text, whatever the
            // platform default is.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0..255, so %02x always gives two digits:
                // byte -1 becomes "ff", and 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 可逆的加密解密：每个字符与 't' 异或，执行一次加密，再执行一次解密
     */
    public static String convertMD5(String inStr) {
        char[] a = inStr.toCharArray();
        for (int i = 0; i < a.length; i++) {
            a[i] = (char) (a[i] ^ 't');
        }
        return new String(a);
    }
}
