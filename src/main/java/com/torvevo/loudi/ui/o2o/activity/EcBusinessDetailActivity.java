package com.torvevo.loudi.ui.o2o.activity;

// PLACEHOLDER (phase 2): an empty skeleton so its importers compile; the area helper replaces it.
public class EcBusinessDetailActivity extends android.app.Activity {
}
