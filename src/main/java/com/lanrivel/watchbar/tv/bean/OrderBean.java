/*
 * Maps the order list response: total is a separate count and data.orders is the list of Order.
 * Orders are reached through getData().getOrders(), checking each level for null, and nothing here
 * keeps total equal to the list size.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的订单：data.orders
 */
public class OrderBean extends TextBean {
    private int total;
    private Orders data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public Orders getData() {
        return data;
    }

    public void setData(Orders data) {
        this.data = data;
    }

    public static class Orders implements Serializable {
        private ArrayList<Order> orders;

        public ArrayList<Order> getOrders() {
            return orders;
        }

        public void setOrders(ArrayList<Order> orders) {
            this.orders = orders;
        }
    }
}
