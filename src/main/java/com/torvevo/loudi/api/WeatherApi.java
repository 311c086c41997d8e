/*
 * Requests weather and city data from a weather service. Every call except the city search carries
 * a usertoken from getWeatherToken, which changes each day. Three calls run asynchronously through
 * Api's get or post with an xUtils callback; the last blocks and returns the body from HttpUtils.
 * These build ReqParams directly instead of using getMmsReqParams, so no retry count or connect
 * timeout is set here.
 */
package com.torvevo.loudi.api;

import com.torvevo.loudi.utils.HttpUtils;
import com.torvevo.loudi.utils.StrMd5;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xutils.common.Callback.CommonCallback;

public class WeatherApi extends Api {
	
	// Token: MD5 of the reversed string of key prefix + today's date (yyyyMMdd)
	private static String getWeatherToken(){		
		// trim removes the pattern's surrounding spaces and replaceAll strips the dashes, leaving
		// eight digits in yyyyMMdd form. The date is taken in the device's default time zone, so
		// the token changes at local midnight.
		SimpleDateFormat sdf = new SimpleDateFormat(" yyyy-MM-dd ",Locale.CHINA);
		String uptime = sdf.format(new Date()).trim().replaceAll("-", "");
		String key = "YOUR_WEATHER_KEY"+uptime;
		
		return StrMd5.MD5(StrMd5.reverse(key));
		
	}
	
	
	public static void getCurrentWeatherByCityName(String cityName, CommonCallback<String> callBack)throws Throwable{
		
        String url = "http://203.0.113.10:8080/weather/cityallByName.jspa";

		ReqParams rp = new ReqParams(url);
		rp.addQueryStringParameter("cityName",URLEncoder.encode(cityName));
		rp.addQueryStringParameter("usertoken", getWeatherToken());
		
		get(rp, callBack);
	}
	
	public static void getCurrentWeatherByCityCode(String cityCode, CommonCallback<String> callBack)throws Throwable{
		
		 String url = "http://203.0.113.10:8080/weather/cityallByJson.jspa";

			ReqParams rp = new ReqParams(url);
			
			rp.addQueryStringParameter("citycode",URLEncoder.encode(cityCode));
			rp.addQueryStringParameter("usertoken", getWeatherToken());
			
			get(rp, callBack);
	}
	
    public static void getCityAddByName(String cityName,CommonCallback<String> callBack)throws Throwable{
		
        String url = "http://203.0.113.10:8080/weather/searchCity.jspa";

			ReqParams rp = new ReqParams(url);
			
			// The city search sends cityName as a body parameter, with no usertoken and no manual
			// encoding.
			rp.addBodyParameter("cityName",cityName);			
			
			post(rp, callBack);
	}
    
    /**
     * Blocks the calling thread. The query is built by hand, so cityCode is encoded here and the
     * token is appended as is.
     */
    public static String getCurrentWeatherByCityCodeSync(String cityCode) throws MalformedURLException, IOException{  
    	
        String url = "http://203.0.113.10:8080/weather/cityallByJson.jspa?citycode="+URLEncoder.encode(cityCode)
        		+"&usertoken="+getWeatherToken();
    	 
    	return HttpUtils.getContentOrEmpty(url);
    }
}
