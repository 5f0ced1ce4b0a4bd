/*
 * Plain holder for one weather reading: city, update time, temperature and air quality, all as
 * strings. Unlike most of the beans around it, it does not implement Serializable.
 */
package com.lanrivel.watchbar.tv.bean;

/**
 * 天气信息（WeatherUtil 从天气接口的 XML 解析）
 */
public class WeatherInfo {

    private String city;// 城市
    private String updateTime;// 更新时间
    private String temperature;// 温度
    private String quality;// 空气质量

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }
}
