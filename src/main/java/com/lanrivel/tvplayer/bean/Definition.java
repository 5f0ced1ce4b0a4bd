/*
 * One playable quality level of an episode: a numeric type that TvPlayerController compares with
 * the preferred level, a display tag for the label, and the stream URL passed on when this level
 * is chosen.
 */
package com.lanrivel.tvplayer.bean;

import java.io.Serializable;

/**
 * 清晰度：type 5 4K、3 蓝光、2 高清、1 标清，tag 为显示的名字
 */
public class Definition implements Serializable {
    private int type;
    private String tag;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
