/*
 * Fetches the playable stream list for a live channel on a background thread and hands it to a
 * listener on the UI thread. doInBackground first sends a viewing report for the channel, then
 * requests the live play URL document and parses it into Stream objects kept in a field, which
 * onPostExecute passes to the listener.
 */
package com.torvevo.loudi.view.video.task;

import android.os.AsyncTask;

import com.torvevo.loudi.bean.Stream;
import com.torvevo.loudi.utils.HttpUtils;
import com.torvevo.loudi.utils.SAXParserUtils;
import com.torvevo.loudi.utils.TaskResult;
import com.torvevo.loudi.view.video.bean.LiveProgramPlayUrlXmlHandler;

import java.util.List;

public class PlayUrlTask extends AsyncTask<String, Void, TaskResult> {

	/**
	 * Filled by doInBackground and read by onPostExecute; stays null if any step before the parse
	 * throws.
	 */
	private List<Stream> streamList;
	
	private OnCompleteListener onCompleteListener;
	@Override
	protected TaskResult doInBackground(String... params) {
		
		try {
			
			String source = params[0];
			// Callers must pass at least two strings; fewer throws ArrayIndexOutOfBoundsException,
			// which the catch below absorbs, leaving streamList null.
			String channelId = params[1];
			String sendLiveProgramDataUrl = "http://media.example:8088/mms4/reportDataCollectInterfaceMgr/sendLiveProgramData.jspa?channelId="
					+ channelId
					+ "&channelType=1&terminalType=1113161759&videoType=MOBILE&token=YOUR_TOKEN";
			HttpUtils.getContentOrEmpty(sendLiveProgramDataUrl);
			String url = "http://media.example:8088/mms4/videoPlayInterface/CISGetLiveBroadcastPlayURL.jspa?id="
					+ channelId
					+ "&channelType=tvlive&terminalType=1113161759&token=YOUR_TOKEN";
		
			String result = HttpUtils.getContentOrEmpty(url);
			LiveProgramPlayUrlXmlHandler handler = new LiveProgramPlayUrlXmlHandler();
			SAXParserUtils.parser(handler, result);
			streamList = handler.getStreamList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(TaskResult result) {
		if (onCompleteListener != null) {
			// doInBackground returns null on every path, so result is null here and the streams
			// reach the listener only through streamList.
			onCompleteListener.onComplete(this, result, streamList);
		}
		super.onPostExecute(result);
	}
	
	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}
	
	public interface OnCompleteListener {
		public void onComplete(PlayUrlTask playUrlTask, TaskResult result, List<Stream> streamList);
	}
}
