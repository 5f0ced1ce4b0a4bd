/*
 * Reads a weather XML stream with a pull parser and copies the text of the city, updatetime, wendu
 * and quality elements into a new WeatherInfo. Elements are matched by name at any depth, and all
 * other elements are skipped.
 */
package com.lanrivel.watchbar.tv.utils;

import android.util.Xml;

import com.lanrivel.watchbar.tv.bean.WeatherInfo;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class WeatherUtil {

    public static WeatherInfo handleWeatherResponse(InputStream stream) {
        WeatherInfo weatherInfo = new WeatherInfo();
        try {
            XmlPullParser parser = Xml.newPullParser();// 获取 XmlPullParser 的实例
            parser.setInput(stream, "UTF-8");// 设置输入流 并指明编码方式

            String nodeName = "";
            // 获取事件类型
            int eventType = parser.getEventType();
            // 判断事件类型是否到了文档结束位置
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:// 获取节点的名字
                        nodeName = parser.getName();
                        // When a name occurs more than once, each later nextText() result
                        // overwrites the earlier value, so the last occurrence wins.
                        switch (nodeName) {
                            case "city":
                                // nextText(), 返回当前结束标签中的文本内容;
                                String city = parser.nextText();// 获取当前截取的节点文本值
                                weatherInfo.setCity(city);
                                break;

                            case "updatetime":
                                String updateTime = parser.nextText();
                                weatherInfo.setUpdateTime(updateTime);
                                break;
                            case "wendu":
                                String temperature = parser.nextText();
                                weatherInfo.setTemperature(temperature);
                                break;
                            case "quality":
                                String quality = parser.nextText();
                                weatherInfo.setQuality(quality);
                                break;
                        }
                        break;
                }
                // 在处理时, 事件类型也会随之变化, 通过 next() 方法来更新事件类型
                eventType = parser.next();
            }
        } catch (Exception e) {

        }

        // Parse errors are caught above, so the caller always gets an object, holding only the
        // fields read before the error.
        return weatherInfo;
    }
}
