/*
 * Both methods have empty bodies, so an instance that is not overridden ignores every location
 * result and hotspot message it receives.
 */
package com.lanrivel.watchbar.tv.listener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 百度定位回调的空实现，使用时只重写需要的回调
 */
public class MyBDLocationListener implements BDLocationListener {

    @Override
    public void onReceiveLocation(BDLocation location) {
    }

    /**
     * 连接的 wifi 热点信息回调
     */
    public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }
}
