/*
 * Response bean for the older home-page film list. Unlike most of the other beans, data is a list
 * of VOD2 items directly, next to a total count. Each VOD2 carries id, name, assetcode and a list
 * of CmsassetImgaes entries. Each entry pairs a type string, which tells landscape from portrait,
 * with a CmsPictureInfo whose wanxiangUrl is the picture address. To get a poster, walk
 * cmsAssetImgaes, pick the entry by type, then read getCmsPictureInfo().getWanxiangUrl(), checking
 * for null at each step.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 旧版首页的影片列表：data 为影片
 */
public class VODEntity extends TextBean {
    /**
     * Reported separately from data, so it need not equal data.size().
     */
    private int total;
    private ArrayList<VOD2> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<VOD2> getData() {
        return data;
    }

    public void setData(ArrayList<VOD2> data) {
        this.data = data;
    }

    /**
     * 旧版影片：图片在 cmsAssetImgaes 中，type 区分横图和竖图
     */
    public static class VOD2 implements Serializable {
        private String id;
        private String name;
        private String assetcode;
        /**
         * Null or empty means there are no pictures. Nothing here prevents two entries of the same
         * type, so pick the first match.
         */
        private ArrayList<CmsassetImgaes> cmsAssetImgaes;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAssetcode() {
            return assetcode;
        }

        public void setAssetcode(String assetcode) {
            this.assetcode = assetcode;
        }

        public ArrayList<CmsassetImgaes> getCmsAssetImgaes() {
            return cmsAssetImgaes;
        }

        public void setCmsAssetImgaes(ArrayList<CmsassetImgaes> cmsAssetImgaes) {
            this.cmsAssetImgaes = cmsAssetImgaes;
        }

        public static class CmsassetImgaes implements Serializable {
            private String type;
            /**
             * Null when the entry has no picture details, so check it before reading wanxiangUrl.
             */
            private CmsPictureInfo cmsPictureInfo;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public CmsPictureInfo getCmsPictureInfo() {
                return cmsPictureInfo;
            }

            public void setCmsPictureInfo(CmsPictureInfo cmsPictureInfo) {
                this.cmsPictureInfo = cmsPictureInfo;
            }
        }

        public static class CmsPictureInfo implements Serializable {
            private String wanxiangUrl;

            public String getWanxiangUrl() {
                return wanxiangUrl;
            }

            public void setWanxiangUrl(String wanxiangUrl) {
                this.wanxiangUrl = wanxiangUrl;
            }
        }
    }
}
