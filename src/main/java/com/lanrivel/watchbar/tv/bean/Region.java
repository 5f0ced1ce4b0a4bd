/*
 * Plain serializable holder for one region at any level, from province down to street. The region
 * is keyed by id and labelled by name.
 */
package com.lanrivel.watchbar.tv.bean;

import java.io.Serializable;

/**
 * 地区：省、市、区县或街道
 */
public class Region implements Serializable {
    private String id;
    private String name;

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
}
