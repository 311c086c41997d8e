/*
 * Shows the live channel list. A background task fetches channel XML over HTTP, parses it into
 * Channel objects and hands them to TVLiveListAdapter. Tapping a row opens the audio player, the
 * video player or the newspaper screen, depending on the channel's type. Pull-down refresh reruns
 * the same task, and the new list replaces the old one instead of being appended to it. The task
 * writes liveChannelList on the worker thread, and onPostExecute reads it on the UI thread once
 * that work has finished.
 */
package com.torvevo.loudi.view.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.utils.HttpUtils;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.utils.SAXParserUtils;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.video.adapter.TVLiveListAdapter;
import com.torvevo.loudi.ui.xml.TVListXmlHandler;
import com.torvevo.loudi.view.video.liveaudio.LiveTVAudioActivity;
import com.torvevo.loudi.view.video.livetv.LiveTvActivity;

import java.util.List;

public class TVLiveListActivity extends BasePopActivity{

	/**
	 * Values sent as the detailType extra: LIVE_CHANNEL for video channels and LIVE_CHANNEL_BORD
	 * for audio channels.
	 */
	public static final int LIVE_CHANNEL = 1;
    public static final int LIVE_CHANNEL_BORD = 22;
	
	/**
	 * Built in findView with a fixed name; each load that gets a non-empty list copies the first
	 * fetched channel's image URL into it.
	 */
	private Channel channel;
	//频道列表
	private  List<Channel> liveChannelList;
	private TVLiveListAdapter adapter;
	private Context mContext;
	private PullToRefreshListView listview;
	private RelativeLayout progress;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tvlive_list);
		// findView must run first, because loadData and init both use the list view, spinner and
		// adapter it creates.
		findView();
		loadData();
		init();
	}
	
	private void loadData() {
		// Each call starts a new task, so a pull-down while a load is still running starts a
		// second one. The shared liveChannelList field then holds whatever the last fetch to
		// finish stored.
		new ChannelTask().execute();
	}
	@Override
	protected void findView() {
		super.findView();
		mContext = this;
		setTitleText("直播");
		channel = new Channel();
		channel.setChannelName("广播电视报");
		listview = (PullToRefreshListView) findViewById(R.id.live_listview_base);
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		adapter = new TVLiveListAdapter(mContext);
	}
	
	@Override
	protected void init() {
		super.init();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new ItemOnclickListener());
		listview.setOnRefreshListener(new OnReshPtfListener());
	}
	
	
	/**加载频道列表*/
	class ChannelTask extends MyAsyncTask{
		@Override
		protected Object doInBackground() {
			try {
				//频道列表
				String channel = HttpUtils.getContent("http://mms.tv-portal.example:8088/mms4/videoPlayInterface/mobileGetChannels.jspa?channelType=tvlive&terminalType=1113161759&token=YOUR_TOKEN");
				TVListXmlHandler liveChannelListXmlHandler = new TVListXmlHandler();
				SAXParserUtils.parser(liveChannelListXmlHandler, channel);
				liveChannelList = liveChannelListXmlHandler.getChannelList();
				// On an empty list get(0) throws, and the catch below absorbs it. Because
				// liveChannelList was already assigned on the line above, onPostExecute still sees
				// the parsed list.
				TVLiveListActivity.this.channel.setImgUrl( liveChannelList.get(0).getImgUrl());

				
			} catch (Exception e) {
				// If the fetch or the parse fails before liveChannelList is assigned, the field
				// keeps what the previous load stored. A failed refresh therefore shows the old
				// rows again.
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Hides the spinner and ends the pull animation before the result is checked, so both
			// are reset whether the load worked or not.
			progress.setVisibility(View.GONE);
			listview.onRefreshComplete();
			try {
				if(!Channel.isListNull(liveChannelList)){
					// The adapter keeps this list object and drops its earlier one, so a refresh
					// swaps the rows rather than adding to them.
					adapter.setMlistContent(liveChannelList);
					adapter.notifyDataSetChanged();
				}else{
					showToast("暂无数据");
				}
			} catch (Exception e) {
				showToast("数据加载失败");
			}
		}
	}
	
	class ItemOnclickListener implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Channel c = (Channel) parent.getItemAtPosition(position);
			// Audio is checked before video, so a channel that reports both opens the audio
			// player. A channel that reports neither opens the newspaper screen, which gets no
			// extras.
			if(c.isAudio()){//广播
				Intent intent = new Intent(mContext, LiveTVAudioActivity.class);
				intent.putExtra("channelId", c.getChannelId());
				intent.putExtra("detailType", TVLiveListActivity.LIVE_CHANNEL_BORD);
				intent.putExtra("audioname", c.getChannelName());
				intent.putExtra("audiofm", c.getChannelFm());
				// The whole Channel goes into the intent along with its id, so the receiving
				// screen can read every field without another fetch.
				intent.putExtra("channel", c);
				startActivity(intent);
			}else if(c.isVideo()){
				Intent intent = new Intent(mContext, LiveTvActivity.class);
				intent.putExtra("channelId", c.getChannelId());
				intent.putExtra("detailType", TVLiveListActivity.LIVE_CHANNEL);
				intent.putExtra("channel", c);
				 startActivity(intent);
			}else{
				Intent intent = new Intent(mContext, TVNewsPaperActivity.class);
				startActivity(intent);
			}
		
		}
		
	}
	
	class OnReshPtfListener implements PullToRefreshBase.OnRefreshListener2<ListView>{

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Reuses the first-load path. The spinner was hidden after the first load and is not
			// shown again, so only the pull header shows progress.
			loadData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			
		}
		
	}
}
