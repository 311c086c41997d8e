package com.torvevo.loudi.ui.o2o;

// PLACEHOLDER (phase 2): an empty skeleton so its importers compile; the area helper replaces it.
public class EcBusinessHomeActivity extends android.app.Activity {
}
