/*
 * Backs a list view of content items, inflating one news row per item, showing its title and
 * loading its image through FinalBitmap, and showing a video marker for content type 3. The item
 * list is shared with the caller: the first setMlist keeps the passed list itself, and later
 * setMlist calls and the add and remove methods change that same list. getCount, getItem and
 * getView read the list directly, so it must be set before the adapter is attached to a view.
 */
package com.torvevo.loudi.view.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ContentBaseAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<Content> mlist;
	/**
	 * Created once in the constructor and reused for every row's image.
	 */
	private FinalBitmap finalBitMap = null;

	public ContentBaseAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		finalBitMap = FinalBitmap.create(mContext);
	}

	/**
	 * Keeps the first list by reference; each later call appends to it rather than replacing it,
	 * so setting [a, b] and then [c] gives [a, b, c].
	 */
	public void setMlist(List<Content> list) {
		if (mlist != null) {
			mlist.addAll(list);
		} else {
			mlist = list;
		}
	}

	/**
	 * Does nothing until setMlist has given the adapter a list.
	 */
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
		return mlist.size();
	}

	@Override
	public Object getItem(int index) {
		return mlist.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The row position itself serves as the id.
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		Content content = mlist.get(index);
		// A recycled row already carries its ViewHolder in its tag, so the view lookups happen
		// only for newly inflated rows.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.news_list_item, null);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			viewHolder.tvInfo = (TextView) convertView
					.findViewById(R.id.summary);
			viewHolder.ivImage = (ImageView) convertView
					.findViewById(R.id.imageview);
			viewHolder.typeIcon = (ImageView) convertView
					.findViewById(R.id.videoicon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvTitle.setText(content.getTitle());
		// Every row requests its image again, so a recycled row shows the current item's picture.
		finalBitMap.display(viewHolder.ivImage, content.getImg_url());
		int type = content.getContentType();
		// Content type 3 shows the video icon; any other value hides it, which also clears a
		// marker left on a recycled row.
		if (3 == type) {
			viewHolder.typeIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.typeIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tvTitle, tvInfo;
		private ImageView ivImage, typeIcon;
	}

	// 将Drawable转化为Bitmap
	public static Bitmap convertDrawableBitmapSimple(Drawable drawable) {
		// The cast requires a BitmapDrawable; any other Drawable subclass fails with
		// ClassCastException.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}

}
