package com.lanrivel.m_base.api;

/**
 * 支付接口 wrapper 的基类
 */
public class BasePayApiWrapper {
}
