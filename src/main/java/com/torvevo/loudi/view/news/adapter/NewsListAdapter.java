/*
 * Backs a news list with an optional header row. A visible header adds one to the count and is
 * returned for position 0, and every later position maps to item position-1. Each news row shows
 * the item's title and loads its image through imageLoader with options. The list given to
 * setNewsList is kept by reference, and later setNewsList calls, addItem and removeAllItem change
 * it in place.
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

public class NewsListAdapter extends MyBaseAdapter implements
		ImageLoaderInterface {
	private List<Content> newsList;
	private View mTopView;

	/**
	 * Keeps the first list itself; later calls append, so passing [a] and then [b, c] yields [a,
	 * b, c].
	 */
	public void setNewsList(List<Content> mnewsList) {
		if (newsList == null) {
			newsList = mnewsList;
		} else {
			newsList.addAll(mnewsList);
		}

	}

	public void setmTopView(View mTopView) {
		this.mTopView = mTopView;
	}

	public NewsListAdapter(Context context) {
		super(context);
		// newsList is still null at this point, so the list is actually supplied by the first
		// later call to setNewsList.
		setNewsList(newsList);
	}

	@Override
	public int getCount() {
		int size = 0;
		if (newsList == null) {
			size = 0;
		} else {
			size = newsList.size();
			if (mTopView != null && mTopView.getVisibility() == View.VISIBLE) {
				size = newsList.size() + 1;
			}
		}

		return size;
	}

	@Override
	public Object getItem(int index) {
		return newsList.get(mTopView != null
				&& mTopView.getVisibility() == View.VISIBLE ? index - 1 : index);
	}

	@Override
	public long getItemId(int index) {
		return newsList == null ? 0 : index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {

		if (mTopView != null && mTopView.getVisibility() == View.VISIBLE) {

			// Position 0 is the header; with the header visible, position 4 reads item 3.
			if (index == 0) {
				return mTopView;
			} else {
				index = index - 1;
			}
		}
		ViewHolder holder;
		Content news = this.newsList.get(index);
		// A recycled header has no ViewHolder tag, so it is replaced by a freshly inflated row.
		if (convertView == null || convertView == mTopView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.news_list_item, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.title);
			holder.mSummary = (TextView) convertView.findViewById(R.id.summary);
			holder.mNewsImg = (ImageView) convertView
					.findViewById(R.id.imageview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTitle.setText(news.getTitle());
		// 加载图片
		imageLoader.displayImage(news.getImg_url(), holder.mNewsImg,
				options, new AnimateFirstDisplayListener());
		return convertView;
	}

	/**
	 * Requires setNewsList to have supplied a list first.
	 */
	public void addItem(Content news) {
		this.newsList.add(news);
	}

	public void removeAllItem() {
		this.newsList.clear();
	}

	class ViewHolder {
		public ImageView mNewsImg;
		public TextView mTitle;
		public TextView mSummary;
		public TextView mTime;
	}

}
