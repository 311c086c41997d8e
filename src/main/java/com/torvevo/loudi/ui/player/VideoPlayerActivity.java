package com.torvevo.loudi.ui.player;

// PLACEHOLDER (phase 2): an empty skeleton so its importers compile; the area helper replaces it.
public class VideoPlayerActivity extends android.app.Activity {
}
