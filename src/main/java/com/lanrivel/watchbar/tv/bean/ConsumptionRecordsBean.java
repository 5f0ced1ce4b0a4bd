/*
 * Maps a purchase-history response in three nested levels: the outer TextBean holds data, data
 * holds the list, and each ConsumRecord holds a date, a description and an amount as strings. A
 * caller walks getData().getConsumptionRecords() and must allow for null at each level that was
 * never filled. The nested classes are static, so records can be built without an outer instance,
 * and all of them are Serializable.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消费记录：data.consumptionRecords
 */
public class ConsumptionRecordsBean extends TextBean {
    private ConsumptionRecords data;

    public ConsumptionRecords getData() {
        return data;
    }

    public void setData(ConsumptionRecords data) {
        this.data = data;
    }

    public static class ConsumptionRecords implements Serializable {
        private ArrayList<ConsumRecord> consumptionRecords;

        public ArrayList<ConsumRecord> getConsumptionRecords() {
            return consumptionRecords;
        }

        public void setConsumptionRecords(ArrayList<ConsumRecord> consumptionRecords) {
            this.consumptionRecords = consumptionRecords;
        }

        /**
         * 一条消费：日期、内容、金额
         */
        public static class ConsumRecord implements Serializable {
            private String createDate;
            private String info;
            /**
             * The amount arrives as text, so formatting or summing it needs parsing first.
             */
            private String money;

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }
    }
}
