package com.torvevo.loudi.ui.shake;

// PLACEHOLDER (phase 2): an empty skeleton so its importers compile; the area helper replaces it.
public class ShakeListActivity extends android.app.Activity {
}
