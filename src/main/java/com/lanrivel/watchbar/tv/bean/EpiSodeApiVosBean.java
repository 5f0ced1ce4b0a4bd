/*
 * Serializable per-episode pricing. epiSode and discount have only getters, while isPay and price
 * can also be set by callers. For example, price 600 with discount 300 means 6.00 yuan normally
 * and 3.00 for VIP.
 */
package com.lanrivel.watchbar.tv.bean;

import java.io.Serializable;

/**
 * 一集的付费信息：isPay 1 收费；price 原价、discount VIP 价，单位为分
 */
public class EpiSodeApiVosBean implements Serializable {
    private int epiSode;
    private int isPay;
    private int price;
    private int discount;

    public int getEpiSode() {
        return epiSode;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getDiscount() {
        return discount;
    }
}
