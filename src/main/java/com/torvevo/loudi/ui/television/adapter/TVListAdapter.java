/*
 * Holds a flat list of rows where each position has a Channel and a row type, kept in two parallel
 * lists. Separator rows show a group heading derived from their channel; item rows show logo and
 * name and carry the channel as the click tag. The caller builds the list with addSeparatorItem
 * and addItem in display order and then notifies, since only clearList triggers a refresh.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 电视/广播频道列表：每组前一行分隔标题(电视或广播)，点击频道行(R.id.content，tag 为频道)交给外部监听。
 */
public class TVListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ImageLoaderInterface {
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;

	private Context context;
	private List<Channel> channels = new ArrayList<Channel>();
	/**
	 * Same length and order as channels at all times; every mutator touches both lists together,
	 * and getItemViewType relies on that.
	 */
	private List<Integer> types = new ArrayList<Integer>();
	private View.OnClickListener onClickListener;

	public TVListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Must be set before binding; every channel row receives this one listener.
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void addItem(Channel channel) {
		channels.add(channel);
		// Like addSeparatorItem, this does not notify the RecyclerView.
		types.add(TYPE_ITEM);
	}

	/**
	 * 分隔行带着该组的第一个频道，标题按它的类型显示。
	 */
	public void addSeparatorItem(Channel channel) {
		channels.add(channel);
		types.add(TYPE_SEPARATOR);
	}

	public void clearList() {
		channels.clear();
		types.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Example: addSeparatorItem(a) then addItem(b) gives types [1, 0], so position 0 is a
		// heading and position 1 a channel row.
		return types.get(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Any type other than TYPE_SEPARATOR falls back to a channel row.
		if (viewType == TYPE_SEPARATOR) {
			return new SeparatorHolder(inflater.inflate(R.layout.tv_list_separator, parent, false));
		}
		return new ChannelHolder(inflater.inflate(R.layout.tv_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Channel channel = channels.get(position);
		// The holder's class follows the view type chosen in onCreateViewHolder; a separator's
		// heading is 广播 when its channel is audio and 电视 otherwise.
		if (holder instanceof SeparatorHolder) {
			((SeparatorHolder) holder).title.setText(channel.isAudio() ? "广播" : "电视");
		} else {
			ChannelHolder h = (ChannelHolder) holder;
			h.name.setText(channel.getChannel_name());
			imageLoader.displayImage(channel.getChanne_img(), h.img, options);
			h.itemView.setTag(channel);
			h.itemView.setOnClickListener(onClickListener);
		}
	}

	@Override
	public int getItemCount() {
		return channels.size();
	}

	class ChannelHolder extends RecyclerView.ViewHolder {
		ImageView img;
		TextView name;

		ChannelHolder(View itemView) {
			super(itemView);
			img = (ImageView) itemView.findViewById(R.id.tv_channel_img);
			name = (TextView) itemView.findViewById(R.id.tv_channel_name);
		}
	}

	class SeparatorHolder extends RecyclerView.ViewHolder {
		TextView title;

		SeparatorHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.tv_separator_title);
		}
	}
}
