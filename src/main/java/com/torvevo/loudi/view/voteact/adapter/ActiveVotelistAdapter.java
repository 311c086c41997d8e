/*
 * Feeds a list of vote activities to a list view, each row showing an image, a title, the activity
 * time and a description. Data arrives through setActVoteList, which appends to a list the adapter
 * owns, and clearDate empties that list. getView recycles rows through a ViewHolder stored as the
 * view tag. Each new row's image is stretched to the full screen width of the ActVoteMainActivity
 * passed to the constructor.
 */
package com.torvevo.loudi.view.voteact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.loudi.R;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.view.voteact.ActVoteMainActivity;
import com.torvevo.loudi.view.voteact.bean.ActiveVote;

import java.util.ArrayList;

public class ActiveVotelistAdapter extends BaseAdapter implements ImageLoaderInterface{

	public Context mcontext; // 上下文

	private LayoutInflater inflater; // 布局加载

	private ActiveVote actvote;

	ViewHolder holder;

	public ArrayList<ActiveVote> actVotelist;
	
	ActVoteMainActivity actVotemain; // 界面

	public ActiveVotelistAdapter(Context context, ActVoteMainActivity actvotemain) {
		this.mcontext = context;
		this.actVotemain = actvotemain;
		inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The adapter creates its own list on first use and copies the given items into it, so it
	 * never keeps the caller's list. Repeated calls add to what is already there, so clear first
	 * to replace the rows. A null argument makes addAll throw.
	 */
	public void setActVoteList(ArrayList<ActiveVote> actvoteList) {
		if (actVotelist == null) {
			actVotelist = new ArrayList<ActiveVote>();
		}
		actVotelist.addAll(actvoteList);
	}

	@Override
	public int getCount() {
		return actVotelist == null ? 0 : actVotelist.size();
	}

	@Override
	public Object getItem(int position) {
		return actVotelist == null ? null : actVotelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 重用机制
		if (convertView == null) {
			holder = new ViewHolder();
			// The image is sized right after lookup, once per new row; reused rows keep that size.
			convertView = inflater.inflate(R.layout.fragment_actvote_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.actvote_img);
			setHeight(holder.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.description = (TextView) convertView.findViewById(R.id.description);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		System.out.println("ActiveVotelistAdapter position is :" + position);
		actvote = (ActiveVote) getItem(position);
		// imageLoader and options are not declared here and come through ImageLoaderInterface; a
		// new listener object is made for each bind.
		imageLoader.displayImage(actvote.getImage(), holder.image, options, new AnimateFirstDisplayListener());
		System.out.println("actvote image is :" + actvote.getImage());
		holder.title.setText(actvote.getTitle());
		// The fixed label "活动时间:" is joined in front of the raw value from getActivetime.
		holder.time.setText("活动时间:"+actvote.getActivetime());
		holder.description.setText(actvote.getDescription());
		return convertView;
	}

	/**
	 * 清空
	 */
	public void clearDate() {
		if (actVotelist != null) {
			// Removing the list from itself empties it but keeps the same object for later
			// setActVoteList calls.
			actVotelist.removeAll(actVotelist);
		}
	}
	

	public class ViewHolder {
		ImageView image;
		TextView title;
		TextView time;
		TextView description;
	}
	
	public void setHeight(ImageView image){
		try{
			ViewGroup.LayoutParams lp;
			lp = image.getLayoutParams();
			// Full screen width with a near 16:9 height: a 720-pixel screen gives (720 / 16) * 9 =
			// 45 * 9 = 405.
			lp.width = actVotemain.getWindowManager().getDefaultDisplay().getWidth();
			lp.height = (lp.width / 16) * 9;
			image.setLayoutParams(lp);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
