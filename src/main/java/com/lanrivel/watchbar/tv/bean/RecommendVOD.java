/*
 * Describes one content item: id, name, content sum, score and count strings, an int source type,
 * a String classification, two image fields each with a cdn-prefixed twin, and an isChecked flag.
 * PlayRecordVOD extends it, and DetailRecommendBean and PrefectureBean hold lists of it.
 */
package com.lanrivel.watchbar.tv.bean;

public class RecommendVOD {
    private String id;
    private String name;
    private String contentSum;
    //评分
    private String scores;
    /**
     * An int that defaults to 0; no values are defined in this class.
     */
    private int srcType;
    //内容类型
    private String contentClassify;
    private String sumNum;
    private String isNew;
    /**
     * Nothing here sets isChecked, so it defaults to false. setChecked and isChecked give it
     * JavaBeans-style boolean accessors under the property name checked.
     */
    private boolean isChecked;

    public String getContentSum() {
        return contentSum;
    }

    public void setContentSum(String contentSum) {
        this.contentSum = contentSum;
    }

    public String getSumNum() {
        return sumNum;
    }

    public void setSumNum(String sumNum) {
        this.sumNum = sumNum;
    }

    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    private String cdnBreadthImg;
    private String breadthImg;
    private String cdnLengthImg;
    private String lengthImg;

    /**
     * getCdnBreadthImg and getCdnLengthImg are private, so outside code can set the CDN images but
     * can only read breadthImg and lengthImg.
     */
    private String getCdnBreadthImg() {
        return cdnBreadthImg;
    }

    public String getBreadthImg() {
        return breadthImg;
    }

    private String getCdnLengthImg() {
        return cdnLengthImg;
    }


    public String getLengthImg() {
        return lengthImg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsNew() {
        return isNew;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setBreadthImg(String breadthImg) {
        this.breadthImg = breadthImg;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public void setLengthImg(String lengthImg) {
        this.lengthImg = lengthImg;
    }

    public void setCdnBreadthImg(String cdnBreadthImg) {
        this.cdnBreadthImg = cdnBreadthImg;
    }

    public void setCdnLengthImg(String cdnLengthImg) {
        this.cdnLengthImg = cdnLengthImg;
    }

    public int getSrcType() {
        return srcType;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    public String getContentClassify() {
        return contentClassify;
    }


    public void setContentClassify(String contentClassify) {
        this.contentClassify = contentClassify;
    }
}
