/*
 * Keeps the Content rows for a list and lets the caller shape them: setNewsList hands in the list,
 * removeById and removeAllItem trim it, and setEdit and reset switch every row between its normal
 * and edit look. getView reuses row views through a ViewHolder kept in each view's tag. Each call
 * rebinds the title, summary, image and edit marker from the shared list and the isEdit flag.
 */
package com.torvevo.loudi.view.histroy.dapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.adapter.MyBaseAdapter;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录和收藏的列表：标题、简介和图片；编辑状态下每行显示删除标记
 */
public class CollectContentAdapter extends MyBaseAdapter implements ImageLoaderInterface {

	/**
	 * setNewsList replaces this reference rather than copying the list, so the removal methods
	 * change whatever list was last handed in.
	 */
	private List<Content> mlist = new ArrayList<Content>();
	private boolean isEdit;

	public CollectContentAdapter(Context context) {
		super(context);
	}

	public void setNewsList(List<Content> list) {
		mlist = list;
	}

	/**
	 * 去掉 id 和类型都相同的那一条
	 */
	public void removeById(Content content) {
		// Only the first row that matches both id and content type is removed, and the break keeps
		// the loop from reading past the shifted index. Example: with rows (id 5, type 1) and (id
		// 5, type 2), removing (id 5, type 2) drops only the second row.
		for (int i = 0; i < mlist.size(); i++) {
			Content c = mlist.get(i);
			if (c.getId() == content.getId() && c.getContentType() == content.getContentType()) {
				mlist.remove(i);
				break;
			}
		}
		// Runs even when nothing matched, so the list redraws either way.
		notifyDataSetChanged();
	}

	public void removeAllItem() {
		mlist.clear();
		notifyDataSetChanged();
	}

	public void setEdit() {
		isEdit = true;
		notifyDataSetChanged();
	}

	public void reset() {
		isEdit = false;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.news_list_item, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			holder.tvInfo = (TextView) convertView.findViewById(R.id.summary);
			holder.ivImage = (ImageView) convertView.findViewById(R.id.imageview);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.videoicon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Content content = mlist.get(position);
		holder.tvTitle.setText(content.getTitle());
		holder.tvInfo.setText(content.getIntroduce());
		imageLoader.displayImage(content.getImg_url(), holder.ivImage, options,
				new AnimateFirstDisplayListener());
		// Both branches set the marker because a recycled row may still carry the state it had for
		// another position.
		if (isEdit) {
			holder.typeIcon.setImageResource(R.drawable.ic_delete);
			holder.typeIcon.setVisibility(View.VISIBLE);
		} else {
			holder.typeIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle, tvInfo;
		ImageView ivImage, typeIcon;
	}
}
