/*
 * Maps the shipping-address response, where data is the address list, and defines Indent: one
 * address with receiver name, phone, detail address, four Region levels and a checked flag.
 * Because Indent is an inner class, each instance holds a reference to an IndentInfo, and Java
 * serialization of an Indent also writes that enclosing object. The no-argument setAllAddress
 * builds the full address from the regions and the detail text. The one-argument overload stores
 * whatever string it is given, so the two can disagree.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收货地址列表：data 为地址
 */
public class IndentInfo extends TextBean {
    private ArrayList<Indent> data;

    public ArrayList<Indent> getData() {
        return data;
    }

    public void setData(ArrayList<Indent> data) {
        this.data = data;
    }

    /**
     * 一个收货地址，经 Intent 传递，所以可序列化。Inner, not static: callers create it with
     * new IndentInfo().new Indent(). allAddress is the region names followed by the detail address.
     */
    public class Indent implements Serializable {
        private String id;
        private String recvname;
        private String recvphone;
        private String address;
        private String allAddress;
        private Region province;
        private Region city;
        private Region district;
        private Region street;
        /**
         * Nothing in this class keeps only one address checked at a time.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRecvname() {
            return recvname;
        }

        public void setRecvname(String recvname) {
            this.recvname = recvname;
        }

        public String getRecvphone() {
            return recvphone;
        }

        public void setRecvphone(String recvphone) {
            this.recvphone = recvphone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAllAddress() {
            return allAddress;
        }

        public void setAllAddress(String allAddress) {
            this.allAddress = allAddress;
        }

        /**
         * Rebuilds allAddress from the region names and the detail address. A region that is
         * missing, has no name or has the placeholder id "1" is left out.
         */
        public void setAllAddress() {
            // Names are joined with no separator. Example: province "Jiangsu", a city with id "1",
            // district null, street "Xinjie" and address "No.5" gives "JiangsuXinjieNo.5".
            this.allAddress = regionName(province) + regionName(city) + regionName(district)
                    + regionName(street) + (address == null ? "" : address);
        }

        private String regionName(Region region) {
            // The null test on region comes first, so getName is never called on null; "1".equals
            // lets a null id count as a real region.
            if (region != null && region.getName() != null && !"1".equals(region.getId())) {
                return region.getName();
            }
            // Returning an empty string rather than null stops the concatenation from inserting
            // the text "null".
            return "";
        }

        public Region getProvince() {
            return province;
        }

        public void setProvince(Region province) {
            this.province = province;
        }

        public Region getCity() {
            return city;
        }

        public void setCity(Region city) {
            this.city = city;
        }

        public Region getDistrict() {
            return district;
        }

        public void setDistrict(Region district) {
            this.district = district;
        }

        public Region getStreet() {
            return street;
        }

        public void setStreet(Region street) {
            this.street = street;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
