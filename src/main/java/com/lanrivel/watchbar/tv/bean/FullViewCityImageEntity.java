/*
 * Maps the panorama list response: the outer TextBean holds a total and a DataBean, which carries
 * the image list and the list of filter tags. TagsBean has a no-argument constructor and a
 * three-argument one, so tags can also be built locally with id, sort and name in that order.
 * Every nested type is static and Serializable, and all accessors are plain reads and writes.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 全景图片列表：data.images 为图片，data.tags 为筛选标签
 */
public class FullViewCityImageEntity extends TextBean {
    /**
     * A separate count from the response; nothing here keeps it equal to the size of the images
     * list.
     */
    private int total;
    private DataBean data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private ArrayList<FullViewImageBean> images;
        private ArrayList<TagsBean> tags;

        public ArrayList<FullViewImageBean> getImages() {
            return images;
        }

        public void setImages(ArrayList<FullViewImageBean> images) {
            this.images = images;
        }

        public ArrayList<TagsBean> getTags() {
            return tags;
        }

        public void setTags(ArrayList<TagsBean> tags) {
            this.tags = tags;
        }

        public static class TagsBean implements Serializable {
            private String id;
            /**
             * An int so tags can be ordered numerically; nothing in this class sorts them.
             */
            private int sort;
            private String name;

            public TagsBean() {
            }

            public TagsBean(String id, int sort, String name) {
                this.id = id;
                this.sort = sort;
                this.name = name;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
