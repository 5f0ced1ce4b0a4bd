/*
 * Hands out the shared Retrofit and defines ApiException, the error that unwrap() emits when a
 * Response carries a non-zero code.
 */
package com.lanrivel.m_base.api;

import retrofit2.Retrofit;

/**
 * Pay 接口的 Retrofit：与 CMS 共用同一个服务器地址设置，因此共用同一个实例
 */
public class PayRetrofitUtil {

    public static Retrofit getInstance() {
        return CMSRetrofitUtil.getInstance();
    }

    /**
     * 服务器返回的业务错误（Response.code 不为 0）
     */
    public static class ApiException extends RuntimeException {
        public int code;
        public String message;

        public ApiException(int code, String message) {
            // Passing message to super as well keeps getMessage() equal to the public message
            // field.
            super(message);
            this.code = code;
            this.message = message;
        }
    }
}
