package com.torvevo.loudi.view.user;

// PLACEHOLDER (phase 2): an empty skeleton so its importers compile; the area helper replaces it.
public class UserLoginRegisterActivity extends android.app.Activity {
}
