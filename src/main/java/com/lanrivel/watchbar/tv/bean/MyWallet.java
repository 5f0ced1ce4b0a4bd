/*
 * Row for the points history list, built through the constructor. score has a getter but no
 * setter, so it stays fixed once created, while date, content and showDate can be changed later.
 */
package com.lanrivel.watchbar.tv.bean;

/**
 * 积分明细列表的一行；showDate 决定是否显示月份
 */
public class MyWallet {
    private String date;
    private String content;
    private String score;
    private boolean showDate;

    public MyWallet(String date, String content, String score, boolean showDate) {
        this.date = date;
        this.content = content;
        this.score = score;
        this.showDate = showDate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getScore() {
        return score;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }
}
