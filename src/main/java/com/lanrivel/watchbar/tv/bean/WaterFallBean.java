/*
 * Paged response for a column's waterfall. The TextBean wrapper carries total beside data, so
 * total is readable even when data or its waterFalls list is null. Comparing the rows loaded so
 * far with total tells whether another page remains.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 栏目瀑布流分页数据：total 为总行数，data.waterFalls 为本页的行
 */
public class WaterFallBean extends TextBean {
    private int total;
    private WaterFallData data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public WaterFallData getData() {
        return data;
    }

    public void setData(WaterFallData data) {
        this.data = data;
    }

    public static class WaterFallData implements Serializable {
        /**
         * Only the rows of this page. Null until it is set.
         */
        private ArrayList<WaterFall> waterFalls;

        public ArrayList<WaterFall> getWaterFalls() {
            return waterFalls;
        }

        public void setWaterFalls(ArrayList<WaterFall> waterFalls) {
            this.waterFalls = waterFalls;
        }
    }
}
