/*
 * Shows channels one per row with logo and name, tags each row's root view with its Channel and
 * attaches the single listener given by setOnClistener, so the handler reads the chosen channel
 * from the clicked view's tag. setChannelList replaces the list without notifying, so the caller
 * must refresh the adapter.
 */
package com.torvevo.loudi.ui.television.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import java.util.List;

/**
 * 切换频道列表：一行一个频道，点击行(R.id.content，tag 为频道)交给外部监听。
 */
public class SelectChannelListAdapter extends RecyclerView.Adapter<SelectChannelListAdapter.ChannelHolder>
		implements ImageLoaderInterface {
	private Context context;
	private List<Channel> channels;
	private View.OnClickListener onClickListener;

	public SelectChannelListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Must be set before rows are bound; rows bound earlier keep whatever listener was current
	 * then, null included.
	 */
	public void setOnClistener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void setChannelList(List<Channel> channels) {
		this.channels = channels;
	}

	@Override
	public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ChannelHolder(LayoutInflater.from(context).inflate(R.layout.tv_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ChannelHolder holder, int position) {
		Channel channel = channels.get(position);
		holder.name.setText(channel.getChannel_name());
		// imageLoader and options are inherited from ImageLoaderInterface, since neither is
		// declared in this class.
		imageLoader.displayImage(channel.getChanne_img(), holder.img, options);
		holder.itemView.setTag(channel);
		holder.itemView.setOnClickListener(onClickListener);
	}

	@Override
	public int getItemCount() {
		// Zero rows until a list is set.
		return channels == null ? 0 : channels.size();
	}

	public class ChannelHolder extends RecyclerView.ViewHolder {
		ImageView img;
		TextView name;

		public ChannelHolder(View itemView) {
			super(itemView);
			img = (ImageView) itemView.findViewById(R.id.tv_channel_img);
			name = (TextView) itemView.findViewById(R.id.tv_channel_name);
		}
	}
}
