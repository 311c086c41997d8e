package com.torvevo.loudi.ui.comment;

// PLACEHOLDER (phase 2): an empty skeleton so its importers compile; the area helper replaces it.
public class CommentActivity extends android.app.Activity {
}
