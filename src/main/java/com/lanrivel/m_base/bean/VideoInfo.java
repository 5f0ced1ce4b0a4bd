/*
 * Mutable holder for one local video, which ResourceManager fills with name, file path and
 * thumbnail. checked is a selection flag that starts false and is left to callers.
 */
package com.lanrivel.m_base.bean;

import android.graphics.Bitmap;

/**
 * 本地视频信息
 */
public class VideoInfo {

    private String name;
    private String path;
    private Bitmap thumbnail;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    /**
     * The thumbnail may be null when the media store has none for this video.
     */
    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
