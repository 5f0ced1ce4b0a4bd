/*
 * Holds one application release from the version check: name, package, an int versionCode and a
 * text versionName, plus download, image and release-note fields, some under newer names and some
 * under older ones. Each accessor reads or writes its field directly, with no fallback between the
 * two namings. A caller that needs a download address or notes must therefore choose which field
 * to read.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

/**
 * 新版本信息，经 Intent 传给个人中心的更新页，所以可序列化；appUrl/createDate/info 为新字段，download_url/img_url/updateMessage/update_date 为旧字段
 */
public class AppMsg extends TextBean {
    private String name;
    private String packageName;
    /**
     * An int, so versions can be compared numerically, unlike versionName, which is free text; it
     * is 0 when the response left it unset.
     */
    private int versionCode;
    private String versionName;
    private String appUrl;
    private String createDate;
    private String info;
    private String download_id;
    private String download_url;
    private String img_url;
    private String updateMessage;
    private String update_date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Stored as given; nothing here ties it to appUrl or to the other download fields.
     */
    public String getDownload_id() {
        return download_id;
    }

    public void setDownload_id(String download_id) {
        this.download_id = download_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }
}
