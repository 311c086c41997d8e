/*
 * Holds one weather background image entry: its URL, order, id and gap time, all kept as strings.
 * It also holds a list of further entries of the same type, so one object can carry a whole image
 * list. It has only getters and setters and no logic.
 */
package com.torvevo.loudi.view.weather.model;

import java.util.List;

public class WeatherImgBackground {

	private String img_url;
	private String weather_imgOrder;
	private String imgId;
	private String weatherGaptime;
	/**
	 * Nested entries of this same type; null until set.
	 */
	private List<WeatherImgBackground> weatherimglist;

	public List<WeatherImgBackground> getWeatherimglist() {
		return weatherimglist;
	}

	public void setWeatherimglist(List<WeatherImgBackground> weatherimglist) {
		this.weatherimglist = weatherimglist;
	}

	public String getImgId() {
		return imgId;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getWeather_imgOrder() {
		return weather_imgOrder;
	}

	public void setWeather_imgOrder(String weather_imgOrder) {
		this.weather_imgOrder = weather_imgOrder;
	}

	public String getWeatherGaptime() {
		return weatherGaptime;
	}

	public void setWeatherGaptime(String weatherGaptime) {
		this.weatherGaptime = weatherGaptime;
	}
	
}
