/*
 * Serializable film detail carried inside VODBean. It holds descriptive fields, opening and ending
 * skip points, and a list of VODVideo episodes, each with four quality URLs. Fields that look
 * numeric, such as scores, duration, sumNum, contentSum, srcType and contentClassify, are kept as
 * strings, so callers compare them as text or parse them first. detailImg, isAdvertisement and
 * winningRecord have getters but no setters, so from outside they can only be written through
 * reflection, for example by a deserializer.
 */
package com.lanrivel.watchbar.tv.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 影片详情：contentClassify 1 电影、2 剧集、3 期数；srcType 4 为 360 全景；duration 为秒；videos 为各集的播放地址
 */
public class VODDetail implements Serializable {
    private String id;
    private String name;
    private String title;
    /**
     * Score kept as text. Parse it before comparing numerically.
     */
    private String scores;
    private String year;
    private String area;
    private String tags;
    /**
     * String, so parse it before any arithmetic. Integer.parseInt throws on an empty or
     * non-numeric value.
     */
    private String duration;
    private String sumNum;
    private String contentSum;
    private String directors;
    private String actors;
    private String remark;
    private String info;
    /**
     * Has no setter, so only a deserializer or reflection fills it.
     */
    private String detailImg;
    private String lengthImg;
    private String breadthImg;
    /**
     * Compared as text, so the panorama case is the string "4", not the int 4.
     */
    private String srcType;
    private String isNew;
    /**
     * Also a string code. Compare it with "1", "2" or "3" rather than with ints.
     */
    private String contentClassify;
    /**
     * Read through getIsAdvertisement. With no setter it stays false unless reflection writes it.
     */
    private boolean isAdvertisement;
    /**
     * Has no setter either. It stays null when the response does not carry it.
     */
    private ArrayList<String> winningRecord;
    /**
     * Plain int, so a missing opening point reads as 0 rather than null.
     */
    private int videoHeadTime;
    /**
     * Plain int as well, so a missing ending point reads as 0.
     */
    private int videoTailTime;
    /**
     * One VODVideo per episode, kept in the order of the list that was set. Each item's sort field
     * holds its own ordering value. The list is null until it is set.
     */
    private ArrayList<VODVideo> videos;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSumNum() {
        return sumNum;
    }

    public void setSumNum(String sumNum) {
        this.sumNum = sumNum;
    }

    public String getContentSum() {
        return contentSum;
    }

    public void setContentSum(String contentSum) {
        this.contentSum = contentSum;
    }

    public String getDirectors() {
        return directors;
    }

    public void setDirectors(String directors) {
        this.directors = directors;
    }

    public String getActors() {
        return actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDetailImg() {
        return detailImg;
    }

    public String getLengthImg() {
        return lengthImg;
    }

    public void setLengthImg(String lengthImg) {
        this.lengthImg = lengthImg;
    }

    public String getBreadthImg() {
        return breadthImg;
    }

    public void setBreadthImg(String breadthImg) {
        this.breadthImg = breadthImg;
    }

    public String getSrcType() {
        return srcType;
    }

    public void setSrcType(String srcType) {
        this.srcType = srcType;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getContentClassify() {
        return contentClassify;
    }

    public void setContentClassify(String contentClassify) {
        this.contentClassify = contentClassify;
    }

    public boolean getIsAdvertisement() {
        return isAdvertisement;
    }

    public ArrayList<String> getWinningRecord() {
        return winningRecord;
    }

    public int getVideoHeadTime() {
        return videoHeadTime;
    }

    public void setVideoHeadTime(int videoHeadTime) {
        this.videoHeadTime = videoHeadTime;
    }

    public int getVideoTailTime() {
        return videoTailTime;
    }

    public void setVideoTailTime(int videoTailTime) {
        this.videoTailTime = videoTailTime;
    }

    public ArrayList<VODVideo> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<VODVideo> videos) {
        this.videos = videos;
    }

    /**
     * 一集：sourceUrl/hqUrl/hdUrl/sdUrl 为 4K、蓝光、高清、标清地址
     */
    public static class VODVideo implements Serializable {
        private String id;
        private String name;
        /**
         * Ordering value carried by the episode itself, separate from its position in videos.
         */
        private int sort;
        private String sourceUrl;
        private String hqUrl;
        private String hdUrl;
        private String sdUrl;
        /**
         * Per-episode VR flag, kept separate from the film-level srcType.
         */
        private boolean contentTypeIsVR;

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

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }

        public void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        public String getHqUrl() {
            return hqUrl;
        }

        public void setHqUrl(String hqUrl) {
            this.hqUrl = hqUrl;
        }

        public String getHdUrl() {
            return hdUrl;
        }

        public void setHdUrl(String hdUrl) {
            this.hdUrl = hdUrl;
        }

        public String getSdUrl() {
            return sdUrl;
        }

        public void setSdUrl(String sdUrl) {
            this.sdUrl = sdUrl;
        }

        public boolean getContentTypeIsVR() {
            return contentTypeIsVR;
        }

        public void setContentTypeIsVR(boolean contentTypeIsVR) {
            this.contentTypeIsVR = contentTypeIsVR;
        }
    }
}
