/*
 * The handler is created along with the object, so the task must be constructed on a thread that
 * has a Looper. cancel and isCancelled delegate to rein, which acts only once a request has been
 * registered on it.
 */
package com.torvevo.loudi.utils;

import android.os.Handler;

/**
 * 在新线程中执行doInBackground，结果交回创建时所在线程的onPostExecute。使用execute方法启动
 * 
 */
public abstract class MyAsyncTask {
	private static int id = 0;
	public Rein rein = new Rein();

	protected abstract Object doInBackground();

	private Handler handler = new Handler();

	protected void onPreExecute() {
	}

	protected void onPostExecute(Object result) {
	}

	protected void onProgressUpdate() {
	}

	protected void onCancelled() {
	}

	public MyAsyncTask execute() {
		// Runs synchronously on the caller's thread before the worker thread starts.
		onPreExecute();
		new Thread("MyAsyncTask #" + id) {
			@Override
			public void run() {
				final Object result = doInBackground();
				handler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		}.start();
		id++;
		return this;
	}

	public void cancel() {
		rein.stop();
	}

	public boolean isCancelled() {
		return rein.isCancelled();
	}
}
