/*
 * Fetches one day's TV schedule for a channel and shows it in a LiveTVPlaylistAdapter for one date
 * tab. Callers set the live, review and appointment listeners before the view exists. onCreateView
 * reads the arguments, builds the adapter around those listeners and runs a CustomTask. That
 * task's onPostExecute highlights the playing program and passes the parsed list to the adapter.
 */
package com.torvevo.loudi.view.video.livetv;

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
import com.torvevo.loudi.view.video.PageVideoPlayer;
import com.torvevo.loudi.ui.xml.ProgramListXmlHandler;

import java.util.List;

/**
 * 前回顾、正在直播、待播列表页
 */
public class LiveTVPlaylistFragment extends BaseFragment {

	
	// 列表项类型：回顾
	private static final int TYPE_REVIEW = 0;
	private AdapterView.OnItemClickListener mItemClickListener;
	private View.OnClickListener liveListener;
	private ListView listView;
	private int channelId;
	private Program currentProgram;
	private PageVideoPlayer voidPlayer;
	private List<Program> programList;
	private TextView textView;
	private String scheduleDate;
	/**
	 * Compared with the position argument. Because it is 0, only the first date tab scrolls to and
	 * highlights the playing program.
	 */
	private int position_tab=0;
	private LiveTVPlaylistAdapter adapter;
	private LiveTvActivity.AppointListener appointListener;
	private View.OnClickListener reviewListener;
	private int index;
	private RelativeLayout loading;
	private CustomTask task;
	 private int position;
	 
	
	public void setPlayer(PageVideoPlayer v) {
		this.voidPlayer = v;
	}

	public void setAdapter(LiveTVPlaylistAdapter adapter){
		this.adapter=adapter;
	}

	public void setLiveListener(View.OnClickListener liveListener) {
		this.liveListener = liveListener;
	}
	public void setReviewListener(LiveTvActivity.ReviewListener reviewListener) {
		this.reviewListener = reviewListener;
	}

	public void setAppointListener(LiveTvActivity.AppointListener appointListener) {
		this.appointListener = appointListener;
	}

	public LiveTVPlaylistAdapter getAdapter(){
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
		// Needs an arguments Bundle. Absent int keys read as 0, and an absent "scheduleDate" reads
		// as null, which is concatenated into the URL as "null".
		channelId = getArguments().getInt("channelId");
		System.out.println("===="+"channelId"+"========"+channelId);
		scheduleDate = getArguments().getString("scheduleDate");
		
		position = getArguments().getInt("position");
		// Listeners are read now and stored in the adapter, so later setter calls do not change
		// this adapter's buttons. A new adapter is built on each onCreateView, so its first
		// setProgramList assigns the list instead of appending.
		adapter=new LiveTVPlaylistAdapter(getActivity(), inflater, appointListener, liveListener, reviewListener);
		adapter.setDatePosition(position);//当前tab所代表的日期位置
		adapter.setCurrentChannelId(channelId);
		listView.setAdapter(adapter);
		setAdapter(adapter);
		refresh();
	}
	/**
	 * Cancels the previous task, if any, and keeps only the newest one in task.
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
				String programeXml = HttpUtils.getContent(url);
				ProgramListXmlHandler handler = new ProgramListXmlHandler();
				SAXParserUtils.parser(handler, programeXml);
				// programList is replaced only when fetch and parse both succeed; otherwise the
				// stack trace is printed and the previous value stays.
				programList = handler.getProgramList();
				// The token parameter's value is masked before logging.
				Log.d("programUrl", url.replaceAll("token=[^&]*", "token=***"));
			} catch (Exception e) {
				e.printStackTrace();
				
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			loading.setVisibility(View.GONE);
			if (programList != null && programList.size() > 0) {
				for(int i = 0; i < programList.size(); i++) {
					// All playing programs are visited and each overwrites index, so the last
					// playing one is scrolled to. It is also passed to setCurrentPosition, which
					// makes LiveTVPlaylistAdapter draw that row with the live background.
					if(programList.get(i).isPlaying()&&position==position_tab){
						index = i;
						listView.setSelection(index);
						adapter.setCurrentPosition(index);
					}
				}
			}
			// With a null programList on the first load, the adapter keeps a null list, getCount
			// returns 0 and the empty-list message shows.
			adapter.setProgramList(programList);
			adapter.notifyDataSetChanged();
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
        	// Stores the tapped row's Program as returned by the adapter's getItem.
        	currentProgram = (Program) parent.getItemAtPosition(position);
		}
	}
	
}
