// Stand-in for BDLocation of the Baidu location SDK: one location fix, of which the app reads the
// address text and the city.
package com.baidu.location;

public class BDLocation {
    private String addrStr;
    private String city;

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
