/*
 * Row built in memory with all three values at once; date, name and amount are display strings
 * that can be replaced later through the setters.
 */
package com.lanrivel.watchbar.tv.bean;

/**
 * 消费记录列表的一行
 */
public class ExpenseRecord {
    private String date;
    private String name;
    private String money;

    public ExpenseRecord(String date, String name, String money) {
        this.date = date;
        this.name = name;
        this.money = money;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
