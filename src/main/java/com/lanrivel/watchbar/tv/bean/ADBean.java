/*
 * Extends TextBean with a total count and an ad list that callers reach through
 * getData().getIndexAds(). Neither getter checks for null, so either step returns null if nothing
 * was set.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.util.ArrayList;

public class ADBean extends TextBean {
    private ADData data;
    private int total;

    public ADData getData() {
        return data;
    }

    public void setData(ADData data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * This is a non-static inner class, so each ADData instance is tied to an enclosing ADBean.
     */
    public class ADData {
        private ArrayList<ADEntity> indexAds;

        public ArrayList<ADEntity> getIndexAds() {
            return indexAds;
        }

        public void setIndexAds(ArrayList<ADEntity> indexAds) {
            this.indexAds = indexAds;
        }
    }

}
