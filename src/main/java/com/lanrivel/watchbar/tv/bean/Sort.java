/*
 * Serializable column entry holding an id, a name and a corner-badge image URL. The two-argument
 * constructor fills only id and name, so cornerUrl stays null until setCornerUrl is called.
 */
package com.lanrivel.watchbar.tv.bean;

import java.io.Serializable;

/**
 * 栏目：id、名称和角标图片地址
 */
public class Sort implements Serializable {
    private String id;
    private String name;
    private String cornerUrl;

    public Sort() {
    }

    public Sort(String id, String name) {
        this.id = id;
        this.name = name;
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

    public String getCornerUrl() {
        return cornerUrl;
    }

    public void setCornerUrl(String cornerUrl) {
        this.cornerUrl = cornerUrl;
    }
}
