/*
 * Implements both xUtils CommonCallback and ProgressCallback with empty bodies, so one instance
 * fits either callback type, and any event not overridden, such as onError or onLoading progress,
 * is silently ignored.
 */
package com.torvevo.loudi.listener;

import org.xutils.common.Callback;

/**
 * 空实现的网络回调，子类只覆写需要的方法
 */
public class CallBack<ResultType> implements Callback.CommonCallback<ResultType>, Callback.ProgressCallback<ResultType> {

	@Override
	public void onSuccess(ResultType result) {
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
	}

	@Override
	public void onCancelled(CancelledException cex) {
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onWaiting() {
	}

	@Override
	public void onStarted() {
	}

	@Override
	public void onLoading(long total, long current, boolean isDownloading) {
	}
}
