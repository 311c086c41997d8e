/*
 * Binds Channel objects to rows that show the channel name and an image loaded through the shared
 * image loader from ImageLoaderInterface. setMlistContent replaces the whole list by reference.
 * Any list that Channel.isListNull rejects counts as having no rows. getView catches every error
 * while binding and returns whatever view it has at that point.
 */
package com.torvevo.loudi.view.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import java.util.List;

public class TVLiveListAdapter extends BaseAdapter implements ImageLoaderInterface {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Channel> mlistContent;

	public TVLiveListAdapter(Context context) {
		mContext = context;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps the caller's list object itself; the caller must call notifyDataSetChanged afterwards.
	 */
	public void setMlistContent(List<Channel> mlistContent) {
		this.mlistContent = mlistContent;
	}

	@Override
	public int getCount() {
		return Channel.isListNull(mlistContent) ? 0 : mlistContent.size();
	}

	@Override
	public Object getItem(int position) {
		return Channel.isListNull(mlistContent) ? null : mlistContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return Channel.isListNull(mlistContent) ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		try {
			// Reads the list without the isListNull guard the other methods use. If this read
			// fails, the catch below runs and convertView is returned as it was passed in.
			Channel content = mlistContent.get(position);
			ViewHolder mHolder ;
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.tvliveitem_layout, null);
				mHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title_name);
				mHolder.ivImageLeft = (ImageView) convertView.findViewById(R.id.iv_item_left);
				convertView.setTag(mHolder);
			}else{
				
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.tvTitle.setText(content.getChannelName());
			// When there is no URL the loader is given an empty URI, which cancels any pending
			// load and clears the previous picture of a recycled row.
			if (!TextUtils.isEmpty(content.getImgUrl())) {
				imageLoader.displayImage(content.getImgUrl(), mHolder.ivImageLeft, options,
						new AnimateFirstDisplayListener());
			} else {
				imageLoader.displayImage(null, mHolder.ivImageLeft, options);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView ;
	}

	class ViewHolder{
		private TextView tvTitle;
		private ImageView ivImageLeft;
	}
}
