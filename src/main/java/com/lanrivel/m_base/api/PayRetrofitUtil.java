package com.lanrivel.m_base.api;

import com.lanrivel.m_base.constant.BaseMyConfigConstant;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Pay 接口的 Retrofit 单例
 */
public class PayRetrofitUtil {

    private static Retrofit retrofit;

    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BaseMyConfigConstant.SERVER_URL)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * 服务器返回的业务错误（Response.code 不为 0）
     */
    public static class ApiException extends RuntimeException {
        public int code;
        public String message;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
            this.message = message;
        }
    }
}
