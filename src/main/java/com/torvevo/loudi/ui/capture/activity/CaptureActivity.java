package com.torvevo.loudi.ui.capture.activity;

// PLACEHOLDER (phase 2): an empty skeleton so its importers compile; the area helper replaces it.
public class CaptureActivity extends android.app.Activity {
}
