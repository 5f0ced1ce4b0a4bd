/*
 * Here data is a list itself rather than a wrapper object, so callers iterate getData() directly
 * and must allow for null.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.util.ArrayList;

/**
 * 热门搜索：data 为影片列表
 */
public class HotSearchBean extends TextBean {
    private ArrayList<RecommendVOD> data;

    public ArrayList<RecommendVOD> getData() {
        return data;
    }

    public void setData(ArrayList<RecommendVOD> data) {
        this.data = data;
    }
}
