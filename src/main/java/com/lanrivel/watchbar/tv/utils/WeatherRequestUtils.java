/*
 * Fetches the weather for a city asynchronously and shows it in a TextView. OkHttp runs the
 * request on its own thread. onResponse parses the XML through WeatherUtil and closes the
 * response, then moves to the activity's UI thread to set the text and stop the location client.
 * After a failed request, neither the text nor the location client is touched.
 */
package com.lanrivel.watchbar.tv.utils;

import android.app.Activity;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.lanrivel.m_base.constant.BaseMyConfigConstant;
import com.lanrivel.watchbar.tv.bean.WeatherInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 按城市请求天气（XML，WeatherUtil 解析），结果显示在首页的天气文字上
 */
public class WeatherRequestUtils {

    // 天气接口与其他接口一样走服务器地址设置
    private static final String WEATHER_URL = BaseMyConfigConstant.SERVER_URL + "WeatherApi";

    /**
     * One client is shared by all calls, so its connection pool and threads are reused.
     */
    private static OkHttpClient client = new OkHttpClient();

    public static void requestWeather(String city, final LocationClient mLocationClient, final Activity activity,
                                      final TextView hk_tv_main_weather) {
        // addQueryParameter percent-encodes the city, so any characters in the name are carried
        // safely in the URL.
        HttpUrl url = HttpUrl.parse(WEATHER_URL).newBuilder().addQueryParameter("city", city).build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final WeatherInfo weatherInfo;
                try {
                    weatherInfo = WeatherUtil.handleWeatherResponse(response.body().byteStream());
                } finally {
                    // Parsing must finish before close, because the stream belongs to the response
                    // body. finally closes the response even when parsing throws.
                    response.close();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing temperature leaves the previous text in place. The quality,
                        // with two leading spaces, is appended only when it is present.
                        if (weatherInfo.getTemperature() != null) {
                            String quality = weatherInfo.getQuality() == null ? "" : "  " + weatherInfo.getQuality();
                            hk_tv_main_weather.setText(weatherInfo.getCity() + "  " + weatherInfo.getTemperature() + "℃" + quality);
                        }
                        // 天气只请求一次，拿到后不再需要定位
                        if (mLocationClient.isStarted()) {
                            mLocationClient.stop();
                        }
                    }
                });
            }
        });
    }
}
