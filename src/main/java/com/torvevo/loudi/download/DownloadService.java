/*
 * A bound service that downloads programme files one at a time. A caller binds, gets the service
 * from LocalBinder and calls loadNewsRadio. That call writes a waiting record through DownloadDao
 * and queues the download on a single worker thread, so downloads run in the order they were
 * requested. The worker streams the response to the record's file and rewrites the same row as the
 * percentage rises, then marks it done or in error. onDestroy stops the worker; queued downloads
 * that haven't started stay in the table as waiting.
 */
package com.torvevo.loudi.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载服务：按顺序把节目下载到 SD 卡的 /LouDi/download/ 下，进度和状态记在 downloadinfo 表里
 */
public class DownloadService extends Service {

	private static final String TAG = "DownloadService";

	private final IBinder binder = new LocalBinder();
	/**
	 * One thread, so only one download is ever running at a time.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private DownloadDao downloadDao;

	public class LocalBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		downloadDao = DownloadDao.getInstance(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		executor.shutdownNow();
		super.onDestroy();
	}

	/**
	 * 记录一条待下载的节目（content 的下载地址），排队下载
	 * 
	 * @param type 记在 loadtype 里的下载类别
	 */
	public void loadNewsRadio(Content content, int type) {
		String url = content.getDownload_URL();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// The last path segment becomes the file name: ".../a/show.mp3" gives "show.mp3"; with no
		// '/', lastIndexOf is -1 and the whole url is used.
		String localName = url.substring(url.lastIndexOf('/') + 1);
		File dir = new File(Environment.getExternalStorageDirectory(), Constants.DOWNLOAD_LOCAL_URL);
		final DownloadInfo info = new DownloadInfo();
		info.setName(content.getTitle());
		info.setUrl(url);
		info.setLocalName(localName);
		info.setFilePath(new File(dir, localName).getAbsolutePath());
		info.setType(type);
		info.setState(DownloadInfo.STATE_WAITING);
		info.setpId(content.getId());
		info.setpImgUrl(content.getImg_url());
		// Saved before queueing, so the task already has its taskId when the worker updates the
		// row.
		downloadDao.saveInfo(info);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				download(info);
			}
		});
	}

	/**
	 * 下载到 info 的文件，每满一个百分点记一次进度
	 */
	private void download(DownloadInfo info) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status but 200 is thrown as an IOException and ends in the error branch.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			// getContentLength is -1 when the length is unknown; progress then stays 0 and no rows
			// are written mid-download.
			info.setEndPos(conn.getContentLength());
			info.setStartPos(0);
			info.setState(DownloadInfo.STATE_DOWNLOADING);
			downloadDao.updateInfo(info);

			File file = new File(info.getFilePath());
			// The download folder is created on demand under the external storage directory.
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				int lastProgress = 0;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					info.setStartPos(info.getStartPos() + len);
					// Writes a row only when the whole percentage rises, about once per point
					// instead of once per 8 KB buffer.
					if (info.getProgress() > lastProgress) {
						lastProgress = info.getProgress();
						downloadDao.updateInfo(info);
					}
				}
			} finally {
				// Both streams are closed even if a read or write throws.
				out.close();
				in.close();
			}
			// The byte count becomes the total, so a finished record reads 100% even when the
			// length was unknown.
			info.setEndPos(info.getStartPos());
			info.setState(DownloadInfo.STATE_DONE);
		} catch (Exception e) {
			Log.e(TAG, "download " + info.getUrl(), e);
			info.setState(DownloadInfo.STATE_ERROR);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Runs after success or failure, storing the final state (done or error) and byte counts.
		downloadDao.updateInfo(info);
	}
}
