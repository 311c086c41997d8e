/*
 * Holds a weather city's Chinese name, English name and city code as mutable strings, set one by
 * one through setters; each stays null until its setter is called.
 */
package com.torvevo.loudi.bean;

/**
 * 天气城市:中文名、英文名、城市代码。
 */
public class WeatherCity {

    private String cityName;
    private String encityName;
    private String cityCode;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setEncityName(String encityName) {
        this.encityName = encityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

}
