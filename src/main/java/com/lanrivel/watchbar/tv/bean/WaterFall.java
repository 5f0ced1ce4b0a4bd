/*
 * One row of a waterfall page: an id, a name, an int type that picks the row template, and the
 * cells in waters. The cell type Water is a non-static inner class, so every cell holds a hidden
 * reference to a WaterFall instance. Because both classes are Serializable, Java serialization of
 * a cell also writes that enclosing row. Cell fields are mostly strings for ids, flags, scores and
 * image URLs, and the cell's int type decides what a click opens.
 */
package com.lanrivel.watchbar.tv.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 瀑布流的一行：type 决定行的模板，waters 是行内的格子
 */
public class WaterFall implements Serializable {
    private String id;
    private String name;
    /**
     * Plain int, so an absent type reads as 0. Callers branch on it to choose the row layout.
     */
    private int type;
    /**
     * Cells in display order. The list is null until it is set.
     */
    private ArrayList<Water> waters;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<Water> getWaters() {
        return waters;
    }

    public void setWaters(ArrayList<Water> waters) {
        this.waters = waters;
    }

    /**
     * 瀑布流的一个格子，内部类（调用方用 new WaterFall().new Water() 创建）；type 决定点击后打开什么
     */
    public class Water implements Serializable {
        private String id;
        private String name;
        /**
         * Plain int like the row type, so an absent value reads as 0.
         */
        private int type;
        private String bg;
        private String liveTime;
        /**
         * Flag kept as text, so compare it as a string rather than as a boolean.
         */
        private String isNew;
        private String srcType;
        /**
         * Score kept as text, like VODDetail.scores.
         */
        private String scores;
        private String contentSum;
        private String sumNum;
        /**
         * Text code with the same name as VODDetail.contentClassify. Compare it as a string.
         */
        private String contentClassify;
        private String picUrl;
        /**
         * Badge image URL, matching the cornerUrl field on Sort.
         */
        private String cornerUrl;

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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getBg() {
            return bg;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public String getLiveTime() {
            return liveTime;
        }

        public void setLiveTime(String liveTime) {
            this.liveTime = liveTime;
        }

        public String getIsNew() {
            return isNew;
        }

        public void setIsNew(String isNew) {
            this.isNew = isNew;
        }

        public String getSrcType() {
            return srcType;
        }

        public void setSrcType(String srcType) {
            this.srcType = srcType;
        }

        public String getScores() {
            return scores;
        }

        public void setScores(String scores) {
            this.scores = scores;
        }

        public String getContentSum() {
            return contentSum;
        }

        public void setContentSum(String contentSum) {
            this.contentSum = contentSum;
        }

        public String getSumNum() {
            return sumNum;
        }

        public void setSumNum(String sumNum) {
            this.sumNum = sumNum;
        }

        public String getContentClassify() {
            return contentClassify;
        }

        public void setContentClassify(String contentClassify) {
            this.contentClassify = contentClassify;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getCornerUrl() {
            return cornerUrl;
        }

        public void setCornerUrl(String cornerUrl) {
            this.cornerUrl = cornerUrl;
        }
    }
}
