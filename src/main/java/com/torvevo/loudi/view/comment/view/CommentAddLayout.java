/*
 * Bottom bar for writing a comment on a Content. The host first calls checkCommentLayoutShow,
 * which stores the content and the request list; the send button then posts the text in a
 * background task. While it runs, the task registers its request in the host's list so the host
 * can abort it. It reports success to the listener only when the server status is "000".
 */
package com.torvevo.loudi.view.comment.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.handle.DetailHandler;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.utils.Rein;

import java.util.List;

/**
 * 详情页底部的写评论栏。checkCommentLayoutShow 未登录时去登录,已登录时显示/收起输入栏;
 * 发表走 CisApi.addComment,成功后通知 OnCommentAddedListener。
 */
public class CommentAddLayout extends LinearLayout {
	private EditText commentEdit;
	private Content content;
	private List<Rein> reins;
	private CommentTask commentTask;
	private OnCommentAddedListener onCommentAddedListener;

	public CommentAddLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.comment_add_layout, this);
		commentEdit = (EditText) findViewById(R.id.comment_add_edit);
		findViewById(R.id.comment_add_send).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addComment();
			}
		});
		// Starts hidden until checkCommentLayoutShow opens it.
		setVisibility(View.GONE);
	}

	public void setOnCommentAddedListener(OnCommentAddedListener onCommentAddedListener) {
		this.onCommentAddedListener = onCommentAddedListener;
	}

	public void checkCommentLayoutShow(Activity activity, Content content, List<Rein> reins) {
		// Content and reins are stored even when the user is not logged in, before the login check
		// returns.
		this.content = content;
		this.reins = reins;
		if (!User.getInstance().isLogined()) {
			Toast.makeText(activity, "登录后才可以发表评论", Toast.LENGTH_SHORT).show();
			DetailHandler.openLoginActivity(activity);
			return;
		}
		// A second call while the bar is open closes both the bar and the keyboard, so the
		// caller's button works as a toggle.
		if (getVisibility() == View.VISIBLE) {
			hide();
		} else {
			setVisibility(View.VISIBLE);
			commentEdit.requestFocus();
		}
	}

	private void hide() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is dismissed through the edit's window token before the bar disappears.
		imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
		setVisibility(View.GONE);
	}

	private void addComment() {
		// Nothing is sent until checkCommentLayoutShow has supplied a content.
		if (content == null) {
			return;
		}
		// Whitespace-only text is rejected, but the text sent is the untrimmed original.
		if ("".equals(commentEdit.getText().toString().trim())) {
			Toast.makeText(getContext(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// A new send first cancels any earlier task.
		if (commentTask != null) {
			commentTask.cancel();
		}
		commentTask = new CommentTask(commentEdit.getText().toString());
		commentTask.execute();
	}

	public interface OnCommentAddedListener {
		void onAdded();
	}

	/**
	 * 提交评论的异步处理线程
	 */
	class CommentTask extends MyAsyncTask {
		private String text;
		private String resultCode;

		CommentTask(String text) {
			this.text = text;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (reins != null) {
				reins.add(rein);
			}
		}

		@Override
		protected Object doInBackground() {
			try {
				String json = CisApi.addComment(content.getId(), User.getInstance().getUserId(), text, rein);
				resultCode = JsonParser.getResult(json).getStatus();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (reins != null) {
				// Removed once the request has ended, so the host no longer stops a finished
				// request.
				reins.remove(rein);
			}
			// Any other status, including the null left by an exception in doInBackground, takes
			// the failure branch.
			if ("000".equals(resultCode)) {
				commentEdit.setText("");
				hide();
				Toast.makeText(getContext(), "评论成功", Toast.LENGTH_SHORT).show();
				if (onCommentAddedListener != null) {
					onCommentAddedListener.onAdded();
				}
			} else {
				Toast.makeText(getContext(), "评论失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
