/*
 * Opens the share dialog for the Content in extra "content" without a layout of its own.
 * Dismissing the dialog finishes the activity, so the dialog is the whole screen.
 */
package com.torvevo.loudi.view.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.share.ShareDialogFragment;

/**
 * 旧版页面的分享页：用分享对话框把 extra "content" 分享到微信好友或朋友圈，对话框关闭时页面也关闭。
 */
public class ShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Content content = (Content) getIntent().getSerializableExtra("content");
		ShareDialogFragment dialog = new ShareDialogFragment(this, content);
		// Without this listener the empty activity would stay open after the dialog closes.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		dialog.show();
	}
}
