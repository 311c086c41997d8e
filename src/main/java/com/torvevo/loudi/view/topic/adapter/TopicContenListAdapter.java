/*
 * Turns a list of Content items into list rows, with an optional header view at position 0 while
 * that view is set and visible. setmListcotent keeps the first list it gets and appends every
 * later list to it, so pages of items build up. clearContentData empties that list. getCount,
 * getItem and getView all shift positions by one while the header is showing. Rows inflate
 * news_list_item once and then reuse a ViewHolder kept in the view's tag.
 */
package com.torvevo.loudi.view.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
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

public class TopicContenListAdapter extends MyBaseAdapter implements
		ImageLoaderInterface {
	private List<Content> mListcotent;
	private View mTopView;

	public TopicContenListAdapter(Context context, LayoutInflater inflaterlayout) {
		super(context);
	}

	public void setmTopView(View mTopView) {
		this.mTopView = mTopView;
	}

	public void setmListcotent(List<Content> mlistcotent) {
		// The first call keeps the caller's own list object. Later calls append into it, so that
		// caller's list grows as well.
		if (mListcotent == null) {
			this.mListcotent = mlistcotent;
		} else {
			mListcotent.addAll(mlistcotent);
		}
	}

	@Override
	public int getCount() {
		int i = 0;
		// A null list gives zero rows, even when a visible header is set.
		if (mListcotent == null) {

		} else {
			i = mListcotent.size();
			if (isVisibleTopView()) {
				// The header adds one row, so 10 items give a count of 11.
				i = mListcotent.size() + 1;
			}
		}

		return i;
	}

	private boolean isVisibleTopView() {
		return mTopView != null && mTopView.getVisibility() == View.VISIBLE;
	}

	@Override
	public Object getItem(int position) {
		// While the header is visible, position 1 maps to item 0.
		return mListcotent.get(isVisibleTopView() ? position - 1 : position);
	}

	@Override
	public long getItemId(int position) {
		return mListcotent == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int index = position;
		if (isVisibleTopView()) {
			if (position == 0) {
				return mTopView;
			}
			index = position - 1;
		}

		ViewHolder mViewHolder;
		Content content = mListcotent.get(index);
		// A recycled header view has no ViewHolder tag, so it is never reused as a row; a fresh
		// row is inflated instead.
		if (convertView == null || convertView == mTopView) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.news_list_item, null);

			mViewHolder.mTitle = (TextView) convertView
					.findViewById(R.id.title);
			mViewHolder.mtvIntroduce = (TextView) convertView
					.findViewById(R.id.summary);
			mViewHolder.ivImageView = (ImageView) convertView
					.findViewById(R.id.imageview);
			mViewHolder.ivType = (ImageView) convertView
					.findViewById(R.id.videoicon);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// type 3 marks video content
		if (content.getContentType() == 3) {
			// Both branches set visibility because a recycled row keeps the icon state of whatever
			// item it showed before.
			mViewHolder.ivType.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.ivType.setVisibility(View.GONE);
		}
		mViewHolder.mTitle.setText(content.getTitle());
		imageLoader.displayImage(content.getImg_url(), mViewHolder.ivImageView,
				options, new AnimateFirstDisplayListener());
		mViewHolder.mtvIntroduce.setText(content.getIntroduce());
		return convertView;
	}

	public void clearContentData() {
		// clear keeps the same list object, so the next setmListcotent appends to it rather than
		// replacing it.
		if (mListcotent != null) {
			mListcotent.clear();
		}
	}

	class ViewHolder {
		public TextView mTitle;
		public TextView mtvIntroduce;
		public ImageView ivImageView;
		public ImageView ivType;
	}

}
