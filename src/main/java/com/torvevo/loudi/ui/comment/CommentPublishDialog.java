/*
 * A bottom dialog for typing a comment and posting it to one of three endpoints, chosen by flags
 * set before the user presses publish. Callers set it up first: setBaoliao with setBaoliao_id, or
 * setIsChanel(true) with setChannel, or setContent for an ordinary content item. Each request
 * shows a progress dialog and closes this dialog only on a reported success, so on failure the
 * text stays for a retry. Closing while text is present needs a second press within 2800 ms.
 */
package com.torvevo.loudi.ui.comment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.api.MMSApi;
import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.listener.CallBack;
import com.torvevo.loudi.ui.dialog.ObtainRaffleDialog;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.utils.JSONObject;
import com.torvevo.loudi.utils.ToastUtils;

import org.json.JSONException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CommentPublishDialog extends Dialog {

	@ViewInject(R.id.comment_edit)
	private EditText edit;
	/**
	 * Time in ms of the last discard prompt; starting at 0 means the first close with text always
	 * prompts, since the current time minus 0 is far above 2800.
	 */
	private long lastTime = 0;
	/**
	 * When isBaoliao is set it is checked first in onClickPublish, so it wins over isChanel.
	 */
	private boolean isChanel;
	private Channel channel;
	private boolean isBaoliao;
	private ProgressDialog dialog;
	private Content content;
	private int baoliao_id;

	/**
	 * Copies the raffle id and chance up front; they are read only by the content branch, after a
	 * successful post.
	 */
	public void setContent(Content content) {
		this.content = content;
		relatedRaffleId = content.getRelatedRaffleId();
		relatedRaffleChance = content.getRelatedRaffleChance();
	}

	public void setBaoliao_id(int baoliao_id) {
		this.baoliao_id = baoliao_id;
	}

	/**
	 * One-way: nothing here clears the flag again.
	 */
	public void setBaoliao() {
		this.isBaoliao = true;
	}

	public CommentPublishDialog(Context context) {
		super(context);
		init(context);
	}

	public CommentPublishDialog(Context context, int themeResId) {
		super(context, themeResId);
		init(context);
	}

	protected CommentPublishDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		View view = getLayoutInflater().inflate(R.layout.dialog_comment_publish, null);
		setContentView(view);
		x.view().inject(this, view);
		edit.requestFocus();
	}

	/**
	 * Dismisses only when onClose does not block, that is when the text is empty or this is the
	 * second press inside the window.
	 */
	@Event(R.id.comment_close)
	private void onClickClose(View view) {
		if (!onClose()) {
			this.dismiss();
		}
	}

	/**
	 * Back is consumed only while onClose is prompting; otherwise default dialog handling runs and
	 * closes it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (onClose()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns true to block closing. Example: text typed, press at t=10000 gives 10000-0>2800, so
	 * a toast, lastTime=10000, blocked; press at 11500 gives 1500≤2800, so it closes; a press at
	 * 13000 instead would prompt again.
	 */
	private boolean onClose() {
		boolean flag = false;
		String comment = edit.getText().toString();
		if (!TextUtils.isEmpty(comment)) {
			long curTime = System.currentTimeMillis();
			// Ask for a second press before discarding typed text
			if ((curTime - lastTime) > 2800) {
				ToastUtils.showToast("再按一次舍弃评论内容");
				lastTime = curTime;
				flag = true;
			}
		}
		return flag;
	}

	protected void showProgressDialog(String message) {
		showProgressDialog("", message);
	}

	/**
	 * Reuses a progress dialog that is still showing by changing its text, so repeated calls do
	 * not stack dialogs.
	 */
	protected void showProgressDialog(String title, String message) {
		if (dialog != null && dialog.isShowing()) {
			dialog.setTitle(title);
			dialog.setMessage(message);
		} else {
			dialog = ProgressDialog.show(getContext(), title, message);
		}
	}

	/**
	 * Does nothing if no progress dialog was created or it is already gone.
	 */
	protected void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Empty text only shows a toast and sends nothing. Each success callback first hides the
	 * progress dialog, then reads its own response format.
	 */
	@Event(R.id.comment_publish)
	private void onClickPublish(View view) {
		final String comment = edit.getText().toString();
		if (TextUtils.isEmpty(comment)) {
			ToastUtils.showToast("请填写评论内容");
		} else {
			showProgressDialog("正在发表评论...");
			if (isBaoliao) {
				try {
					// Success here is the boolean "success" field of the response.
					MMSApi.saveComment(0, baoliao_id, comment, new CallBack<String>() {

						@Override
						public void onSuccess(String str) {
							try {
								dismissProgressDialog();
								if (!TextUtils.isEmpty(str)) {
									JSONObject json = new JSONObject(str);
									boolean success = json.getBoolean("success");
									if (success) {
										ToastUtils.showToast("评论成功,审核通过后显示");
										CommentPublishDialog.this.dismiss();
									} else {
										ToastUtils.showToast("评论失败");
									}
								} else {
									ToastUtils.showToast("评论失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtils.showToast("评论失败");
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							ToastUtils.showToast("评论失败");
							dismissProgressDialog();
						}
					});
				} catch (Throwable e) {
					e.printStackTrace();
				}
			} else {
				if (isChanel) {
					try {
						// Success here is the "result" field equal to the string "1"; channel must
						// have been set or this call fails.
						MMSApi.addLiveComment(channel.getChannel_id(), comment, new CallBack<String>() {

							@Override
							public void onSuccess(String result) {
								try {
									dismissProgressDialog();
									if (!TextUtils.isEmpty(result)) {
										JSONObject json = new JSONObject(result);
										String success = json.getString("result");
										if (success.equals("1")) {
											ToastUtils.showToast("评论成功,审核通过后显示");
											CommentPublishDialog.this.dismiss();
										} else {
											ToastUtils.showToast("评论失败");
										}
									} else {
										ToastUtils.showToast("评论失败");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									ToastUtils.showToast("评论失败");
								}
							}

							@Override
							public void onError(Throwable ex, boolean isOnCallback) {
								ToastUtils.showToast("评论失败");
								dismissProgressDialog();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					try {
						// Success here is "suc" equal to 1; otherwise the server's own "message"
						// is shown in place of the generic failure text.
						Api.addCommentData(content.getContentType(), content.getRealId(), comment, content.getTitle(), "", content.getCode(), new CallBack<String>() {

							@Override
							public void onSuccess(String result) {
								try {
									dismissProgressDialog();
									JSONObject json = new JSONObject(result);
									int suc = json.getInt("suc");
									String message = json.getString("message");
									if (suc == 1) {
										// The raffle prompt shows only when a raffle is linked and
										// the returned count is within the allowed chances.
										// Example: chance 3, count 2 shows it; count 4 does not.
										int count = JsonParser.filterData(result).getInt("count");
										ToastUtils.showToast("评论成功,审核通过后显示");
										CommentPublishDialog.this.dismiss();

										if (relatedRaffleId > 0 && count <= relatedRaffleChance) {
											// Uses the context stored in init, because this dialog
											// was dismissed just above.
											OpenHandler.openObtainRaffleDialog(context, new ObtainRaffleDialog.OnClickPositiveListener() {
												@Override
												public void onClickPositive() {
													// A fresh lottery Content carrying only the raffle
													// id, shadowing the field, is built for opening the
													// raffle page.
													Content content = new Content();
													content.setType(Content.Type.LOTTERY);
													content.setId(relatedRaffleId);
													OpenHandler.openContent(context, content);
												}
											});
										}
									} else {
										ToastUtils.showToast(message + "");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									ToastUtils.showToast("评论失败");
								}
							}

							@Override
							public void onError(Throwable ex, boolean isOnCallback) {
								ToastUtils.showToast("评论失败");
								dismissProgressDialog();
							}
						});
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	/**
	 * Kept from init for opening screens after this dialog has closed.
	 */
	private Context context;
	private int relatedRaffleId;
	private int relatedRaffleChance;

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	/**
	 * Needs setChannel too, as the channel branch reads channel's id.
	 */
	public void setIsChanel(boolean isChanel) {
		this.isChanel = isChanel;
	}

}
