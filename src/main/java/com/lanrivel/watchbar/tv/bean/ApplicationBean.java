/*
 * Wraps the version-check response: total is a count from the response, and data holds the AppMsg
 * under newVersion. The release is reached through getData().getNewVersion(), and either step is
 * null if that part was never set.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.io.Serializable;

/**
 * 新版本查询：data.newVersion
 */
public class ApplicationBean extends TextBean {
    private int total;
    private AppData data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public AppData getData() {
        return data;
    }

    public void setData(AppData data) {
        this.data = data;
    }

    public static class AppData implements Serializable {
        private AppMsg newVersion;

        public AppMsg getNewVersion() {
            return newVersion;
        }

        public void setNewVersion(AppMsg newVersion) {
            this.newVersion = newVersion;
        }
    }
}
