/*
 * Generic envelope with code, msg and data, readable only through getters. ApiTransformers.unwrap
 * checks code and passes data on.
 */
package com.lanrivel.m_base.bean;

/**
 * 接口返回的外层包装：code 为 0 表示成功，data 为具体数据
 */
public class Response<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
