/*
 * Holds the single-title purchase QR response: a returnMsg and a nested Serializable ReturnData
 * with the QR code and order number. Unlike BuyVIPPayCode, the outer fields have getters only, so
 * outside code can read them but not set them.
 */
package com.lanrivel.m_pay.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.io.Serializable;

/**
 * 单片购买的支付二维码：returnData.qrCode 与订单号 outTradeNo
 */
public class PayCode extends TextBean {
    private String returnMsg;
    private ReturnData returnData;

    public String getReturnMsg() {
        return returnMsg;
    }

    public ReturnData getReturnData() {
        return returnData;
    }

    public static class ReturnData implements Serializable {
        private String qrCode;
        private String outTradeNo;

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
