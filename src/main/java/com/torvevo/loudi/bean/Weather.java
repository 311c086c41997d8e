/*
 * Carries one city's weather for display: current conditions, advice in brief and detailed forms,
 * and a six-day forecast. Forecast values live in parallel arrays indexed by day, starting at 0.
 * The indexed setters go through put, which drops out-of-range indexes, and the numbered getters
 * read fixed slots. Dates are handled differently, through seven slots written by numbered
 * setters. Every value is an unparsed String, and a slot that was never set reads back as null.
 */
package com.torvevo.loudi.bean;

import java.io.Serializable;

/**
 * 天气:实况、生活指数和未来六天预报。预报按下标 0 到 5 写入(setTemp(i, ..) 等),
 * 读时用 getTemp1() 到 getTemp6();date0 是预报第一天的原始日期,date1 到 date6 是格式化后的六天日期。
 */
public class Weather implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Sizes the forecast arrays, but the numbered getters address slots 0 to 5 and date slots 0 to
     * 6 directly, so a smaller value would make those getters throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final int DAYS = 6;
    /**
     * The current-condition and advice fields are plain strings, stored and returned unchanged.
     */
    private String city;
    private String now_text;
    private String now_temp;
    private String now_wind_direction;
    private String now_wind_scale;
    private String humidity;
    private String air_quality;
    private String dressing_brief;
    private String dressing_details;
    private String uv_brief;
    private String uv_details;
    private String car_washing_brief;
    private String car_washing_details;
    private String travel_brief;
    private String travel_detail;
    private String flu_brief;
    private String flu_details;
    private String sport_brief;
    private String sport_details;

    /**
     * The five forecast arrays share one index, so temp[i], mintemp[i], wind[i], code[i] and
     * week[i] all belong to the same day.
     */
    private String[] temp = new String[DAYS];
    private String[] mintemp = new String[DAYS];
    private String[] wind = new String[DAYS];
    private String[] code = new String[DAYS];
    private String[] week = new String[DAYS];
    /**
     * One slot more than the forecast arrays: index 0 is written by setDate0, and indexes 1 to 6
     * by setDate1 to setDate6.
     */
    private String[] date = new String[DAYS + 1];

    /** 下标超出六天的预报不保存 */
    private static void put(String[] days, int i, String value) {
        // Out-of-range writes are ignored without error. setTemp(6, "30") or setTemp(-1, "30")
        // changes nothing, while setTemp(0, "30") makes getTemp1() return "30".
        if (i >= 0 && i < days.length) {
            days[i] = value;
        }
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getNow_text() {
        return now_text;
    }

    public void setNow_text(String now_text) {
        this.now_text = now_text;
    }

    public String getNow_temp() {
        return now_temp;
    }

    public void setNow_temp(String now_temp) {
        this.now_temp = now_temp;
    }

    public String getNow_wind_direction() {
        return now_wind_direction;
    }

    public void setNow_wind_direction(String now_wind_direction) {
        this.now_wind_direction = now_wind_direction;
    }

    public String getNow_wind_scale() {
        return now_wind_scale;
    }

    public void setNow_wind_scale(String now_wind_scale) {
        this.now_wind_scale = now_wind_scale;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getAir_quality() {
        return air_quality;
    }

    public void setAir_quality(String air_quality) {
        this.air_quality = air_quality;
    }

    public String getDressing_brief() {
        return dressing_brief;
    }

    public void setDressing_brief(String dressing_brief) {
        this.dressing_brief = dressing_brief;
    }

    public String getDressing_details() {
        return dressing_details;
    }

    public void setDressing_details(String dressing_details) {
        this.dressing_details = dressing_details;
    }

    public String getUv_brief() {
        return uv_brief;
    }

    public void setUv_brief(String uv_brief) {
        this.uv_brief = uv_brief;
    }

    /**
     * Has a setter but no getter, so uv_details cannot be read through this class.
     */
    public void setUv_details(String uv_details) {
        this.uv_details = uv_details;
    }

    public String getCar_washing_brief() {
        return car_washing_brief;
    }

    public void setCar_washing_brief(String car_washing_brief) {
        this.car_washing_brief = car_washing_brief;
    }

    public String getCar_washing_details() {
        return car_washing_details;
    }

    public void setCar_washing_details(String car_washing_details) {
        this.car_washing_details = car_washing_details;
    }

    public String getTravel_brief() {
        return travel_brief;
    }

    public void setTravel_brief(String travel_brief) {
        this.travel_brief = travel_brief;
    }

    public String getTravel_detail() {
        return travel_detail;
    }

    public void setTravel_detail(String travel_detail) {
        this.travel_detail = travel_detail;
    }

    public String getFlu_brief() {
        return flu_brief;
    }

    public void setFlu_brief(String flu_brief) {
        this.flu_brief = flu_brief;
    }

    public String getFlu_details() {
        return flu_details;
    }

    public void setFlu_details(String flu_details) {
        this.flu_details = flu_details;
    }

    public String getSport_brief() {
        return sport_brief;
    }

    public void setSport_brief(String sport_brief) {
        this.sport_brief = sport_brief;
    }

    public String getSport_details() {
        return sport_details;
    }

    public void setSport_details(String sport_details) {
        this.sport_details = sport_details;
    }

    public void setTemp(int i, String value) {
        // i counts from 0 while the getters count from 1, so the value for day i is read back
        // through the getter numbered i+1.
        put(temp, i, value);
    }

    public String getTemp1() {
        // Null until setTemp(0, ..) has run.
        return temp[0];
    }

    public String getTemp2() {
        return temp[1];
    }

    public String getTemp3() {
        return temp[2];
    }

    public String getTemp4() {
        return temp[3];
    }

    public String getTemp5() {
        return temp[4];
    }

    public String getTemp6() {
        return temp[5];
    }

    public void setMinTemp(int i, String value) {
        // Uses the same zero-based index as setTemp, so mintemp[i] belongs to the same day as
        // temp[i].
        put(mintemp, i, value);
    }

    public String getMintemp1() {
        return mintemp[0];
    }

    public String getMintemp2() {
        return mintemp[1];
    }

    public String getMintemp3() {
        return mintemp[2];
    }

    public String getMintemp4() {
        return mintemp[3];
    }

    public String getMintemp5() {
        return mintemp[4];
    }

    public String getMintemp6() {
        return mintemp[5];
    }

    public void setWind(int i, String value) {
        // Zero-based, like the other indexed setters.
        put(wind, i, value);
    }

    public String getWind1() {
        return wind[0];
    }

    public String getWind2() {
        return wind[1];
    }

    public String getWind3() {
        return wind[2];
    }

    public String getWind4() {
        return wind[3];
    }

    public String getWind5() {
        return wind[4];
    }

    public String getWind6() {
        return wind[5];
    }

    public void setCode(int i, String value) {
        // Stored as given; nothing here maps these values to text or icons.
        put(code, i, value);
    }

    public String getCode1() {
        return code[0];
    }

    public String getCode2() {
        return code[1];
    }

    public String getCode3() {
        return code[2];
    }

    public String getCode4() {
        return code[3];
    }

    public String getCode5() {
        return code[4];
    }

    public String getCode6() {
        return code[5];
    }

    public void setWeek(int i, String value) {
        // Zero-based: getWeek1() reads what setWeek(0, ..) stored.
        put(week, i, value);
    }

    public String getWeek1() {
        return week[0];
    }

    public String getWeek2() {
        return week[1];
    }

    public String getWeek3() {
        return week[2];
    }

    public String getWeek4() {
        return week[3];
    }

    public String getWeek5() {
        return week[4];
    }

    public String getWeek6() {
        return week[5];
    }

    public String getDate0() {
        // Index 0 lies outside the 1 to 6 numbering that the other forecast getters use.
        return date[0];
    }

    public void setDate0(String date0) {
        // The date setters write the array directly and skip put, which works because each one
        // uses a fixed index inside the seven slots.
        this.date[0] = date0;
    }

    public String getDate1() {
        return date[1];
    }

    public void setDate1(String date1) {
        this.date[1] = date1;
    }

    public String getDate2() {
        return date[2];
    }

    public void setDate2(String date2) {
        this.date[2] = date2;
    }

    public String getDate3() {
        return date[3];
    }

    public void setDate3(String date3) {
        this.date[3] = date3;
    }

    public String getDate4() {
        return date[4];
    }

    public void setDate4(String date4) {
        this.date[4] = date4;
    }

    public String getDate5() {
        return date[5];
    }

    public void setDate5(String date5) {
        this.date[5] = date5;
    }

    public String getDate6() {
        // Index 6 exists only because date has DAYS + 1 slots.
        return date[6];
    }

    public void setDate6(String date6) {
        this.date[6] = date6;
    }

}
