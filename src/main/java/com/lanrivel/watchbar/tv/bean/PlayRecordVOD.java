/*
 * A RecommendVOD with one extra String, playRecordId; it inherits all other fields and accessors
 * unchanged.
 */
package com.lanrivel.watchbar.tv.bean;

public class PlayRecordVOD extends RecommendVOD {

    private String playRecordId;

    public String getPlayRecordId() {
        return playRecordId;
    }

    public void setPlayRecordId(String playRecordId) {
        this.playRecordId = playRecordId;
    }
}
