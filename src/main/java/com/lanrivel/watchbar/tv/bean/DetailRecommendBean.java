/*
 * Extends TextBean with a total count and a list of RecommendVOD items reached through
 * getData().getContents(). total is a separate int that this class never checks against the list
 * size, so the two can differ.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.util.ArrayList;

public class DetailRecommendBean extends TextBean {
    private int total;
    private DetailRecommend data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public DetailRecommend getData() {
        return data;
    }

    public void setData(DetailRecommend data) {
        this.data = data;
    }

    public class DetailRecommend {
        private ArrayList<RecommendVOD> contents;

        public ArrayList<RecommendVOD> getContents() {
            return contents;
        }

        public void setContents(ArrayList<RecommendVOD> contents) {
            this.contents = contents;
        }
    }

}
