package com.torvevo.loudi.ui.gallery.activity;

// PLACEHOLDER (phase 2): an empty skeleton so its importers compile; the area helper replaces it.
public class ImagesActivity extends android.app.Activity {
}
