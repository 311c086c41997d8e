/*
 * Fetches stream lists in the background for either a live channel or an on-demand program, chosen
 * by the flag given to the constructor, and delivers them to a listener on the UI thread. Setters
 * supply the channel id or the Program before execute. doInBackground stores the parsed streams in
 * a field that onPostExecute passes on.
 */
package com.torvevo.loudi.view.video.task;

import com.torvevo.loudi.bean.Program;
import com.torvevo.loudi.bean.Stream;
import com.torvevo.loudi.utils.HttpUtils;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.utils.SAXParserUtils;
import com.torvevo.loudi.view.video.bean.LiveProgramPlayUrlXmlHandler;

import java.util.List;

public class PlayVoidUrlTask extends MyAsyncTask {
	String channelId = "";
	private String date = "";
	private Program program;
	
	
	/**
	 * 1 selects live playback using channelId and 0 selects on-demand playback using program; any
	 * other value skips both branches, so the listener receives a null stream list.
	 */
	int iFlag;
	
	public PlayVoidUrlTask(int iFlag) {
		this.iFlag = iFlag;
	}
	
	public void setProgram(Program program) {
		this.program = program;
	}
	
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setDate(String date) {
		this.date = date;
	}

	private List<Stream> streamList;

	private OnCompleteListener onCompleteListener;

	//直播串流
	@Override
	protected Object doInBackground() {

		try {

			// Live path: the viewing report is sent before the play URL request, and its response
			// is discarded.
			if ( iFlag == 1) {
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
			}
		
			// 点播串流
			else if (iFlag == 0) {

				// Requires setProgram beforehand; a null program throws NullPointerException here,
				// which is caught below and leaves streamList null.
				String id = program.getProgramId();
				String videoId = program.getVideoId();
				String mterminalType = program.getTerminalType();

				String url = "http://media.example:8088/mms4/videoPlay/"
						+ "CISGetVodPlayURL.jspa?token=YOUR_TOKEN&id=" + id
						+ "&videoId=" + videoId
						+ "&videoType=MOBILE&terminalType=" + mterminalType;
				String result = HttpUtils.getContent(url);

				LiveProgramPlayUrlXmlHandler handler = new LiveProgramPlayUrlXmlHandler();
				SAXParserUtils.parser(handler, result);
				streamList = handler.getStreamList();
				// The on-demand report is built from a value carried in the play URL response
				// itself, so it can only be sent after parsing.
				String param = handler.getCountParams();
				String utl2 = "http://media.example:8088/mms4/reportDataCollectInterfaceMgr/"
						+ "sendVodProgramData.jspa?param=" + param
						+ "&token=YOUR_TOKEN";

				HttpUtils.getContentOrEmpty(utl2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// doInBackground returns null, so this cast yields null and cannot fail.
		com.torvevo.loudi.utils.TaskResult mresult = (com.torvevo.loudi.utils.TaskResult) result;
		if (onCompleteListener != null) {
			onCompleteListener.onComplete(this, mresult, streamList);
		}
		super.onPostExecute(result);
	}

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	public interface OnCompleteListener {
		public void onComplete(PlayVoidUrlTask playUrlTask,
						com.torvevo.loudi.utils.TaskResult result,
				List<Stream> streamList);
	}
}
