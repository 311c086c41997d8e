/*
 * Turns weather-service JSON into beans. parseWeatherData fills one Weather from an OK response:
 * current conditions, air quality, six lifestyle suggestions and a forecast list. parseCityData
 * maps a JSON array into WeatherCity entries. Both catch any exception and print it rather than
 * throwing, so callers may receive partly filled results.
 */
package com.torvevo.loudi.api;

import android.text.TextUtils;

import com.torvevo.loudi.bean.Weather;
import com.torvevo.loudi.bean.WeatherCity;
import com.torvevo.loudi.utils.JSONArray;
import com.torvevo.loudi.utils.JSONObject;
import com.torvevo.loudi.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeatherPaser {
	
	
	
	
	/**
	 * Returns null only when status is not OK. If parsing throws, it returns the Weather created
	 * at the start with whatever fields were set before the failure, possibly none, for example
	 * when str is not valid JSON.
	 */
	public static Weather parseWeatherData(String str) {
		Weather weather = null;
		try {
			weather = new Weather();
			JSONObject ro = new JSONObject(str);
			if(ro.getString("status").equals("OK")){//成功返回
				
				JSONArray js=ro.getJSONArray("weather");
				
				// Every element writes into the same Weather, so if there are several cities, the
				// last one's values remain.
				for(int i=0;i<js.length();i++){
					JSONObject cityWeatherJson = js.getJSONObject(i);
					
					
					weather.setCity(cityWeatherJson.getString("city_name"));
					
					JSONObject nowJson=cityWeatherJson.getJSONObject("now");
					
					weather.setNow_text(nowJson.getString("text"));
					
					weather.setNow_temp(nowJson.getString("temperature"));
					
					weather.setNow_wind_direction(nowJson.getString("wind_direction"));
					
					weather.setNow_wind_scale(nowJson.getString("wind_scale"));
					
					weather.setHumidity(nowJson.getString("humidity"));
					
					//空气质量
					JSONObject airJson=nowJson.getJSONObject("air_quality");
					
					JSONObject cityJson = airJson.getJSONObject("city");
					
					weather.setAir_quality(cityJson.getString("quality"));
					
					//今天
					JSONObject todayJson=cityWeatherJson.getJSONObject("today");
					
					JSONObject sugJson = todayJson.getJSONObject("suggestion");
					
					//穿衣指数
					JSONObject dressJson = sugJson.getJSONObject("dressing");
					
					weather.setDressing_brief(dressJson.getString("brief"));
					
					weather.setDressing_details(dressJson.getString("details"));
					
					//紫外线强度
					JSONObject uvJson=sugJson.getJSONObject("uv");
					
					weather.setUv_brief(uvJson.getString("brief"));
					
					weather.setUv_details(uvJson.getString("details"));
					//洗车指数
					JSONObject carJson=sugJson.getJSONObject("car_washing");
					
					weather.setCar_washing_brief(carJson.getString("brief"));
					
					weather.setCar_washing_details(carJson.getString("details"));
					
					//旅游指数
					JSONObject travelJson = sugJson.getJSONObject("travel");
					
					weather.setTravel_brief(travelJson.getString("brief"));
					
					weather.setTravel_detail(travelJson.getString("details"));
					
					//感冒指数
					JSONObject fluJSON = sugJson.getJSONObject("flu");
					
					weather.setFlu_brief(fluJSON.getString("brief"));
					
					weather.setFlu_details(fluJSON.getString("details"));
					
					//运动指数
					JSONObject sportJson = sugJson.getJSONObject("sport");
					
					weather.setSport_brief(sportJson.getString("brief"));
					
					weather.setSport_details(sportJson.getString("details"));
					
					
					//未来天气
					
					JSONArray future=cityWeatherJson.getJSONArray("future");
					
					// jj is the forecast day index passed to each per-day setter, with 0 as the
					// first entry of future.
					for(int jj=0;jj<future.length();jj++){
						JSONObject dayJson = future.getJSONObject(jj);
						
						weather.setTemp(jj, dayJson.getString("high"));
						weather.setMinTemp(jj, dayJson.getString("low"));
						
						String wind= dayJson.getString("wind");
						if(!TextUtils.isEmpty(wind)){
							// Keeps at most the first two characters: a 5-character wind becomes
							// its first 2, and a 1-character one is kept whole. An empty wind
							// leaves that day's wind unset.
							weather.setWind(jj, wind.substring(0, wind.length()>=2?2:wind.length()));
						}
						weather.setCode(jj, dayJson.getString("code1"));
						
						weather.setWeek(jj, dayJson.getString("day"));
					}
					//未来六天日期
					
					JSONObject firstDayJson=future.getJSONObject(0);
					
					String dataStr=firstDayJson.getString("date");
					
					// date0 keeps the first forecast day's string unchanged. date1 to date6 are
					// derived from it by Utils.getNewSixDaysDate and formatted with
					// Utils.formatDate.
					weather.setDate0(dataStr);
					
					List<Date> listDate = Utils.getNewSixDaysDate(dataStr);
					
					// get(5) needs at least six dates. A shorter list throws
					// IndexOutOfBoundsException, which the catch swallows, leaving the later dates
					// unset.
					weather.setDate1(Utils.formatDate(listDate.get(0)));
					weather.setDate2(Utils.formatDate(listDate.get(1)));
					weather.setDate3(Utils.formatDate(listDate.get(2)));
					weather.setDate4(Utils.formatDate(listDate.get(3)));
					weather.setDate5(Utils.formatDate(listDate.get(4)));
					weather.setDate6(Utils.formatDate(listDate.get(5)));
					
				}
			}else{//代表失败返回
				
				weather = null;
				
			}

		} catch (Exception e) {
		  e.printStackTrace();
		}
		return weather;
	}
	
	/**
	 * Never returns null: null or empty input yields an empty list. If an element fails to parse,
	 * the cities added before it are still returned.
	 */
	public static List<WeatherCity> parseCityData(String jsonStr){
		
		List<WeatherCity> cityes = new ArrayList<WeatherCity>();
		
		if(!TextUtils.isEmpty(jsonStr)){
			try {
				
				JSONArray array = new JSONArray(jsonStr);
				
				for(int i=0;i<array.length();i++){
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
		}
		return cityes;
		
	}
	
}
