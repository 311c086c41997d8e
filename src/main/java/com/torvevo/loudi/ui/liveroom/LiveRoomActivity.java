package com.torvevo.loudi.ui.liveroom;

// PLACEHOLDER (phase 2): an empty skeleton so its importers compile; the area helper replaces it.
public class LiveRoomActivity extends android.app.Activity {
}
