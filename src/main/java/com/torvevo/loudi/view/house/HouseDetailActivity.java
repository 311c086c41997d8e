package com.torvevo.loudi.view.house;

// PLACEHOLDER (phase 2): an empty skeleton so its importers compile; the area helper replaces it.
public class HouseDetailActivity extends android.app.Activity {
}
