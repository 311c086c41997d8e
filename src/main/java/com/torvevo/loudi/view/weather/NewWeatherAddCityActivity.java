/*
 * Lets the user search cities by name and add one to a comma-separated list of city codes kept in
 * shared preferences. The search button strips spaces from the input and starts CityListTask. That
 * task hides the keyboard, shows a progress dialog, posts the keyword to a search service in the
 * background and parses the reply into cityList. Back on the UI thread it either shows a toast or
 * binds a new CityListAdapter. Tapping a result saves its code and finishes with RESULT_OK,
 * handing the code back to the caller.
 */
package com.torvevo.loudi.view.weather;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.torvevo.loudi.R;
import com.torvevo.loudi.utils.HttpUtils;
import com.torvevo.loudi.utils.Parameters;
import com.torvevo.loudi.utils.TaskResult;
import com.torvevo.loudi.view.weather.adapter.CityListAdapter;
import com.torvevo.loudi.bean.WeatherCity;

import java.util.ArrayList;
import java.util.List;

public class NewWeatherAddCityActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private String keywords;
	
	private Button backButton;
	private Button searchButton;
	private ImageView clearImageView;
	private EditText searchEditText;
	private ListView cityListView;
	
	private List<WeatherCity> cityList;
	
	private Dialog dialog;

	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather_add_city);
		findView();
		initView();
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	private void findView(){
		// One editor is made here and reused by every onItemClick write to the "LouDi_city_info"
		// file.
		shared = getSharedPreferences("LouDi_city_info", Context.MODE_PRIVATE);
		editor = shared.edit();
		
		searchEditText = (EditText) findViewById(R.id.weather_add_city_search_edit);
		
		searchButton = (Button) findViewById(R.id.weather_add_city_title_search);
		backButton = (Button) findViewById(R.id.weather_add_city_title_cancle);
		clearImageView = (ImageView) findViewById(R.id.weather_add_city_title_input_clear);
	
		cityListView = (ListView) findViewById(R.id.weather_add_city_list);
	}
	
	private void initView(){
		cityList = new ArrayList<WeatherCity>();
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		clearImageView.setOnClickListener(this);
		cityListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == searchButton.getId()){
			keywords = searchEditText.getText().toString();
			// Every space is removed, not only the ends, so "new york" is sent as "newyork"; input
			// made only of spaces counts as empty and just shows a toast.
			if(null == keywords || "".equals(keywords = keywords.replace(" ", ""))){
				Toast.makeText(this, "搜索内容不能为空！", Toast.LENGTH_SHORT).show();
			}else{
				new CityListTask().execute();
			}
		}else if(v.getId() == backButton.getId()){
			this.finish();
		}else if(v.getId() == clearImageView.getId()){
			searchEditText.setText("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The stored value is a run of codes, each followed by a comma, and defaults to an empty
		// string when nothing has been saved yet.
		String allCityName = shared.getString("all_city_id", "");
		String cityCode = cityList.get(position).getCityCode();
		if(allCityName.contains(cityCode)){
			Toast.makeText(this, "该城市已存在", Toast.LENGTH_SHORT).show();
		}else{
			// For example, a stored "a1," plus the code "b2" becomes "a1,b2,"; commit writes
			// synchronously before the activity finishes.
			allCityName = allCityName + cityCode + ",";
			editor.putString("all_city_id", allCityName);
			editor.commit();
			Intent intent = new Intent();
			// Despite the key name, the extra carries the city code, not the display name.
			intent.putExtra("cityName", cityCode);
			//设置返回的Activity的返回码
			setResult(RESULT_OK,intent);
			this.finish();
		}
	}
	
	/**
	 * Runs on the background thread. It replaces cityList with a new list and leaves the old one,
	 * still bound to the adapter, untouched.
	 */
	private void parseCityDate(String jsonData){
		cityList = new ArrayList<WeatherCity>();
		try {
			System.out.println("我进来了呵呵");
			// CityJsonParser catches its own errors, so a malformed reply ends up here as an empty
			// list rather than an exception.
			cityList = CityJsonParser.parseCityData(jsonData);
			Log.d("searchCity", cityList.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initCityList(){
		// A fresh adapter is built over the current cityList after each search that finds
		// something.
		CityListAdapter cityListAdapter = new CityListAdapter(cityList, this);
		cityListView.setAdapter(cityListAdapter);
	}
	
	//隐藏输入法
	private void hideEditTextIME(EditText editText){
		InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if(imm != null){
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
	
	class CityListTask extends AsyncTask<Void, Void, TaskResult>{

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request; the dialog stays up until onPostExecute
			// dismisses it.
			hideEditTextIME(searchEditText);
			dialog=ProgressDialog.show(NewWeatherAddCityActivity.this, "", "搜索中...");
			dialog.show();
			super.onPreExecute();
		}
		
		@Override
		protected TaskResult doInBackground(Void... voids) {
			try{
				String url = "http://203.0.113.10:8080/weather/searchCity.jspa";
				Parameters mParames = new Parameters();
				// keywords was stripped in onClick before execute, and this background thread
				// reads that same field.
				mParames.add("cityName", keywords);
    			String jsonData = HttpUtils.sendFormData(url, mParames);
    			Log.d("searchjsonData", jsonData);
    			parseCityDate(jsonData);
    		} catch(Exception e){
    			// Only a failing request or logging step lands here; a bad reply was already
    			// turned into an empty list and is reported as no results instead.
    			return TaskResult.FAILED;
    		}
			return TaskResult.OK;
		}
		
		@Override
		protected void onPostExecute(TaskResult result) {
			super.onPostExecute(result);
			dialog.dismiss();
			switch (result) {
			case OK:
				// When nothing is found, whatever adapter an earlier search bound is left in
				// place.
				if(cityList == null || cityList.size() == 0){
					Toast.makeText(NewWeatherAddCityActivity.this, "没有搜到相关内容", Toast.LENGTH_SHORT).show();
				}else{
					initCityList();
				}
				break;

			case FAILED:
				Toast.makeText(NewWeatherAddCityActivity.this, "网络错误!", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	}
}
