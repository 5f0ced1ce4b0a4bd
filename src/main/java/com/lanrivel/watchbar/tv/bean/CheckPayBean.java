/*
 * Carries three int values and a list of EpiSodeApiVosBean directly on the bean, not under a
 * nested data object as most sibling beans do, and declares Serializable on top of TextBean.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckPayBean extends TextBean implements Serializable {

    /**
     * These are plain ints with no range check: the setters store any value, and an unset field
     * reads as 0.
     */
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

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by every
     * holder of this bean.
     */
    public ArrayList<EpiSodeApiVosBean> getEpiSodeApiVos() {
        return epiSodeApiVos;
    }

    public void setEpiSodeApiVos(ArrayList<EpiSodeApiVosBean> epiSodeApiVos) {
        this.epiSodeApiVos = epiSodeApiVos;
    }
}
