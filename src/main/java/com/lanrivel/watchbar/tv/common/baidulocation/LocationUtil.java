/*
 * Applies one fixed set of Baidu location options to a given LocationClient. Call it on the client
 * before locations are requested.
 */
package com.lanrivel.watchbar.tv.common.baidulocation;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位参数
 */
public class LocationUtil {

    /**
     * 需要地址信息（城市用于查天气），百度经纬度坐标，每 5 秒定位一次
     */
    public static void initLocation(LocationClient mLocationClient) {
        LocationClientOption option = new LocationClientOption();
        // bd09ll is Baidu's own latitude/longitude system, so the coordinates are not plain WGS84.
        option.setCoorType("bd09ll");
        // Interval in milliseconds between location requests.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }
}
