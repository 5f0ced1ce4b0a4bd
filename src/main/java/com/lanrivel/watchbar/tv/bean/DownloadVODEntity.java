/*
 * Stores the id, title and poster address of one offline film, plus an isChecked flag for
 * selection; every accessor reads or writes a field directly. isChecked is UI state kept on the
 * same object as the stored data.
 */
package com.lanrivel.watchbar.tv.bean;

/**
 * 离线观看的影片记录（表 DOWNLOAD_VODENTITY，主键 id）
 */
public class DownloadVODEntity {

    private String id;
    private String name;// 影片名称
    private String pictureUrl;// 海报地址
    private boolean isChecked;// 批量删除时是否选中

    public DownloadVODEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
