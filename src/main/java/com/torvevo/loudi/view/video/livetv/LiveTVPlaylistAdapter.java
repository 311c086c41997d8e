/*
 * Binds a day's program list to list rows of three kinds: review of past programs, the program
 * playing now, and upcoming programs that can be booked. The row kind comes from each Program's
 * state and from the date tab set with setDatePosition. getView reuses one layout for every kind,
 * showing only the button that fits and styling the row picked by currentPosition. Each bound
 * Program is set as the tag of every button, so the listeners passed to the constructor can tell
 * which program was tapped.
 */
package com.torvevo.loudi.view.video.livetv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.appoint.AppointDao;
import com.torvevo.loudi.bean.Program;

import java.util.List;

/**
 * 电视直播数据
 */
public class LiveTVPlaylistAdapter extends BaseAdapter {
	/**
	 * Index of the last row classified as live by getItemViewType; the live branch of getView
	 * compares it with currentPosition to choose the text color.
	 */
	private int liveposition;
	private LayoutInflater inflater;
	private List<Program> programList = null;
	private Context context;
	
	private AppointDao dao;
	private View.OnClickListener liveListener;
	private View.OnClickListener reviewListener;
	private View.OnClickListener appointListener;
	
	private int position_tab=0;
	public LiveTVPlaylistAdapter(Context mcontext, LayoutInflater inflater, 
			View.OnClickListener appointListener,View.OnClickListener l, View.OnClickListener share) {
		super();
		this.context = mcontext;
		dao = new AppointDao(context);

		this.inflater = inflater;
		this.liveListener = l;
		this.reviewListener = share;
		this.appointListener = appointListener;

	}
	public void setCurrentChannelId(int currentChannelId) {
		this.currentChannelId = currentChannelId;
	}
	
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public void setFlagreview(int flag) {
		this.flagreview = flag;
	}
	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	public void setDatePosition(int dateposition) {
		this.datePosition = dateposition;
	}

	/**
	 * Assigns the given list when none is held, otherwise appends to it. Example: two calls with 5
	 * programs each give 10 rows unless clearList runs between them. Once a list is held, the
	 * argument must not be null, since List.addAll rejects null.
	 */
	public void setProgramList(List<Program> list) {
		if(programList == null) {
			programList = list;
		} else {
			programList.addAll(list);
		}
	}
	
	public List<Program> getProgramList() {
		return programList;
	}
	
	public void clearList() {
		programList = null;
	}
	// 列表项类型：回顾
	private static final int TYPE_REVIEW = 0;
	// 列表项类型：直播
	private static final int TYPE_LIVE = 1;
	// 列表项类型：预告
	private static final int TYPE_PREVIEW = 2;
	// 列表项类型数量
	private static final int VIEW_TYPE_COUNT = 3;
	private int currentChannelId;
	private int datePosition;
	private int flag = 0;
	private int flagreview=0;
	/**
	 * -1 means no row is highlighted. Any other value selects the row drawn with the live
	 * background and, for review and live rows, white text.
	 */
	public int currentPosition = -1;
	@Override
	public int getItemViewType(int position) {		
		Program program = programList.get(position);
		// Upcoming and live types apply only when datePosition equals position_tab (0); on any
		// other tab every row is a review row. Example: datePosition 2 with a playing program
		// yields TYPE_REVIEW.
		if (program.isUnplayProgram()&&datePosition==position_tab) {
			return TYPE_PREVIEW;
		} else if (program.isPlaying()&&datePosition==position_tab) {
			// Side effect: records the live row so getView can compare it with currentPosition.
			liveposition = position;
			return TYPE_LIVE;
		} else {
			return TYPE_REVIEW;
		}
	}	
	@Override
	public int getViewTypeCount() {
		// Three types let ListView keep recycled rows per type, though all three use the same
		// layout.
		return VIEW_TYPE_COUNT;
	}
	@Override
	public int getCount() {
		return programList == null ? 0 : programList.size();
	}

	@Override
	public Object getItem(int position) {
		return programList == null ? null : programList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return programList == null ? 0 : position;
	}

	class Holder{
		TextView startTimeView;
		TextView programNameView;
		
		TextView appointBtn;
		TextView live;
		TextView reviewBtn;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Computed before binding because getItemViewType also updates liveposition, which the
		// live branch reads below.
		int type = getItemViewType(position);
		
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.live_channel_detail_playlist_item, null);
			holder.startTimeView = (TextView) convertView.findViewById(R.id.live_channel_playlist_startTime_textview);
			holder.programNameView = (TextView) convertView.findViewById(R.id.live_channel_playlist_title_textView);
			
			holder.live = (TextView) convertView.findViewById(R.id.live_channel_playlist_live_button);
			holder.reviewBtn = (TextView) convertView.findViewById(R.id.live_channel_playlist_review_button);
			holder.appointBtn = (TextView) convertView.findViewById(R.id.live_channel_playlist_qppoint_button);
			// Listeners are attached once per inflated row; recycled rows keep them, and only the
			// tags change on each bind.
			holder.live.setOnClickListener(liveListener);
			holder.reviewBtn.setOnClickListener(reviewListener);
			holder.appointBtn.setOnClickListener(appointListener);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Program program = programList.get(position);
		// Writes the row position into the Program itself, so a listener can read it from the
		// button's tag.
		program.setIndex(position);
		holder.live.setTag(program);
		holder.reviewBtn.setTag(program);
		holder.appointBtn.setTag(program);
		holder.startTimeView.setText(program.getStartTime());
		holder.programNameView.setText(program.getTitle());
		//根据播放位置来设置节目始终背景
		if(position==currentPosition){
			convertView.setBackgroundDrawable(parent.getResources().getDrawable(R.drawable.onlive_bg));
		}else{
			convertView.setBackgroundDrawable(parent.getResources().getDrawable(R.drawable.yuyue_bg));
		}
		switch (type) {
		case TYPE_REVIEW://回顾
			if(program.isEmptyProgram()){
				holder.reviewBtn.setVisibility(View.GONE);
			}else{
				holder.reviewBtn.setVisibility(View.VISIBLE);
			}
			// flagreview 1 marks that a review is playing. Only then does the current row show the
			// playing label in white at size 18 with no button background.
			if(flagreview==1&&currentPosition==position){
				holder.startTimeView.setTextColor(parent.getResources().getColor(R.color.white));
				holder.programNameView.setTextColor(parent.getResources().getColor(R.color.white));
				holder.reviewBtn.setBackgroundDrawable(null);;
				holder.reviewBtn.setText("播放中...");
				holder.reviewBtn.setTextSize(18);
				holder.reviewBtn.setTextColor(parent.getResources().getColor(R.color.white));
			}else{
				holder.startTimeView.setTextColor(parent.getResources().getColor(R.color.black));
				holder.programNameView.setTextColor(parent.getResources().getColor(R.color.black));
				holder.reviewBtn.setBackgroundDrawable(parent.getResources().getDrawable(R.drawable.live_review));
				holder.reviewBtn.setTextColor(parent.getResources().getColor(R.color.black));
				holder.reviewBtn.setTextSize(15);
				holder.reviewBtn.setText("回顾");
			}
			holder.live.setVisibility(View.GONE);
			holder.appointBtn.setVisibility(View.GONE);
			break;
		case TYPE_LIVE://直播
			//根据选中的日期：请求点所在的选项卡，正在对应的选项卡
			if(currentPosition==liveposition){//根据选中的直播节目更改相应的字体颜色
				
				holder.startTimeView.setTextColor(parent.getResources().getColor(R.color.white));
				holder.programNameView.setTextColor(parent.getResources().getColor(R.color.white));
				holder.live.setTextColor(parent.getResources().getColor(R.color.white));
			}else{
				holder.startTimeView.setTextColor(parent.getResources().getColor(R.color.livelan));
				holder.programNameView.setTextColor(parent.getResources().getColor(R.color.livelan));
				holder.live.setTextColor(parent.getResources().getColor(R.color.livelan));
			}
			holder.live.setVisibility(View.VISIBLE);
			// flag 0 shows the on-air label and 1 the watch-live label; any other value leaves the
			// label from the row's previous bind.
			if(flag==0){
				holder.live.setText("正在直播...");
			}else if(flag==1){
				holder.live.setText("观看直播");
			}
			
			holder.reviewBtn.setVisibility(View.GONE);
			holder.appointBtn.setVisibility(View.GONE);
			break;
		case TYPE_PREVIEW://待播
			holder.live.setVisibility(View.GONE);
			holder.reviewBtn.setVisibility(View.GONE);
			holder.appointBtn.setVisibility(View.VISIBLE);
			long startMillis=program.getStartTimeFormatMS();
			// A booking counts as existing when the DAO has any record for this channel and the
			// program's start time in milliseconds. The same start time on another channel is
			// counted separately.
			if (dao.getCount(currentChannelId, startMillis)>0) {
				holder.appointBtn.setText("已预约");
				holder.appointBtn.setBackgroundResource(R.drawable.live_appointed);
			}else{
				holder.appointBtn.setText("预约");
				holder.appointBtn.setBackgroundResource(R.drawable.live_appoint);
			}
			break;
			
		}
		return convertView;
	}
}
