package com.lanrivel.m_pay.bean;

/**
 * 当贝支付下单：与 BuyVIPPayCode 同形（没有二维码），data.retCode 为 "0" 时 data.outTradeNo 有效
 */
public class DBPayCode extends BuyVIPPayCode {
}
