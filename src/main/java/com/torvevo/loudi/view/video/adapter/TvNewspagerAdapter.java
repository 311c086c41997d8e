/*
 * Binds Content items to rows that show a title and a time. setMlist adopts the first list it gets
 * and appends later ones to it, so paging adds rows, and removeContentList empties them. getView
 * ignores any error while binding.
 */
package com.torvevo.loudi.view.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import java.util.List;

public class TvNewspagerAdapter extends BaseAdapter implements ImageLoaderInterface{
 
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Content> list;
	public TvNewspagerAdapter(Context context) {
		mContext = context;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The first call keeps the caller's list object, so later appends change that same list too.
	 * For example, a first page of 10 and then a second of 10 leave 20 items in both the adapter
	 * and the first caller's list. Any call after the first must pass a non-null list.
	 */
	public void setMlist(List<Content> mlist) {
		if (list != null) {
			list.addAll(mlist);
		} else {
			list = mlist;
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder viewHolder ;
			Content content = list.get(position);
			if (convertView == null) {
				viewHolder = new ViewHolder();
				try {
				convertView = mInflater.inflate(R.layout.tv_newspager_item_layout, null);
				viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_newspager_title);
				viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_newspager_time);
				convertView.setTag(viewHolder);
				} catch (Exception e) {
					// If inflating the row or looking up its views fails, returns the view as far
					// as it got, without a tag.
					return convertView;
				}
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tvTitle.setText(content.getTitle());
			viewHolder.tvTime.setText(content.getCreate());
		} catch (Exception e) {
		}

		return convertView;
	}
	
	
	class ViewHolder {
		private TextView tvTitle, tvTime;
	}

	/**
	 * Keeps the same list object, so the next setMlist appends to the emptied list instead of
	 * adopting a new one.
	 */
	public void  removeContentList(){
		if (list != null) {
			list.clear();
		}
	}
	
}
