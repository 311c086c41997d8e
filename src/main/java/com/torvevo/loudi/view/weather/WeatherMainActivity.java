/*
 * Shows the weather screen by inflating activity_weather_main after BasePopActivity's own onCreate
 * setup.
 */
package com.torvevo.loudi.view.weather;

import android.os.Bundle;

import com.torvevo.loudi.R;
import com.torvevo.loudi.view.base.BasePopActivity;

/**
 *天气界面
 */
public class WeatherMainActivity extends BasePopActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather_main);
	}
}
