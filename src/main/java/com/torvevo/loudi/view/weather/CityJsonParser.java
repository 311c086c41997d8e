/*
 * Turns a JSON array of city objects, each with "name", "en" and "code" strings, into WeatherCity
 * beans in array order. On any error it prints the trace and returns the cities read so far, so
 * the result is never null.
 */
package com.torvevo.loudi.view.weather;

import com.torvevo.loudi.bean.WeatherCity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityJsonParser {
	
	public static List<WeatherCity> parseCityData(String jsonData) {
		List<WeatherCity> cityes = new ArrayList<WeatherCity>();
		try {
			JSONArray array = new JSONArray(jsonData);
			for(int i = 0; i < array.length(); i++){
				WeatherCity city = new WeatherCity();
				JSONObject obj = array.getJSONObject(i);
				city.setCityName(obj.getString("name"));
				city.setEncityName(obj.getString("en"));
				city.setCityCode(obj.getString("code"));
				cityes.add(city);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityes;
	}
}
