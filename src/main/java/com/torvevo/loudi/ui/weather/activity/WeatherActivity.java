package com.torvevo.loudi.ui.weather.activity;

// PLACEHOLDER (phase 2): an empty skeleton so its importers compile; the area helper replaces it.
public class WeatherActivity extends android.app.Activity {
}
