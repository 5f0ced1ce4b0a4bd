/*
 * Response bean for pay authentication. The TextBean wrapper holds DataBean, whose checkPay is a
 * CheckPayBean, while VodCheckBean carries the same type under auth instead.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.io.Serializable;

/**
 * 付费鉴权：data.checkPay
 */
public class VodCheckPayBean extends TextBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private CheckPayBean checkPay;

        public CheckPayBean getCheckPay() {
            return checkPay;
        }

        public void setCheckPay(CheckPayBean checkPay) {
            this.checkPay = checkPay;
        }
    }
}
