/*
 * Maps a recommendation response through four levels: QuitRecommend holds data, QuitData a list of
 * WaterFalls, each WaterFalls a list of Waters, and each Waters one tile with an id, name, type,
 * picture address and remark. The tiles are reached with
 * getData().getWaterFalls().get(0).getWaters(), and any level can be null or the outer list empty,
 * so callers must check each step. Every nested class is static and Serializable.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 退出推荐与详情页广告：data.waterFalls[0].waters 为推荐的格子
 */
public class QuitRecommend extends TextBean {
    private QuitData data;

    public QuitData getData() {
        return data;
    }

    public void setData(QuitData data) {
        this.data = data;
    }

    public static class QuitData implements Serializable {
        private ArrayList<WaterFalls> waterFalls;

        public ArrayList<WaterFalls> getWaterFalls() {
            return waterFalls;
        }

        public void setWaterFalls(ArrayList<WaterFalls> waterFalls) {
            this.waterFalls = waterFalls;
        }
    }

    public static class WaterFalls implements Serializable {
        private ArrayList<Waters> waters;

        public ArrayList<Waters> getWaters() {
            return waters;
        }

        public void setWaters(ArrayList<Waters> waters) {
            this.waters = waters;
        }
    }

    /**
     * type 为字符串：1 影片详情，5 购买VIP，9 更多商品
     */
    public static class Waters implements Serializable {
        private String id;
        private String name;
        /**
         * Kept as a String, so choosing an action must use equals("1") and similar, never ==;
         * unknown codes are not rejected here.
         */
        private String type;
        private String picUrl;
        private String remark;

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
