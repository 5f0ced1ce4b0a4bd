/*
 * One order as read from the server: id and creation date, four status strings, the ordered Goods
 * and its logistics history. payStatus, deliveryStatus, receivingState and vipLogisticsInfos have
 * only getters, so callers can read them but not replace them. id, createDate, orderStatus and
 * goods also have setters. The statuses are strings, so they must be compared with equals against
 * the server's codes.
 */
package com.lanrivel.watchbar.tv.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单，经 Intent 传给物流页，所以可序列化；vipLogisticsInfos 为物流记录
 */
public class Order implements Serializable {
    private String id;
    private String createDate;
    private String payStatus;
    private String deliveryStatus;
    private String receivingState;
    private String orderStatus;
    private GoodsInfo.GoodsBean.Goods goods;
    private ArrayList<VipLogisticsInfo> vipLogisticsInfos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getReceivingState() {
        return receivingState;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public GoodsInfo.GoodsBean.Goods getGoods() {
        return goods;
    }

    public void setGoods(GoodsInfo.GoodsBean.Goods goods) {
        this.goods = goods;
    }

    public ArrayList<VipLogisticsInfo> getVipLogisticsInfos() {
        return vipLogisticsInfos;
    }

    /**
     * 一条物流记录：时间和内容
     */
    public static class VipLogisticsInfo implements Serializable {
        private String recvTime;
        /**
         * Stored as given; the records keep the order the response supplied, and nothing here
         * sorts them by recvTime.
         */
        private String logisticsInfo;

        public String getRecvTime() {
            return recvTime;
        }

        public void setRecvTime(String recvTime) {
            this.recvTime = recvTime;
        }

        public String getLogisticsInfo() {
            return logisticsInfo;
        }

        public void setLogisticsInfo(String logisticsInfo) {
            this.logisticsInfo = logisticsInfo;
        }
    }
}
