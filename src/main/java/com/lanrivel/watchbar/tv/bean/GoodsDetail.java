package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.io.Serializable;

/**
 * Declares Serializable, and so does the inner GoodsDetailBean, so an instance with data set can
 * be serialized.
 */
public class GoodsDetail extends TextBean implements Serializable {

    private GoodsDetailBean data;


    public GoodsDetailBean getData() {
        return data;
    }

    public void setData(GoodsDetailBean data) {
        this.data = data;
    }

    /**
     * Reuses the goods type nested in GoodsInfo instead of declaring its own.
     */
    public class GoodsDetailBean implements Serializable {

        private GoodsInfo.GoodsBean.Goods goods;

        public GoodsInfo.GoodsBean.Goods getGoods() {
            return goods;
        }

        public void setGoods(GoodsInfo.GoodsBean.Goods goods) {
            this.goods = goods;
        }

    }
}
