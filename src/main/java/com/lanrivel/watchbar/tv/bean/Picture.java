/*
 * Serializable path and selection flag; checked starts false, and nothing here checks that the
 * path names an existing file.
 */
package com.lanrivel.watchbar.tv.bean;

import java.io.Serializable;

/**
 * 本地图片：路径和是否选中
 */
public class Picture implements Serializable {
    private String path;
    private boolean checked;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
