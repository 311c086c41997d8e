/*
 * List adapter that shows each WeatherCity's name in one row. It reads straight from the list
 * given to the constructor, so changes to that list appear after notifyDataSetChanged.
 */
package com.torvevo.loudi.view.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.WeatherCity;

import java.util.List;

/**
 * 城市搜索结果：每行显示城市名
 */
public class CityListAdapter extends BaseAdapter {

	private List<WeatherCity> cityList;
	private LayoutInflater inflater;

	public CityListAdapter(List<WeatherCity> cityList, Context context) {
		this.cityList = cityList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The list must not be null, because getCount and getView both read it directly.
		return cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its text is reset.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.weather_city_list_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.weather_city_list_item_name);
		name.setText(cityList.get(position).getCityName());
		return convertView;
	}
}
