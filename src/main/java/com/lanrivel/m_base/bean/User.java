/*
 * Serializable record of the logged-in user. Id, phone, name and password are read-only here,
 * while the expiry date, VIP flag and expired flag can change after loading.
 */
package com.lanrivel.m_base.bean;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class User implements Serializable {

    private String id;
    private String phone;
    private String username;
    private String passwd;
    // 会员到期日
    private String runOut;
    private boolean vRVIP;
    private boolean expired;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getUsername() {
        return username;
    }

    public String getPasswd() {
        return passwd;
    }

    public String getRunOut() {
        return runOut;
    }

    /**
     * Called from BaseActivity.setOverDatae to store a new expiry date on the current user.
     */
    public void setRunOut(String runOut) {
        this.runOut = runOut;
    }

    public boolean isvRVIP() {
        return vRVIP;
    }

    public void setvRVIP(boolean vRVIP) {
        this.vRVIP = vRVIP;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }
}
