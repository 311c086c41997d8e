package com.torvevo.loudi.view.share;

// PLACEHOLDER (phase 2): an empty skeleton so its importers compile; the area helper replaces it.
public class ShareActivity extends android.app.Activity {
}
