/*
 * Shows a list of cities with current temperature and a weather icon, and in edit mode lets the
 * user delete any city but the first. A delete click reads the saved comma-joined city id string,
 * starts a CityListTask to look up that city's code on a server, and removes the row at once. The
 * task later strips the code from the saved string. The click and the task share allCityName and
 * localCityName through adapter fields.
 */
package com.torvevo.loudi.view.weather.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.loudi.R;
import com.torvevo.loudi.utils.HttpUtils;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.utils.Parameters;
import com.torvevo.loudi.view.weather.CityJsonParser;
import com.torvevo.loudi.ui.weather.activity.WeatherActivity;
import com.torvevo.loudi.bean.WeatherCity;
import com.torvevo.loudi.bean.Weather;

import java.util.List;

public class NewMoreListAdapter extends BaseAdapter {

	/**
	 * Stored without copying, so the delete handler's removals also shrink the list the caller
	 * passed in.
	 */
	private List<Weather> weatherList;
	/**
	 * City code found by the lookup task; null when nothing matched or the request threw.
	 */
	private String localCityName;
	String allCityName;
	String searchCityName;
	private LayoutInflater inflater;
	private Context context;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private boolean isEditable;

	public NewMoreListAdapter(Context context, List<Weather> weatherList) {
		this.context = context;
		this.weatherList = weatherList;

		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		shared = context.getSharedPreferences("LouDi_city_info", Context.MODE_PRIVATE);
		editor = shared.edit();

	}

	@Override
	public int getCount() {

		return weatherList.size();
	}

	@Override
	public Object getItem(int position) {
		return weatherList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.weather_more_list_item, null);
		// Copied for the click listener so it removes the row this view was built for.
		final int p = position;
		TextView tv1 = (TextView) view.findViewById(R.id.weather_city_name);
		ImageView iv1 = (ImageView) view.findViewById(R.id.weather_icon_name);
		// 栏目的默认的当前温度
		TextView tv3 = (TextView) view.findViewById(R.id.weather_more_list_item_temperature);
		ImageView deleteImageView = (ImageView) view.findViewById(R.id.weather_more_list_item_delete);
		tv1.setText(weatherList.get(position).getCity());

		tv3.setText(weatherList.get(position).getTemp1() + "°");
		// The icon drawable name is "torvevo" followed by the weather code, so code 1 looks up
		// "torvevo1". An unknown code gives resource id 0, and no background is set.
		iv1.setBackgroundResource(context.getResources().getIdentifier("torvevo" + weatherList.get(position).getCode1(),
				"drawable", "com.torvevo.loudi"));

		// Delete buttons show only in edit mode; otherwise they are gone and take no space.
		if (isEditable) {
			deleteImageView.setVisibility(View.VISIBLE);
			deleteImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Row 0 holds the default city and cannot be deleted; a toast says so instead.
					if (p != 0) {
						Weather w = weatherList.get(p);
						allCityName = shared.getString("all_city_id", "");

						// With no saved ids, nothing is deleted, not even the row.
						if (!TextUtils.isEmpty(allCityName) && !"".equals(allCityName)) {

							// A null city name leaves the name from the previous delete in place,
							// and that name is looked up again.
							if (w.getCity() != null) {
								searchCityName = w.getCity();
							}
							// The lookup runs in the background while the row is removed now, so
							// the list changes before the preferences do.
							new CityListTask(searchCityName).execute();
							weatherList.remove(p);
							if (context instanceof WeatherActivity) {
								WeatherActivity activity = (WeatherActivity) context;
								activity.addCityList(weatherList);
							}

							notifyDataSetChanged();
						}
					} else {
						Toast.makeText(context, "不能删除默认城市！", Toast.LENGTH_SHORT).show();
					}

				}
			});
		} else {
			deleteImageView.setVisibility(View.GONE);

		}
		return view;
	}

	class CityListTask extends MyAsyncTask {

		private String searchCityName;

		public CityListTask(String searchCityName) {
			this.searchCityName = searchCityName;
		}

		@Override
		protected Object doInBackground() {
			localCityName = null;
			try {
				String url = "http://203.0.113.10:8080/weather/searchCity.jspa";
				Parameters mParames = new Parameters();
				mParames.add("cityName", searchCityName);
				String jsonData = HttpUtils.sendFormData(url, mParames);
				List<WeatherCity> cityList = null;
				cityList = CityJsonParser.parseCityData(jsonData);

				for (int i = 0; i < cityList.size(); i++) {
					WeatherCity city = cityList.get(i);
					if (searchCityName.equals(city.getCityName())) {
						localCityName = city.getCityCode();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			Log.d("dwCityName", searchCityName);
			if (localCityName != null) {
				if (allCityName.contains(localCityName)) {
					// The leading comma lets the first entry match too: for "101,202," and code
					// 101, ",101,202," becomes ",202," and substring(1) gives "202,".
					allCityName = ("," + allCityName).replace("," + localCityName + ",", ",").substring(1);
				}
				// Saved only when a code was found; commit writes synchronously.
				editor.putString("all_city_id", allCityName);
				editor.commit();
			}
		}

	}

	/**
	 * Affects rows built by later getView calls.
	 */
	public void setEditable(boolean editable) {
		this.isEditable = editable;
	}

}
