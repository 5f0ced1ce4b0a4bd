/*
 * Extends TextBean with a list of PlayTime entries reached through getData().getPalyTimes(). Each
 * entry pairs a playRecordId String with two ints, number and time.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.util.ArrayList;

public class PlayTimeBean extends TextBean {

    private PlayTimeData data;
    private int total;

    public PlayTimeData getData() {
        return data;
    }

    public void setData(PlayTimeData data) {
        this.data = data;
    }

    public class PlayTimeData {
        private ArrayList<PlayTime> palyTimes;

        public ArrayList<PlayTime> getPalyTimes() {
            return palyTimes;
        }

        public void setPalyTimes(ArrayList<PlayTime> palyTimes) {
            this.palyTimes = palyTimes;
        }

        /**
         * Nested two levels deep as non-static inner classes, so each PlayTime holds a reference
         * to its PlayTimeData, which in turn holds one to its PlayTimeBean.
         */
        public class PlayTime {
            private int number;
            private String playRecordId;
            /**
             * The unit is not fixed by this class: it is a plain int that defaults to 0.
             */
            private int time;

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public String getPlayRecordId() {
                return playRecordId;
            }

            public void setPlayRecordId(String playRecordId) {
                this.playRecordId = playRecordId;
            }

            public int getTime() {
                return time;
            }

            public void setTime(int time) {
                this.time = time;
            }
        }

    }
}
