/*
 * Response bean for playback authentication. The TextBean wrapper holds VodCheckData, whose auth
 * is a VodCheck, a subclass of CheckPayBean that adds no fields.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.io.Serializable;

/**
 * 播放鉴权：data.auth
 */
public class VodCheckBean extends TextBean {
    private VodCheckData data;

    public VodCheckData getData() {
        return data;
    }

    public void setData(VodCheckData data) {
        this.data = data;
    }

    public static class VodCheckData implements Serializable {
        private VodCheck auth;

        public VodCheck getAuth() {
            return auth;
        }

        public void setAuth(VodCheck auth) {
            this.auth = auth;
        }
    }
}
