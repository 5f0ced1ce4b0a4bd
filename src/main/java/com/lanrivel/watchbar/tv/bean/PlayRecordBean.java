/*
 * Extends TextBean with a total count and a list of PlayRecordVOD reached through
 * getData().getPlayRecords(). Each element is a RecommendVOD with a playRecordId added, so items
 * can be passed wherever a RecommendVOD is expected.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.util.ArrayList;

public class PlayRecordBean extends TextBean {
    private int total;
    private PlayRecordData data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public PlayRecordData getData() {
        return data;
    }

    public void setData(PlayRecordData data) {
        this.data = data;
    }

    public class PlayRecordData {
        private ArrayList<PlayRecordVOD> playRecords;

        public ArrayList<PlayRecordVOD> getPlayRecords() {
            return playRecords;
        }

        public void setPlayRecords(ArrayList<PlayRecordVOD> playRecords) {
            this.playRecords = playRecords;
        }
    }
}
