/*
 * Response bean for sign-in records. The TextBean wrapper holds a SignInData whose list holds the
 * signed-in dates as strings.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 签到记录：data.list 为已签到的日期
 */
public class SignInBean extends TextBean {
    private SignInData data;

    public SignInData getData() {
        return data;
    }

    public void setData(SignInData data) {
        this.data = data;
    }

    public static class SignInData implements Serializable {
        /**
         * Stays null until it is set, so a response without the list leaves it null rather than
         * empty.
         */
        private ArrayList<String> list;

        public ArrayList<String> getList() {
            return list;
        }

        public void setList(ArrayList<String> list) {
            this.list = list;
        }
    }
}
