package com.torvevo.loudi.ui.web;

// PLACEHOLDER (phase 2): an empty skeleton so its importers compile; the area helper replaces it.
public class WebActivity extends android.app.Activity {
}
