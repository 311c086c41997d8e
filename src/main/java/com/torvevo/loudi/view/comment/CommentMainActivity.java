/*
 * Opens the comment list for a Content passed under the "content" extra.
 */
package com.torvevo.loudi.view.comment;

import android.os.Bundle;

import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.view.business.BusinessDetailCommentListActivity;

/**
 * 内容的评论列表。内容评论与商家评论同走 CisApi.getCommentList(按内容id),所以就是
 * BusinessDetailCommentListActivity;这里只把 "content" 换成它读的 "contentId"。
 */
public class CommentMainActivity extends BusinessDetailCommentListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Content content = (Content) getIntent().getSerializableExtra("content");
		if (content != null) {
			// Written before super.onCreate so the parent screen sees the id when it starts;
			// without a content, the intent is left unchanged.
			getIntent().putExtra("contentId", content.getId());
		}
		super.onCreate(savedInstanceState);
	}
}
