/*
 * Response bean wrapping one VODEntity.VOD2 as data, with the TextBean base and Serializable.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;
import java.io.Serializable;

public class VODDetailBean extends TextBean implements Serializable{
    private VODEntity.VOD2 data;

    public VODEntity.VOD2 getData() {
        return data;
    }

    public void setData(VODEntity.VOD2 data) {
        this.data = data;
    }

}
