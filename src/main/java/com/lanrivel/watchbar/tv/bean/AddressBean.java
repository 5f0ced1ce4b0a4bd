/*
 * Extends TextBean with a list of Region objects, reached through getData().getAreas(). It
 * overrides isExpire so that age is measured from the inherited mCreateTime.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.util.ArrayList;

public class AddressBean extends TextBean {

    private Areas data;


    public Areas getData() {
        return data;
    }

    public void setData(Areas data) {
        this.data = data;
    }

    // cached address data is valid for one day
    @Override
    public boolean isExpire() {
        // 24 * 60 * 60 * 1000 is 86,400,000 ms. The test is strict, so an age of exactly one day
        // still counts as fresh. mCreateTime must be in the same milliseconds as
        // System.currentTimeMillis().
        return System.currentTimeMillis() - mCreateTime > 24 * 60 * 60 * 1000;
    }

    public class Areas {
        private ArrayList<Region> areas;

        public ArrayList<Region> getAreas() {
            return areas;
        }

        public void setAreas(ArrayList<Region> areas) {
            this.areas = areas;
        }

    }
}
