/*
 * Starts a location client, records the located city and triggers one weather request that fills
 * the given TextView. requestLocationPermission calls initBaiDuLocation only when the permission
 * check returns true. initBaiDuLocation registers a listener and starts the client, and
 * removeLocationListener undoes both. The listener, the city and the once-only flag are static, so
 * every caller in the process shares them.
 */
package com.lanrivel.watchbar.tv.utils;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.watchbar.tv.common.baidulocation.LocationUtil;
import com.lanrivel.watchbar.tv.common.permission.PermissionsCheckerUtil;
import com.lanrivel.watchbar.tv.listener.MyBDLocationListener;

public class LocationUtils {
    // ==========================实时定位===========================
    static BDLocationListener myListener;
    /**
     * Cleared after the first weather request; nothing in this class sets it back to true.
     */
    static boolean canRequestWeather = true;
    /**
     * The last located city, which lets the hotspot callback request weather without a new fix.
     */
    static String city = null;

    /** 最开始请求定位权限 */
    public static void requestLocationPermission(final LocationClient mLocationClient, final Activity activity,
                                                 final TextView hk_tv_main_weather) {
        String[] permissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE };

        boolean isThrough = PermissionsCheckerUtil.chechPermission(activity, permissions);
        if (isThrough) {
            initBaiDuLocation(mLocationClient, activity,hk_tv_main_weather);
        }
    }

    /** 初始化定位 */
    public static void initBaiDuLocation(final LocationClient mLocationClient, final Activity activity,
                                         final TextView hk_tv_main_weather) {
        myListener = new MyBDLocationListener() {
            // 定位成功回调信息，设置相关消息
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    String addresslocation = location.getAddrStr();
                    // The city is read only when an address string exists, and it is saved under
                    // "city" in shared settings before the request.
                    if (addresslocation != null) {
                        String locate_city = location.getCity();
                        if (locate_city != null && canRequestWeather) {
                            city = locate_city;
                            Utils.saveSharedSetting(activity, null,
                                    "city", locate_city);
                            WeatherRequestUtils.requestWeather(locate_city, mLocationClient,
                                    activity,hk_tv_main_weather);// 天气请求
                            canRequestWeather = false;// 请求过一次天气信息，不在请求
                        }
                    }
                }
            }

            @Override
            public void onConnectHotSpotMessage(String connectWifiMac, int arg1) {
                // Relies on a city from an earlier location callback; while city is still null
                // this does nothing.
                if (city != null && canRequestWeather) {
                    WeatherRequestUtils.requestWeather(city, mLocationClient,
                            activity,hk_tv_main_weather);// 天气请求
                    canRequestWeather = false;// 请求过一次天气信息，不在请求
                }

            }

        };

        // The client is configured before the listener is registered, and start() comes last.
        LocationUtil.initLocation(mLocationClient);
        mLocationClient.registerLocationListener(myListener); // 注册监听函数
        mLocationClient.start();

    }

    public static void removeLocationListener(LocationClient mLocationClient) {
        if (mLocationClient != null) {
            // Failures while unregistering are swallowed so that the client is still stopped.
            try {
                mLocationClient.unRegisterLocationListener(myListener);
            } catch (Exception e) {
            }

            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }
    }

}
