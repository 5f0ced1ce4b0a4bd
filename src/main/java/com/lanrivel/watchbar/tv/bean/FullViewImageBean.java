/*
 * Describes one content item as a flat set of String, int and boolean fields, plus a list of
 * VODVideo entries. Each VODVideo carries an id, a name, a sort value and five URL strings. Every
 * field has a plain getter and setter with no checks, so unset Strings and lists read as null,
 * ints as 0 and syn as false. toString concatenates all fields and renders the videos list through
 * List.toString.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;
import java.util.List;

/**
 * Unlike ADBean and most beans in this package, it extends only Object, so none of TextBean's
 * members are inherited.
 */
public class FullViewImageBean {
    private String actors;
    private String area;
    private String breadthImg;
    /**
     * cdnBreadthImg and cdnLengthImg are independent of breadthImg and lengthImg. No getter falls
     * back from one to the other, so a caller choosing between them must check for null itself.
     */
    private String cdnBreadthImg;
    private String cdnLengthImg;
    /**
     * This is an int here but a String in RecommendVOD, so copying between the two types needs a
     * conversion.
     */
    private int contentClassify;
    private String contentSum;
    private String directors;
    private String id;
    /**
     * isHot, isNew and isRecommend are Strings, not booleans, so a check must compare text and
     * handle null when the value is absent.
     */
    private String isHot;
    private String isNew;
    private String isRecommend;
    private String lengthImg;
    private String name;
    /**
     * playNum, scores and sumNum are also Strings, so sorting or arithmetic needs parsing. An
     * empty or non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    private String playNum;
    private String remark;
    private String scores;
    /**
     * An int whose values are not interpreted anywhere in this class.
     */
    private int srcType;
    private String sumNum;
    /**
     * Defaults to false. Its accessor is isSyn() rather than getSyn(), following the JavaBeans
     * naming rule for boolean properties.
     */
    private boolean syn;
    private String tags;
    private String title;
    private String year;
    /**
     * Declared as List, so any List implementation can be set. The getter returns that same
     * object, not a copy.
     */
    private List<VODVideo> videos;


    public String getActors() {
        return actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBreadthImg() {
        return breadthImg;
    }

    public void setBreadthImg(String breadthImg) {
        this.breadthImg = breadthImg;
    }

    public String getCdnBreadthImg() {
        return cdnBreadthImg;
    }

    public void setCdnBreadthImg(String cdnBreadthImg) {
        this.cdnBreadthImg = cdnBreadthImg;
    }

    public String getCdnLengthImg() {
        return cdnLengthImg;
    }

    public void setCdnLengthImg(String cdnLengthImg) {
        this.cdnLengthImg = cdnLengthImg;
    }

    public int getContentClassify() {
        return contentClassify;
    }

    public void setContentClassify(int contentClassify) {
        this.contentClassify = contentClassify;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getLengthImg() {
        return lengthImg;
    }

    public void setLengthImg(String lengthImg) {
        this.lengthImg = lengthImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlayNum() {
        return playNum;
    }

    public void setPlayNum(String playNum) {
        this.playNum = playNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }

    public int getSrcType() {
        return srcType;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    public String getSumNum() {
        return sumNum;
    }

    public void setSumNum(String sumNum) {
        this.sumNum = sumNum;
    }

    public boolean isSyn() {
        return syn;
    }

    public void setSyn(boolean syn) {
        this.syn = syn;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public List<VODVideo> getVideos() {
        return videos;
    }

    public void setVideos(List<VODVideo> videos) {
        this.videos = videos;
    }

    @Override
    public String toString() {
        // Wraps each String field in single quotes, and a null field prints as the text null; for
        // example, id "7" and a null title give id='7' and title='null'. Ints, syn and videos are
        // unquoted. VODVideo has no toString of its own, so each element of videos prints in
        // Object's default class-name@hash form.
        return "FullViewImageBean{" +
                "actors='" + actors + '\'' +
                ", area='" + area + '\'' +
                ", breadthImg='" + breadthImg + '\'' +
                ", cdnBreadthImg='" + cdnBreadthImg + '\'' +
                ", cdnLengthImg='" + cdnLengthImg + '\'' +
                ", contentClassify=" + contentClassify +
                ", contentSum='" + contentSum + '\'' +
                ", directors='" + directors + '\'' +
                ", id='" + id + '\'' +
                ", isHot='" + isHot + '\'' +
                ", isNew='" + isNew + '\'' +
                ", isRecommend='" + isRecommend + '\'' +
                ", lengthImg='" + lengthImg + '\'' +
                ", name='" + name + '\'' +
                ", playNum='" + playNum + '\'' +
                ", remark='" + remark + '\'' +
                ", scores='" + scores + '\'' +
                ", srcType=" + srcType +
                ", sumNum='" + sumNum + '\'' +
                ", syn=" + syn +
                ", tags='" + tags + '\'' +
                ", title='" + title + '\'' +
                ", year='" + year + '\'' +
                ", videos=" + videos +
                '}';
    }

    /**
     * This is a non-static inner class, so each VODVideo keeps a reference to a FullViewImageBean.
     * Creating one from outside needs the form outer.new VODVideo().
     */
    public class VODVideo {

        private String id;
        private String name;
        /**
         * hdUrl, hqUrl, phoneUrl, sdUrl and sourceUrl are separate alternatives with no fallback
         * among them. Picking one, and handling null, is left to the caller.
         */
        private String hdUrl;
        private String hqUrl;
        private String phoneUrl;
        private String sdUrl;
        private String sourceUrl;
        /**
         * No ordering is applied here: videos keeps whatever order it was given in, so a caller
         * that wants sort order must sort the list itself.
         */
        private int sort;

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

        public String getHdUrl() {
            return hdUrl;
        }

        public void setHdUrl(String hdUrl) {
            this.hdUrl = hdUrl;
        }

        public String getHqUrl() {
            return hqUrl;
        }

        public void setHqUrl(String hqUrl) {
            this.hqUrl = hqUrl;
        }

        public String getPhoneUrl() {
            return phoneUrl;
        }

        public void setPhoneUrl(String phoneUrl) {
            this.phoneUrl = phoneUrl;
        }

        public String getSdUrl() {
            return sdUrl;
        }

        public void setSdUrl(String sdUrl) {
            this.sdUrl = sdUrl;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }

        public void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }



}
