/*
 * Records a like on a comment at most once per stored record. handleTop converts the comment to a
 * TopComment and checks TopCommentDao, and only when no matching record exists does it call
 * addTopDateByContent. That method sends the comment id through Api. When the reply's "suc" field
 * is 1, it saves the record locally, so later taps get the "already liked" toast. Results reach
 * the user as toasts and, when a callback is given, through onComplete.
 */
package com.torvevo.loudi.ui.handler;

import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.bean.Comment;
import com.torvevo.loudi.bean.TopComment;
import com.torvevo.loudi.db.TopCommentDao;
import com.torvevo.loudi.ui.base.CallbackInterface;
import com.torvevo.loudi.utils.JSONObject;
import com.torvevo.loudi.utils.ToastUtils;

import org.xutils.common.Callback;

public class TopCommentHandler {

	public static void handleTop(Comment comment, final CallbackInterface callback) {
		if (comment == null) {
			return;
		}
		// Exceptions from the DAO are only printed. When the comment is already recorded, only a
		// toast is shown and the callback is not invoked.
		try {
			TopCommentDao topDao = new TopCommentDao();
			final TopComment top = comment.toTopComment();
			if (topDao.exist(top)) {
				ToastUtils.showToast("已经点过点赞");
			} else {
				addTopDateByContent(top, callback);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addTopDateByContent(final TopComment top, final CallbackInterface callback) {

		try {
			Api.addTopDataComment(top.getCommentId(), new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException cex) {
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					ToastUtils.showToast("点赞失败");
					if (callback != null) {
						callback.onComplete(false);
					}
				}

				@Override
				public void onFinished() {
				}

				@Override
				public void onSuccess(String result) {
					try {
						// The record is saved only when "suc" equals 1, and the callback receives
						// true in exactly that case.
						int suc = new JSONObject(result).getInt("suc");
						if (suc == 1) {
							TopCommentDao topDao = new TopCommentDao();
							topDao.addTop(top);

							ToastUtils.showToast("点赞成功");
						} else {
							ToastUtils.showToast("点赞失败");
						}
						if (callback != null) {
							callback.onComplete(suc == 1);
						}
					} catch (Exception e) {
						// A reply that cannot be parsed shows the failure toast without invoking
						// the callback.
						e.printStackTrace();
						ToastUtils.showToast("点赞失败");
					}
				}

			});

		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

}
