/*
 * Holds the data for one splash advertisement, combining the values filled from the server
 * (showTime, sort, srcUrl, name) with the bookkeeping for downloading its image (file location,
 * byte counts, status). The no-argument constructor leaves every field at its Java default, so
 * downloadStatus starts at 0, not the -1 default listed on the field. The seven-argument
 * constructor fills only the download fields and leaves showTime, sort, name and create_time at
 * their defaults.
 */
package com.lanrivel.watchbar.tv.bean;

/**
 * 开屏广告：接口返回的广告信息，也是广告图片下载记录（表 ADENTITY，主键 id 即本地文件名）
 */
public class ADEntity {

    private String id;// 下载id，也是保存的文件名
    private int showTime;// 显示多少秒
    private int sort;// 排序
    private String srcUrl;// 图片地址
    private String name;// 名称
    private long create_time;// 任务创建时间
    private String fileName;// 文件名称
    private String saveDirPath;// 保存目录
    private long completedSize;// 已完成的大小
    private long toolSize;// 总的大小
    private int downloadStatus;// 下载状态：-1默认，0准备，1开始，2下载中，3取消，4错误，5完成，6暂停

    public ADEntity() {
    }

    /**
     * Parameter order differs from field order: toolSize comes before completedSize, and url is
     * stored in srcUrl.
     */
    public ADEntity(String id, long toolSize, long completedSize, String url, String saveDirPath, String fileName, int downloadStatus) {
        this.id = id;
        this.toolSize = toolSize;
        this.completedSize = completedSize;
        this.srcUrl = url;
        this.saveDirPath = saveDirPath;
        this.fileName = fileName;
        this.downloadStatus = downloadStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getSrcUrl() {
        return srcUrl;
    }

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSaveDirPath() {
        return saveDirPath;
    }

    public void setSaveDirPath(String saveDirPath) {
        this.saveDirPath = saveDirPath;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    public long getToolSize() {
        return toolSize;
    }

    public void setToolSize(long toolSize) {
        this.toolSize = toolSize;
    }

    /**
     * Returns the raw code; nothing here checks it against the -1 to 6 range listed on the field,
     * and nothing keeps completedSize at or below toolSize.
     */
    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
