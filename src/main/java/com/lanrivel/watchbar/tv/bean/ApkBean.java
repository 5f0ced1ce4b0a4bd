/*
 * Holds an app version-check response: the TextBean base plus data, which nests an Apkmsg holding
 * one Appversion with cosUrl, wanxiangUrl, appInfoName, versioncode, versionname, info, modifyDate
 * and isEnforce. Every Appversion field is a String, so the caller must parse versioncode and
 * isEnforce or compare them as text. Apkmsg and Appversion are inner, not static, classes, so each
 * instance keeps a reference to its enclosing object.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;
import java.io.Serializable;

public class ApkBean extends TextBean implements Serializable {
    private Apkmsg data;

    public Apkmsg getData() {
        return data;
    }

    public void setData(Apkmsg data) {
        this.data = data;
    }

    /**
     * Because this inner class is Serializable, Java serialization of an Apkmsg also writes its
     * enclosing ApkBean, which works only because ApkBean is Serializable too.
     */
    public class Apkmsg implements Serializable {
        private Appversion appversion;

        public Appversion getAppversion() {
            return appversion;
        }

        public void setAppversion(Appversion appversion) {
            this.appversion = appversion;
        }

        /**
         * Likewise, an Appversion carries its Apkmsg and, through it, the ApkBean.
         */
        public class Appversion implements Serializable {
            private String cosUrl, wanxiangUrl, appInfoName, versioncode, versionname, info, modifyDate, isEnforce;//isEnforce 是否强制升级

            public String getIsEnforce() {
                return isEnforce;
            }

            public void setIsEnforce(String isEnforce) {
                this.isEnforce = isEnforce;
            }

            public String getCosUrl() {
                return cosUrl;
            }

            public void setCosUrl(String cosUrl) {
                this.cosUrl = cosUrl;
            }

            public String getAppInfoName() {
                return appInfoName;
            }

            public void setAppInfoName(String appInfoName) {
                this.appInfoName = appInfoName;
            }

            public String getVersioncode() {
                return versioncode;
            }

            public void setVersioncode(String versioncode) {
                this.versioncode = versioncode;
            }

            public String getVersionname() {
                return versionname;
            }

            public void setVersionname(String versionname) {
                this.versionname = versionname;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getModifyDate() {
                return modifyDate;
            }

            public void setModifyDate(String modifyDate) {
                this.modifyDate = modifyDate;
            }

            public String getWanxiangUrl() {
                return wanxiangUrl;
            }

            public void setWanxiangUrl(String wanxiangUrl) {
                this.wanxiangUrl = wanxiangUrl;
            }

        }

    }

}
