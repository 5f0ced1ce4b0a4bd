/*
 * Serializable holder with direct accessors and no validation. sort is an int so episodes can be
 * ordered numerically, while bg is a plain string stored as given.
 */
package com.lanrivel.watchbar.tv.bean;

import java.io.Serializable;

/**
 * 选集列表的一项：集号、名称、是否显示 VIP 角标
 */
public class ChildrenEpisodeBean implements Serializable {
    private String name;
    private int sort;
    private boolean showVIP;
    private String bg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isShowVIP() {
        return showVIP;
    }

    public void setShowVIP(boolean showVIP) {
        this.showVIP = showVIP;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }
}
