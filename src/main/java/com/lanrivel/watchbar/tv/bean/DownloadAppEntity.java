/*
 * Persistent record for one application-package download, joining transfer state (URL, target
 * directory and file, byte counts, status) with release details (name, version name and code,
 * package, notes, release time). The seven-argument constructor fills only the transfer fields, so
 * the release fields stay null or 0 until each one is set on its own. Code that builds a record
 * this way must copy those details separately. The no-argument constructor leaves downloadStatus
 * at 0, not the -1 default listed on the field.
 */
package com.lanrivel.watchbar.tv.bean;

/**
 * 应用安装包的下载记录（表 DOWNLOAD_APP_ENTITY，主键 downloadId 即本地文件名）
 */
public class DownloadAppEntity {

    private String downloadId;// 下载id，也是保存的文件名
    private long toolSize;// 总的大小
    private long completedSize;// 已完成的大小
    private String appUrl;// 下载地址
    private String saveDirPath;// 保存目录
    private String fileName;// 文件名称
    private int downloadStatus;// 下载状态：-1默认，0准备，1开始，2下载中，3取消，4错误，5完成，6暂停
    private String name;// 应用名称
    private String versionName;
    /**
     * Stays 0 when only the seven-argument constructor was used.
     */
    private int versionCode;
    private String packageName;
    private String info;// 更新说明
    private String update_date;// 版本发布时间

    public DownloadAppEntity() {
    }

    /**
     * Total size comes before completed size, as in ADEntity's constructor; swapping the two
     * arguments stores total and progress the wrong way round with no error.
     */
    public DownloadAppEntity(String downloadId, long toolSize, long completedSize, String appUrl, String saveDirPath, String fileName, int downloadStatus) {
        this.downloadId = downloadId;
        this.toolSize = toolSize;
        this.completedSize = completedSize;
        this.appUrl = appUrl;
        this.saveDirPath = saveDirPath;
        this.fileName = fileName;
        this.downloadStatus = downloadStatus;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public long getToolSize() {
        return toolSize;
    }

    public void setToolSize(long toolSize) {
        this.toolSize = toolSize;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getSaveDirPath() {
        return saveDirPath;
    }

    public void setSaveDirPath(String saveDirPath) {
        this.saveDirPath = saveDirPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Returns the stored code as is; moving between states, such as 2 downloading to 5 done, is
     * left to callers, and no order is enforced here.
     */
    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }
}
