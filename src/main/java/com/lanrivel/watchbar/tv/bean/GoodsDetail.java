package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.io.Serializable;

/**
 * Declares Serializable, but the inner GoodsDetailBean does not, so serializing an instance with
 * data set fails.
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
    public class GoodsDetailBean {

        private GoodsInfo.GoodsBean.Goods goods;

        public GoodsInfo.GoodsBean.Goods getGoods() {
            return goods;
        }

        public void setGoods(GoodsInfo.GoodsBean.Goods goods) {
            this.goods = goods;
        }

    }
}
