/*
 * Lays out business contents as list rows. The first rows come from the recommended list, one per
 * row, and contentList follows, packed perRow() at a time. Positions are mapped to list indexes by
 * arithmetic rather than by stored rows, so getCount, getItem and getView must agree on the same
 * formula. On every bind, each cell gets its Content as tag and the shared click listener.
 */
package com.torvevo.loudi.view.business.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Category;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家列表。推荐商家在前,每行一个;其余商家按栏目样式每行一个(单图)或两个(双图)。
 * 点击一个商家时把它的Content放在被点的View的tag里交给监听器。
 */
public class BusinessContentListAdapter extends BaseAdapter implements ImageLoaderInterface {
	private int style;
	private LayoutInflater inflater;
	private View.OnClickListener onClickListener;
	/**
	 * Replaced whole by setRecommendedContentList, while contentList grows one page at a time.
	 */
	private List<Content> recommendedList = new ArrayList<Content>();
	private List<Content> contentList = new ArrayList<Content>();

	public BusinessContentListAdapter(int style, LayoutInflater inflater,
			View.OnClickListener onClickListener) {
		this.style = style;
		this.inflater = inflater;
		this.onClickListener = onClickListener;
	}

	public void clear() {
		recommendedList.clear();
		contentList.clear();
		notifyDataSetChanged();
	}

	/**
	 * 追加一页商家
	 */
	public void setContentList(List<Content> list) {
		contentList.addAll(list);
		notifyDataSetChanged();
	}

	public void setRecommendedContentList(List<Content> list) {
		recommendedList.clear();
		recommendedList.addAll(list);
		notifyDataSetChanged();
	}

	private int perRow() {
		// Any style other than the double one gives a single cell per row.
		return style == Category.BUSINESS_STYLE_DOUBLE ? 2 : 1;
	}

	private int contentRows() {
		// Rounds up so that a last half row still counts: 5 contents in double style give (5 + 2 -
		// 1) / 2 = 3 rows.
		return (contentList.size() + perRow() - 1) / perRow();
	}

	@Override
	public int getCount() {
		return recommendedList.size() + contentRows();
	}

	@Override
	public Object getItem(int position) {
		if (position < recommendedList.size()) {
			return recommendedList.get(position);
		}
		// For a double row this returns only the left content, the first of its pair.
		return contentList.get((position - recommendedList.size()) * perRow());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Every row inflates the two-cell layout; rows that need one cell just hide the right
			// one.
			convertView = inflater.inflate(R.layout.business_list_item, parent, false);
			holder = new ViewHolder();
			holder.left = convertView.findViewById(R.id.business_item_left);
			holder.leftImage = (ImageView) convertView.findViewById(R.id.business_item_left_image);
			holder.leftTitle = (TextView) convertView.findViewById(R.id.business_item_left_title);
			holder.leftIntro = (TextView) convertView.findViewById(R.id.business_item_left_intro);
			holder.right = convertView.findViewById(R.id.business_item_right);
			holder.rightImage = (ImageView) convertView.findViewById(R.id.business_item_right_image);
			holder.rightTitle = (TextView) convertView.findViewById(R.id.business_item_right_title);
			holder.rightIntro = (TextView) convertView.findViewById(R.id.business_item_right_intro);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Content left;
		Content right = null;
		if (position < recommendedList.size()) {
			left = recommendedList.get(position);
		} else {
			// Example: with 2 recommended in double style, position 4 gives index (4 - 2) * 2 = 4,
			// so the row shows contents 4 and 5.
			int index = (position - recommendedList.size()) * perRow();
			left = contentList.get(index);
			// The bound check covers an odd count, where the last row has no right partner.
			if (perRow() == 2 && index + 1 < contentList.size()) {
				right = contentList.get(index + 1);
			}
		}
		bind(holder.left, holder.leftImage, holder.leftTitle, holder.leftIntro, left);
		if (right != null) {
			holder.right.setVisibility(View.VISIBLE);
			bind(holder.right, holder.rightImage, holder.rightTitle, holder.rightIntro, right);
		} else {
			// 单图行只用左格;双图的最后一行可能只有一个商家
			holder.right.setVisibility(perRow() == 2 && position >= recommendedList.size()
					? View.INVISIBLE : View.GONE);
		}
		return convertView;
	}

	private void bind(View cell, ImageView image, TextView title, TextView intro, Content content) {
		title.setText(content.getTitle());
		intro.setText(content.getIntroduce());
		imageLoader.displayImage(content.getImg_url(), image, options,
				new AnimateFirstDisplayListener());
		// Tag and listener are set on each bind because a recycled cell still carries the previous
		// content.
		cell.setTag(content);
		cell.setOnClickListener(onClickListener);
	}

	static class ViewHolder {
		View left, right;
		ImageView leftImage, rightImage;
		TextView leftTitle, leftIntro, rightTitle, rightIntro;
	}
}
