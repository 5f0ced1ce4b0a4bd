/*
 * Response bean for QR-code login. The TextBean wrapper holds one TwoCodeLogin: its url is
 * rendered as the QR code, and its token is then used to poll whether the login has completed.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.io.Serializable;

/**
 * 扫码登录：data.url 生成二维码，data.token 用于查询登录状态
 */
public class TwoCodeLoginBean extends TextBean {
    private TwoCodeLogin data;

    public TwoCodeLogin getData() {
        return data;
    }

    public void setData(TwoCodeLogin data) {
        this.data = data;
    }

    public static class TwoCodeLogin implements Serializable {
        private String url;
        /**
         * The status query uses this token, not the url.
         */
        private String token;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
