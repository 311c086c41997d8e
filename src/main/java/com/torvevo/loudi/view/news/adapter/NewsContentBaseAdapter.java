/*
 * Backs a list of content items with an optional header view, shown as the first row while the
 * header is visible. When it is visible, getCount adds one row and getItem and getView shift
 * positions down by one, so position 0 is the header and position n is item n-1. The types value
 * picks the row layout: 2 uses a live-TV row with a title and image only, while any other value
 * uses a news row with title, summary, image and a video marker for content type 3. The item list
 * is kept and extended by reference, as in setMlist.
 */
package com.torvevo.loudi.view.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.ui.adapter.MyBaseAdapter;

import java.util.List;

public class NewsContentBaseAdapter extends MyBaseAdapter implements
		ImageLoaderInterface {
	private List<Content> mlist;
	private View mTopView;
	/**
	 * Layout selector read in getView; it should be set before rows are created, because recycled
	 * rows keep the layout they were inflated with.
	 */
	private int types;

	public void setTypes(int types) {
		this.types = types;
	}

	/**
	 * The header's visibility is read on every call, so showing or hiding it changes the count and
	 * the position mapping the next time the list view asks.
	 */
	public void setmTopView(View mTopView) {
		this.mTopView = mTopView;
	}

	public NewsContentBaseAdapter(Context context) {
		super(context);
	}

	/**
	 * Keeps the first list by reference; later calls append to it, so [a] and then [b, c] gives
	 * [a, b, c].
	 */
	public void setMlist(List<Content> list) {
		if (mlist != null) {
			mlist.addAll(list);
		} else {
			mlist = list;
		}
	}

	public void addContent(Content content) {
		if (mlist != null) {
			mlist.add(content);
		}
	}

	public void addContentList(List<Content> list) {
		if (mlist != null) {
			mlist.addAll(list);
		}
	}

	public void removeContent(Content content) {
		if (mlist != null) {
			mlist.remove(content);
		}
	}

	public void removeContentList() {
		if (mlist != null) {
			mlist.clear();
		}
	}

	@Override
	public int getCount() {
		// With a null list the header is not counted either. With 5 items and a visible header the
		// count is 6.
		int size = 0;
		if (mlist == null) {
			size = 0;
		} else {
			size = mlist.size();
			if (mTopView != null && mTopView.getVisibility() == View.VISIBLE) {
				size = mlist.size() + 1;
			}
		}
		return size;
	}

	@Override
	public Object getItem(int index) {
		// Uses the same shift as getView: with a visible header, position 3 maps to item 2.
		// Position 0 is the header row and must not be passed here while the header is visible.
		return mlist.get(mTopView != null
				&& mTopView.getVisibility() == View.VISIBLE ? index - 1 : index);
	}

	@Override
	public long getItemId(int index) {
		return mlist == null ? 0 : index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if (mTopView != null && mTopView.getVisibility() == View.VISIBLE) {

			// The header is returned as is and is never bound to an item.
			if (index == 0) {
				return mTopView;
			} else {
				index = index - 1;
			}
		}

		ViewHolder viewHolder;
		Content content = mlist.get(index);
		// The header can come back as convertView; it carries no ViewHolder tag, so a fresh row is
		// inflated instead.
		if (convertView == null || convertView == mTopView) {
			viewHolder = new ViewHolder();
			if (types == 2) {
				convertView = inflater.inflate(R.layout.tvliveitem_layout, null);
				viewHolder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_title_name);
				viewHolder.ivImage = (ImageView) convertView
						.findViewById(R.id.iv_item_left);
			} else {
				convertView = inflater.inflate(R.layout.news_list_item, null);
				viewHolder.tvTitle = (TextView) convertView
						.findViewById(R.id.title);
				viewHolder.tvInfo = (TextView) convertView
						.findViewById(R.id.summary);
				viewHolder.ivImage = (ImageView) convertView
						.findViewById(R.id.imageview);
				viewHolder.typeIcon = (ImageView) convertView
						.findViewById(R.id.videoicon);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvTitle.setText(content.getTitle());
		// The live-TV layout has no summary view, so tvInfo stays null for those rows.
		if (viewHolder.tvInfo != null) {
			viewHolder.tvInfo.setText(content.getIntroduce());
		}
		imageLoader.displayImage(content.getImg_url(), viewHolder.ivImage,
				options, new AnimateFirstDisplayListener());
		// typeIcon exists only in the news layout, so the marker is skipped when types is 2.
		if (types != 2) {
			int type = content.getContentType();
			if (3 == type) {
				viewHolder.typeIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.typeIcon.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tvTitle, tvInfo;
		private ImageView ivImage, typeIcon;
	}

}
