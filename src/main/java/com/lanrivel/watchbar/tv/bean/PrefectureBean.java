/*
 * Extends TextBean with a total count and a PrefectureData holding a background image string, a
 * template code and a list of RecommendVOD items. Callers read getData() and then the three
 * getters, none of which checks for null.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.util.ArrayList;

public class PrefectureBean extends TextBean {

    private int total;
    private PrefectureData data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public PrefectureData getData() {
        return data;
    }

    public void setData(PrefectureData data) {
        this.data = data;
    }

    /**
     * PrefectureData itself extends TextBean, so the nested object carries its own copy of every
     * member TextBean defines, separate from the outer bean's.
     */
    public class PrefectureData extends TextBean {
        private String bgImage;
        private String templateCode;
        private ArrayList<RecommendVOD> contents;


        public String getBgImage() {
            return bgImage;
        }

        public void setBgImage(String bgImage) {
            this.bgImage = bgImage;
        }

        public String getTemplateCode() {
            return templateCode;
        }

        public void setTemplateCode(String templateCode) {
            this.templateCode = templateCode;
        }


        public ArrayList<RecommendVOD> getContents() {
            return contents;
        }

        public void setContents(ArrayList<RecommendVOD> contents) {
            this.contents = contents;
        }

    }
}
