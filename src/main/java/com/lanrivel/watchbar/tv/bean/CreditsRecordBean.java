/*
 * data holds a credits count kept as a String, plus two lists: CreditsRecordHis entries with
 * month, count and countInfo, and CreditsRecordThis entries with addSubtractCount, info and month.
 * Callers walk getData() and then the list getters. Nothing is computed here, and every field is
 * null until set.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.io.Serializable;
import java.util.ArrayList;

public class CreditsRecordBean extends TextBean implements Serializable {

    private CreditsRecordData data;


    public CreditsRecordData getData() {
        return data;
    }

    public void setData(CreditsRecordData data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so each instance holds a reference to its enclosing
     * CreditsRecordBean. The two record classes below are nested one level deeper, so each of them
     * holds a CreditsRecordData.
     */
    public class CreditsRecordData {

        private ArrayList<CreditsRecordHis> hisMonth;
        /**
         * Kept as a String, so any arithmetic needs parsing by the caller, which must handle null
         * or non-numeric text.
         */
        private String creditsCount;
        private ArrayList<CreditsRecordThis> thisMonth;

        public ArrayList<CreditsRecordHis> getHisMonth() {
            return hisMonth;
        }

        public void setHisMonth(ArrayList<CreditsRecordHis> hisMonth) {
            this.hisMonth = hisMonth;
        }

        public String getCreditsCount() {
            return creditsCount;
        }

        public void setCreditsCount(String creditsCount) {
            this.creditsCount = creditsCount;
        }

        public ArrayList<CreditsRecordThis> getThisMonth() {
            return thisMonth;
        }

        public void setThisMonth(ArrayList<CreditsRecordThis> thisMonth) {
            this.thisMonth = thisMonth;
        }


        public class CreditsRecordHis implements Serializable {
            private String month;
            private String count;
            private String countInfo;

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getCountInfo() {
                return countInfo;
            }

            public void setCountInfo(String countInfo) {
                this.countInfo = countInfo;
            }
        }

        public class CreditsRecordThis implements Serializable {

            /**
             * Stored as text and never parsed here, so a caller that sums entries must convert
             * each value itself.
             */
            private String addSubtractCount;
            private String info;
            private String month;

            public String getAddSubtractCount() {
                return addSubtractCount;
            }

            public void setAddSubtractCount(String addSubtractCount) {
                this.addSubtractCount = addSubtractCount;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }
        }

    }
}
