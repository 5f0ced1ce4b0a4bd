/*
 * Holds the VIP purchase QR-code response: the fields inherited from TextBean plus a nested Data
 * carrying result code, message, QR code text and order number. DBPayCode reuses this shape by
 * extending it, and Data is Serializable so it can travel with the outer object.
 */
package com.lanrivel.m_pay.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.io.Serializable;

/**
 * 购买VIP的支付二维码：data.retCode 为 "0" 时 data.qrCode 有效
 */
public class BuyVIPPayCode extends TextBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Plain getter and setter holder; every value, including retCode, is kept as the string
     * received, with no parsing or checks.
     */
    public static class Data implements Serializable {
        private String retCode;
        private String retMsg;
        private String qrCode;
        private String outTradeNo;

        public String getRetCode() {
            return retCode;
        }

        public void setRetCode(String retCode) {
            this.retCode = retCode;
        }

        public String getRetMsg() {
            return retMsg;
        }

        public void setRetMsg(String retMsg) {
            this.retMsg = retMsg;
        }

        public String getQrCode() {
            return qrCode;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public void setOutTradeNo(String outTradeNo) {
            this.outTradeNo = outTradeNo;
        }
    }
}
