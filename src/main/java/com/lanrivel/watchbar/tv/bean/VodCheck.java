package com.lanrivel.watchbar.tv.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 播放鉴权结果：enable 0 为已下线
 */
public class VodCheck implements Serializable {
    private int enable;
    private int isCollection;
    private int playNums;
    private ArrayList<EpiSodeApiVosBean> epiSodeApiVos;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public int getPlayNums() {
        return playNums;
    }

    public void setPlayNums(int playNums) {
        this.playNums = playNums;
    }

    public ArrayList<EpiSodeApiVosBean> getEpiSodeApiVos() {
        return epiSodeApiVos;
    }

    public void setEpiSodeApiVos(ArrayList<EpiSodeApiVosBean> epiSodeApiVos) {
        this.epiSodeApiVos = epiSodeApiVos;
    }
}
