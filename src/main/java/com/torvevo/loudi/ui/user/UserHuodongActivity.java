package com.torvevo.loudi.ui.user;

// PLACEHOLDER (phase 2): an empty skeleton so its importers compile; the area helper replaces it.
public class UserHuodongActivity extends android.app.Activity {
}
