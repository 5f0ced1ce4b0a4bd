/*
 * Turns a request failure into text to show the user. ApiExceptions give their own message field,
 * HTTP 502 and 504 get fixed messages, and other HTTP codes use the exception's message. Timeouts,
 * connection failures and anything else keep getMessage(), which may be null.
 */
package com.lanrivel.watchbar.tv.utils;

import com.lanrivel.m_base.api.PayRetrofitUtil;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

public class HttpErrorUtil {
    public static String getError(Throwable e) {
        String strErr = e.getMessage();
        if (e instanceof PayRetrofitUtil.ApiException) {
            PayRetrofitUtil.ApiException exception = (PayRetrofitUtil.ApiException) e;
            strErr = exception.message;
        } else {
            // These empty branches leave strErr as the original getMessage() value.
            if (e instanceof SocketTimeoutException) {
            } else if (e instanceof ConnectException) {
            } else {
                if (e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    switch (httpException.code()) {
                        case HttpURLConnection.HTTP_BAD_GATEWAY: //502
                            strErr = "服务器异常，请稍后再试";
                            break;
                        case HttpURLConnection.HTTP_GATEWAY_TIMEOUT: //504
                            strErr = "网络不给力";
                            break;
                        default:
                            strErr = httpException.getMessage();
                            break;
                    }
                }
            }
        }
        return strErr;
    }
}
