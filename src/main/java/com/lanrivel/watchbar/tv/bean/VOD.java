/*
 * Local watch-history record, also reused as a film item from an older API. id is the table key,
 * and the other fields describe the film and which user watched it at what time. checked is only a
 * selection flag for batch deletion.
 */
package com.lanrivel.watchbar.tv.bean;

/**
 * 本地播放记录（表 VOD，自增主键 id），也是旧接口返回的影片条目
 */
public class VOD {

    /**
     * Boxed Long, so it can be null, for example before the row has received its auto-increment
     * key.
     */
    private Long id;
    private String vod_id;// 影片id
    private String name;// 影片名称
    private String pictureUrl;// 海报地址
    private String userId;// 观看的用户
    /**
     * Plain long, so a record that never had a time set reads as 0.
     */
    private long watch_time;// 观看时间
    /**
     * Being transient also keeps it out of Java serialization. It is false on each new instance.
     */
    private transient boolean checked;// 批量删除时是否选中，不入库

    public VOD() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVod_id() {
        return vod_id;
    }

    public void setVod_id(String vod_id) {
        this.vod_id = vod_id;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getWatch_time() {
        return watch_time;
    }

    public void setWatch_time(long watch_time) {
        this.watch_time = watch_time;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
