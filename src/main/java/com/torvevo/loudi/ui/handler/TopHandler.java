/*
 * Records a like on a content item at most once, following the same check-then-send flow used for
 * comments. exist only queries TopDao. handleTop checks the stored Top record and sends a request
 * only when none exists. addTopDateByContent sends the type and id, and saves the record locally
 * when the reply's "suc" field is 1. Unlike the comment handler, the callback also receives false
 * when the item is already liked or the reply cannot be parsed.
 */
package com.torvevo.loudi.ui.handler;

import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Top;
import com.torvevo.loudi.db.TopDao;
import com.torvevo.loudi.ui.base.CallbackInterface;
import com.torvevo.loudi.utils.JSONObject;
import com.torvevo.loudi.utils.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

public class TopHandler {

	/**
	 * Lets DbException reach the caller instead of catching it; content must be non-null, because
	 * toTop is called on it.
	 */
	public static boolean exist(Content content) throws DbException {
		TopDao topDao = new TopDao();
		final Top top = content.toTop();
		return topDao.exist(top);
	}

	public static void handleTop(Content content, final CallbackInterface callback) {
		if (content == null) {
			return;
		}
		try {
			TopDao topDao = new TopDao();
			final Top top = content.toTop();
			if (topDao.exist(top)) {
				// An item already liked gets both the toast and a false result on the callback.
				ToastUtils.showToast("已经点过点赞");
				if (callback != null) {
					callback.onComplete(false);
				}
			} else {
				addTopDateByContent(top, callback);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addTopDateByContent(final Top top, final CallbackInterface callback) {

		try {
			// The request carries both the content type and the content id taken from the Top
			// record.
			Api.addTopDataByContent(top.getContentType(), top.getContentId(),new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException cex) {
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// On a network error, the failure toast and the false result both appear only
					// when a callback was supplied.
					if (callback != null) {
						callback.onComplete(false);
						ToastUtils.showToast("点赞失败");
					}
				}

				@Override
				public void onFinished() {
				}

				@Override
				public void onSuccess(String result) {
					try {
						int suc = new JSONObject(result).getInt("suc");
						// The record is saved locally only when "suc" is 1; the callback receives
						// that same true or false, and a parse error reports false.
						if (suc == 1) {
							TopDao topDao = new TopDao();
							topDao.addTop(top);

							ToastUtils.showToast("点赞成功");
						} else {
							ToastUtils.showToast("点赞失败");
						}
						if (callback != null) {
							callback.onComplete(suc == 1);
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.showToast("点赞失败");
						if (callback != null) {
							callback.onComplete(false);
						}
					}
				}

			});

		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

}
