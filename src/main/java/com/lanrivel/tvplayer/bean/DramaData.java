/*
 * Holds the playback settings and episode data for one title as a bean that can be written through
 * Java serialization as a single object. Every field has a plain getter and setter with no checks
 * or derived values. As a result, this class never keeps totalNum, playNum and the dramas list
 * consistent with each other.
 */
package com.lanrivel.tvplayer.bean;

import java.io.Serializable;
import java.util.List;

public class DramaData implements Serializable {
    private int displayMode;//播放模式：displayMode
    /**
     * Stored as a plain int; nothing here limits it to a range.
     */
    private int definition;//清晰度：definition
    private int playNum;//当前播放的第几集：playNum
    private int movieType;
    private int videoType;//视频类型：videoType，点播、直播
    private int srcType;//视频源类型：srcType
    private int totalNum;//总集数
    /**
     * videoHeadTime and videoTailTime are stored as given; this class neither interprets their
     * units nor compares them.
     */
    private int videoHeadTime;
    private int videoTailTime;
    private String name;
    private String vodId;
    /**
     * Null until setDramas is called; getDramas returns the stored reference, not a copy.
     */
    private List<Drama> dramas;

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

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getMovieType() {
        return movieType;
    }

    public void setMovieType(int movieType) {
        this.movieType = movieType;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public int getSrcType() {
        return srcType;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Drama> getDramas() {
        return dramas;
    }

    public void setDramas(List<Drama> dramas) {
        this.dramas = dramas;
    }

    public String getVodId() {
        return vodId;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }
}
