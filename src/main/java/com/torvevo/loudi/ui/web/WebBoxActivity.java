package com.torvevo.loudi.ui.web;

// PLACEHOLDER (phase 2): an empty skeleton so its importers compile; the area helper replaces it.
public class WebBoxActivity extends android.app.Activity {
    public static final String EXTRA_AD_ID = "adId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_RICH_TEXT = "richText";
}
