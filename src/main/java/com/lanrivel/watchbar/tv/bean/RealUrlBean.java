/*
 * Response bean for the signature that is appended to a real playback address. The TextBean
 * wrapper holds one Data object whose retCode, retMsg, sign and t mirror the response's data
 * object. Callers check retCode and then append sign and t to the address.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.io.Serializable;

/**
 * 真实播放地址的签名：data.sign 与 data.t 拼到地址后
 */
public class RealUrlBean extends TextBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * retCode 为 0 时签名有效
     */
    public static class Data implements Serializable {
        /**
         * Zero means the signature is valid. For any other value, retMsg carries the reason and
         * sign and t should not be appended.
         */
        private int retCode;
        private String retMsg;
        private String sign;
        private String t;

        public int getRetCode() {
            return retCode;
        }

        public void setRetCode(int retCode) {
            this.retCode = retCode;
        }

        public String getRetMsg() {
            return retMsg;
        }

        public void setRetMsg(String retMsg) {
            this.retMsg = retMsg;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getT() {
            return t;
        }

        public void setT(String t) {
            this.t = t;
        }
    }
}
