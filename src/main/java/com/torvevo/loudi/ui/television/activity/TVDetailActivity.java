package com.torvevo.loudi.ui.television.activity;

// PLACEHOLDER (phase 2): an empty skeleton so its importers compile; the area helper replaces it.
public class TVDetailActivity extends android.app.Activity {
}
