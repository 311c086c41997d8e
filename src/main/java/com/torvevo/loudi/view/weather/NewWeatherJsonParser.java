/*
 * Builds a Weather bean from a weather service reply in JSON. The bean is filled only when the
 * top-level status is "OK"; any other status returns null. From each entry of the weather array it
 * copies the current conditions, the air quality and six daily suggestions (dressing, UV, car
 * washing, travel, flu and sport), each with a brief and details text. It also copies per-day
 * forecast values indexed by day and a run of dates derived from the first forecast day.
 */
package com.torvevo.loudi.view.weather;

import android.util.Log;

import com.torvevo.loudi.utils.JSONArray;
import com.torvevo.loudi.utils.JSONObject;
import com.torvevo.loudi.utils.Utils;
import com.torvevo.loudi.bean.Weather;

import java.util.Date;
import java.util.List;

public class NewWeatherJsonParser {
	public static Weather parseWeatherData(String jsonData){
		Weather weather = null;
		try {
			weather = new Weather();
			JSONObject ro = new JSONObject(jsonData);
			if(ro.getString("status").equals("OK")){
				JSONArray js = ro.getJSONArray("weather");
				// Each entry writes into the same Weather, so when there are several entries the
				// last one's values remain.
				for(int i=0;i<js.length();i++){
					JSONObject cityWeatherJson = js.getJSONObject(i);
					weather.setCity(cityWeatherJson.getString("city_name"));
					JSONObject nowJson = cityWeatherJson.getJSONObject("now");
					weather.setNow_text(nowJson.getString("text"));
					weather.setNow_temp(nowJson.getString("temperature"));
					weather.setNow_wind_direction(nowJson.getString("wind_direction"));
					weather.setNow_wind_scale(nowJson.getString("wind_scale"));
					weather.setHumidity(nowJson.getString("humidity"));
					
					JSONObject airJson = nowJson.getJSONObject("air_quality");
					JSONObject cityJson = airJson.getJSONObject("city");
					weather.setAir_quality(cityJson.getString("quality"));
					
					
					JSONObject todayJson = cityWeatherJson.getJSONObject("today");
					JSONObject sugJson = todayJson.getJSONObject("suggestion");
					JSONObject dressJson = sugJson.getJSONObject("dressing");
					weather.setDressing_brief(dressJson.getString("brief"));
					weather.setDressing_details(dressJson.getString("details"));
					JSONObject uvJson = sugJson.getJSONObject("uv");
					weather.setUv_brief(uvJson.getString("brief"));
					weather.setUv_details(uvJson.getString("details"));
					JSONObject carJson = sugJson.getJSONObject("car_washing");
					weather.setCar_washing_brief(carJson.getString("brief"));
					weather.setCar_washing_details(carJson.getString("details"));
					JSONObject travelJson = sugJson.getJSONObject("travel");
					weather.setTravel_brief(travelJson.getString("brief"));
					weather.setTravel_detail(travelJson.getString("details"));
					JSONObject fluJSON = sugJson.getJSONObject("flu");
					weather.setFlu_brief(fluJSON.getString("brief"));
					weather.setFlu_details(fluJSON.getString("details"));
					JSONObject sportJson = sugJson.getJSONObject("sport");
					weather.setSport_brief(sportJson.getString("brief"));
					weather.setSport_details(sportJson.getString("details"));
					
					JSONArray future = cityWeatherJson.getJSONArray("future");
					for(int jj=0;jj<future.length();jj++){
						JSONObject dayJson = future.getJSONObject(jj);
						// The index jj ties each day's values together across the setters: future
						// entry 0 fills slot 0 of temp, min temp, wind, code and week.
						weather.setTemp(jj, dayJson.getString("high"));
						weather.setMinTemp(jj, dayJson.getString("low"));
						Log.d("Weekpaser", dayJson.getString("low"));
						// Only the first two characters are kept, so "abcd" becomes "ab"; a
						// shorter string throws and ends parsing through the catch below.
						weather.setWind(jj, dayJson.getString("wind").substring(0, 2));
						weather.setCode(jj, dayJson.getString("code1"));
						
						weather.setWeek(jj, dayJson.getString("day"));
						Log.d("Week", dayJson.getString("day"));
						
					}
					// date0 gets the raw string of the first forecast day, and the first six dates
					// from Utils.getNewSixDaysDate are formatted into date1 to date6 in list
					// order.
					JSONObject firstDayJson = future.getJSONObject(0);
					String dateStr = firstDayJson.getString("date");
					weather.setDate0(dateStr);
					List<Date> listDate = Utils.getNewSixDaysDate(dateStr);
					weather.setDate1(Utils.formatDate(listDate.get(0)));
					weather.setDate2(Utils.formatDate(listDate.get(1)));
					weather.setDate3(Utils.formatDate(listDate.get(2)));
					weather.setDate4(Utils.formatDate(listDate.get(3)));
					weather.setDate5(Utils.formatDate(listDate.get(4)));
					weather.setDate6(Utils.formatDate(listDate.get(5)));
				}
			}else{
				weather = null;
			}
		} catch (Exception e) {
			// A failure after the bean is created is printed, and the bean filled up to that point
			// is returned; null comes back for a status other than OK.
			e.printStackTrace();
		}
		return weather;
	}
}
