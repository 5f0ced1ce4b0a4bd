/*
 * Response bean whose data is a list of VOD items on top of TextBean.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;
import java.util.ArrayList;

public class VrVodEntity extends TextBean {
    private ArrayList<VOD> data;

    public ArrayList<VOD> getData() {
        return data;
    }

    public void setData(ArrayList<VOD> data) {
        this.data = data;
    }

}
