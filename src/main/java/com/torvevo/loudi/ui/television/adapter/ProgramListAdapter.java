/*
 * Binds one day's programme list to rows whose button depends on the programme's state: a
 * programme playing now opens live, one not yet started toggles a reservation, and any other opens
 * replay. The host pushes state in through the setters (programs, channel, current row, live or
 * replay mode) and must refresh the adapter itself, since none of the setters notify. Each bind
 * writes the row index into the programme and tags the button with it, so the three listeners get
 * everything from the clicked view. Reservation state is read from AppointDao on every bind of an
 * unstarted programme.
 */
package com.torvevo.loudi.ui.television.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.appoint.AppointDao;
import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.bean.Program;
import com.torvevo.loudi.ui.television.activity.TVDetailActivity;
import com.torvevo.loudi.utils.Utils;

import java.util.List;

/**
 * 一天的节目单：正在播出的节目可看直播，播完的可回看，未开始的可预约。
 * 正在播放(直播或回看)的那一行(cureentIndex)高亮。按钮的 tag 是该行的节目，节目的 index 是行号。
 */
public class ProgramListAdapter extends RecyclerView.Adapter<ProgramListAdapter.ProgramHolder> {
	private Context context;
	private List<Program> programs;
	private Channel channel;
	private int datePosition;
	/**
	 * -1 matches no position, so no row is highlighted until the host sets a real index.
	 */
	private int cureentIndex = -1;
	/**
	 * Either flag lets cureentIndex highlight its row; isLive also changes the playing row's label
	 * to 正在直播, isReview the finished row's label to 回看中.
	 */
	private boolean isLive = true;
	private boolean isReview = false;
	private AppointDao dao;
	private TVDetailActivity.LiveListener liveListener;
	private TVDetailActivity.ReviewListener reviewListener;
	private TVDetailActivity.ReservationListener reservationListener;

	public ProgramListAdapter(Context context, TVDetailActivity.LiveListener liveListener,
			TVDetailActivity.ReviewListener reviewListener, TVDetailActivity.ReservationListener reservationListener) {
		this.context = context;
		this.liveListener = liveListener;
		this.reviewListener = reviewListener;
		this.reservationListener = reservationListener;
		// Built once per adapter and queried during binding, so reservation labels reflect the
		// database at bind time.
		dao = new AppointDao(context);
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public void setDatePosition(int datePosition) {
		this.datePosition = datePosition;
	}

	public void setCureentIndex(int cureentIndex) {
		this.cureentIndex = cureentIndex;
	}

	public void setPrograms(List<Program> programs) {
		this.programs = programs;
	}

	public void setIsLive(boolean isLive) {
		this.isLive = isLive;
	}

	public void setIsReview(boolean isReview) {
		this.isReview = isReview;
	}

	@Override
	public ProgramHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ProgramHolder(LayoutInflater.from(context).inflate(R.layout.program_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ProgramHolder holder, int position) {
		Program program = programs.get(position);
		// Written on every bind so the index follows the current list order, even after
		// setPrograms swaps in another list.
		program.setIndex(position);
		// Example: cureentIndex 3 with both flags false leaves row 3 plain; with isReview true it
		// is highlighted and, if that programme has finished, reads 回看中.
		boolean isCurrent = position == cureentIndex && (isLive || isReview);
		holder.itemView.setBackgroundResource(isCurrent ? R.drawable.onlive_bg : R.drawable.yuyue_bg);
		holder.time.setText(Utils.cutDate(program.getStartTime()));
		holder.title.setText(program.getTitle());
		holder.button.setTag(program);
		if (program.isPlaying()) {
			holder.button.setText(isCurrent && isLive ? "正在直播" : "看直播");
			holder.button.setBackgroundResource(R.drawable.live_review);
			holder.button.setOnClickListener(liveListener);
		} else if (program.isUnplayProgram()) {
			// Precondition: setChannel must have been called before any unstarted programme is
			// bound, because its id is dereferenced here; a count above zero means a reservation
			// exists for this channel and start time.
			if (dao.getCount(channel.getChannel_id(), program.getStartTimeFormatMS()) > 0) {
				holder.button.setText("已预约");
				holder.button.setBackgroundResource(R.drawable.live_appointed);
			} else {
				holder.button.setText("预约");
				holder.button.setBackgroundResource(R.drawable.live_appoint);
			}
			holder.button.setOnClickListener(reservationListener);
		} else {
			holder.button.setText(isCurrent && isReview ? "回看中" : "回看");
			holder.button.setBackgroundResource(R.drawable.live_review);
			holder.button.setOnClickListener(reviewListener);
		}
	}

	@Override
	public int getItemCount() {
		// A null list before setPrograms shows zero rows instead of failing.
		return programs == null ? 0 : programs.size();
	}

	public class ProgramHolder extends RecyclerView.ViewHolder {
		TextView time;
		TextView title;
		TextView button;

		public ProgramHolder(View itemView) {
			super(itemView);
			time = (TextView) itemView.findViewById(R.id.program_time);
			title = (TextView) itemView.findViewById(R.id.program_title);
			button = (TextView) itemView.findViewById(R.id.program_button);
		}
	}
}
