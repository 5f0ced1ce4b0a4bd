/*
 * Maps the points-mall goods response through three levels: GoodsInfo holds data, GoodsBean holds
 * the list, and each Goods describes one item with an id, goods code, name, intro, small image
 * address and points price. Order also holds a Goods, so changing its fields changes what order
 * data carries. Each nested class is static and Serializable, so a single Goods can be built
 * without outer instances and passed on its own.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 积分商品列表：data.goods
 */
public class GoodsInfo extends TextBean {
    private GoodsBean data;

    public GoodsBean getData() {
        return data;
    }

    public void setData(GoodsBean data) {
        this.data = data;
    }

    public static class GoodsBean implements Serializable {
        private ArrayList<Goods> goods;

        public ArrayList<Goods> getGoods() {
            return goods;
        }

        public void setGoods(ArrayList<Goods> goods) {
            this.goods = goods;
        }

        /**
         * 积分商品，经 Intent 传给确认订单页，所以可序列化；creditsCount 为所需积分
         */
        public static class Goods implements Serializable {
            private String id;
            private String goodsCode;
            private String name;
            private String intro;
            private String smallurl;
            /**
             * An int count of points, e.g. 500 means the item costs 500 points; no check keeps it
             * non-negative.
             */
            private int creditsCount;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getGoodsCode() {
                return goodsCode;
            }

            public void setGoodsCode(String goodsCode) {
                this.goodsCode = goodsCode;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getSmallurl() {
                return smallurl;
            }

            public void setSmallurl(String smallurl) {
                this.smallurl = smallurl;
            }

            public int getCreditsCount() {
                return creditsCount;
            }

            public void setCreditsCount(int creditsCount) {
                this.creditsCount = creditsCount;
            }
        }
    }
}
