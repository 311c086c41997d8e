package com.torvevo.loudi.view.comment;

// PLACEHOLDER (phase 2): an empty skeleton so its importers compile; the area helper replaces it.
public class CommentMainActivity extends android.app.Activity {
}
