/*
 * Loads one day's program schedule for a channel and shows it in a list for one date tab. The
 * hosting code sets the live, review and appointment listeners first. onCreateView then reads
 * channelId, scheduleDate and position from the arguments, builds a LiveAudioPlaylistAdapter
 * around those listeners and starts a CustomTask. That task fetches the schedule XML and parses it
 * into programList; its onPostExecute marks the playing program, hands the list to the adapter and
 * shows a message when nothing came back.
 */
package com.torvevo.loudi.view.video.liveaudio;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Program;
import com.torvevo.loudi.utils.HttpUtils;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.utils.SAXParserUtils;
import com.torvevo.loudi.view.base.BaseFragment;
import com.torvevo.loudi.ui.xml.ProgramListXmlHandler;

import java.util.List;

/**
 * 电台分前回顾、正在直播、待播列表页
 */
public class LiveAudioPlaylistFragment extends BaseFragment {

	/**
	 * Compared with the position argument. Because its value is 0, only the first date tab scrolls
	 * to and highlights the playing program.
	 */
	private int position_tab=0;
	// 列表项类型：回顾
	private static final int TYPE_REVIEW = 0;
	private AdapterView.OnItemClickListener mItemClickListener;
	private View.OnClickListener liveListener;
	private ListView listView;
	private int channelId;
	private Program currentProgram;
	private PageAudioPlayer voidPlayer;
	private List<Program> programList;
	private TextView textView;
	private String scheduleDate;
	private LiveAudioPlaylistAdapter adapter;
	private LiveTVAudioActivity.AppointListener appointListener;
	private View.OnClickListener reviewListener;
	private int index;
	private RelativeLayout loading;
	private CustomTask task;
	 private int position;
	 
	
	public void setPlayer(PageAudioPlayer v) {
		this.voidPlayer = v;
	}

	public void setAdapter(LiveAudioPlaylistAdapter adapter){
		this.adapter=adapter;
	}

	public void setReviewListener(LiveTVAudioActivity.ReviewListener reviewListener) {
		this.reviewListener = reviewListener;
	}

	public void setAppointListener(LiveTVAudioActivity.AppointListener appointListener) {
		this.appointListener = appointListener;
	}
	public void setLiveListener(View.OnClickListener liveListener){
		this.liveListener=liveListener;
	}
	public LiveAudioPlaylistAdapter getAdapter(){
		return adapter;
	}
	
	public void setReviewListener(View.OnClickListener l){
		this.reviewListener=l;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_detail_pre, null);
		findview(v,inflater);
		return v;
	}
	private void findview(View v,LayoutInflater inflater) {
		loading = (RelativeLayout)v.findViewById(R.id.loading_layout);
		textView = (TextView)v.findViewById(R.id.fragment_detail_textview);
		listView = (ListView)v.findViewById(R.id.fragment_detail_pulltorefreshlistview);
		// getArguments() must be non-null. A missing "channelId" or "position" key reads as 0, and
		// a missing "scheduleDate" reads as null, which goes into the URL as the text "null".
		channelId = getArguments().getInt("channelId");
		System.out.println("===="+"channelId"+"========"+channelId);
		scheduleDate = getArguments().getString("scheduleDate");
		
		position = getArguments().getInt("position");
		// The listeners are captured here, so the setters above must run before onCreateView;
		// setting them later does not reach this adapter.
		adapter=new LiveAudioPlaylistAdapter(getActivity(), inflater, appointListener, liveListener, reviewListener);
		adapter.setDatePosition(position);//当前tab所代表的日期位置
		adapter.setCurrentChannelId(channelId);
		listView.setAdapter(adapter);
		setAdapter(adapter);
		refresh();
	}
	/**
	 * Asks any earlier task to cancel before a new one starts, so task always refers to the latest
	 * load.
	 */
	private void refresh() {
		if (this.task != null) {
			this.task.cancel();
		}
		this.task = new CustomTask();
		this.task.execute();
	}
	class CustomTask extends MyAsyncTask {
		@Override
		protected void onPreExecute() {	
			loading.setVisibility(View.VISIBLE);
			textView.setVisibility(View.GONE);
		}
		@Override
		protected Object doInBackground() {
			try {
				reins.add(rein);
				String url = "http://mms.example:8088/mms4/videoPlayInterface/getOnedaySchedules.jspa?token=YOUR_TOKEN&channelId=" + channelId
						+ "&channelType=tvlive&date=" + scheduleDate;
				// On any exception while fetching or parsing, the error is only printed and
				// programList keeps its previous value. That value is null on the first load, so
				// onPostExecute then shows the empty-list message.
				String programeXml = HttpUtils.getContent(url);
				ProgramListXmlHandler handler = new ProgramListXmlHandler();
				SAXParserUtils.parser(handler, programeXml);
				programList = handler.getProgramList();
				// The token value is replaced with asterisks before the URL is logged.
				Log.d("programUrl", url.replaceAll("token=[^&]*", "token=***"));
			} catch (Exception e) {
				e.printStackTrace();
				
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			loading.setVisibility(View.GONE);
			// Scans the whole list, so if several programs report isPlaying the last one wins.
			// Example: playing flags at indices 3 and 4 leave index 4 selected and passed to
			// setCurrentPosition.
			if (programList != null && programList.size() > 0) {
				for(int i = 0; i < programList.size(); i++) {
					if(programList.get(i).isPlaying()&&position==position_tab){
						index = i;
						listView.setSelection(index);
						adapter.setCurrentPosition(index);
					}
				}
			}
			adapter.setProgramList(programList);
			adapter.notifyDataSetChanged();
			// Checks the adapter's list rather than programList, so the message reflects what the
			// adapter holds after the update.
			if (adapter.getProgramList() == null||adapter.getProgramList().size()<1) {
				textView.setText("暂无节目单");
				textView.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}
	}
	
	class OnItemLisener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
        	currentProgram = (Program) parent.getItemAtPosition(position);
		}
	}
	
}
