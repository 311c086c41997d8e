package com.torvevo.loudi.view.video;

// PLACEHOLDER (phase 2): an empty skeleton so its importers compile; the area helper replaces it.
public class SimplePlayerActivity extends android.app.Activity {
}
