/*
 * Response bean for film details. The TextBean wrapper holds VODData, whose content is the
 * VODDetail. Read it through getData().getContent() and check each step for null.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.io.Serializable;

/**
 * 影片详情：data.content
 */
public class VODBean extends TextBean {
    private VODData data;

    public VODData getData() {
        return data;
    }

    public void setData(VODData data) {
        this.data = data;
    }

    public static class VODData implements Serializable {
        private VODDetail content;

        public VODDetail getContent() {
            return content;
        }

        public void setContent(VODDetail content) {
            this.content = content;
        }
    }
}
