/*
 * Backs a list view with Content rows that show a title, a time and a gold amount taken from
 * getIntegral. The first list given to setMlist is kept by reference, and later calls append into
 * that same list object. removeContentList empties it in place. getView inflates a row or reuses a
 * recycled one, then colours the amount and title by the sign found in the amount text.
 */
package com.torvevo.loudi.view.user.adaper;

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

public class MyGoldCoisListAdapter extends BaseAdapter implements ImageLoaderInterface {
	private List<Content> list;
	private Context mContext;
	private LayoutInflater mInflater;

	public MyGoldCoisListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * When no list is held yet, the caller's list object becomes the backing list without copying.
	 * Later calls add into that same object, so the caller's list grows too. If the first call
	 * passes null, the adapter stays empty until another list arrives.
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
		return (list == null ? 0 : list.size());
	}

	@Override
	public Object getItem(int position) {
		return (list == null ? null : list.get(position));
	}

	@Override
	public long getItemId(int position) {
		return (list == null ? 0 : position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception while binding is swallowed, and whatever convertView holds at that point
		// is returned. That is null when no list was ever set and no row was recycled.
		try {
			ViewHolder viewHolder;
			Content content = list.get(position);
			if (convertView == null) {
				viewHolder = new ViewHolder();
				try {
					convertView = mInflater.inflate(
							R.layout.my_coins_item_layout, null);
					viewHolder.tvTitle = (TextView) convertView
							.findViewById(R.id.tv_my_coins_title);
					viewHolder.tvTime = (TextView) convertView
							.findViewById(R.id.tv_coins_time);
					viewHolder.tvGoldNum = (TextView) convertView
							.findViewById(R.id.tv_get_gold);
					convertView.setTag(viewHolder);
				} catch (Exception e) {
					return convertView;
				}
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String goldCoins = content.getIntegral();
			// An amount containing "+" anywhere, such as "+10", turns the amount and title orange.
			// Anything else, including null or "-5", sets both to black, which also resets a
			// recycled row that was orange.
			if (goldCoins != null && goldCoins.contains("+")) {
				viewHolder.tvGoldNum.setTextColor(parent.getResources().getColor(
						R.color.orange));
				viewHolder.tvTitle.setTextColor(parent.getResources().getColor(
						R.color.orange));
			}else {
				viewHolder.tvGoldNum.setTextColor(parent.getResources().getColor(
						R.color.black));
				viewHolder.tvTitle.setTextColor(parent.getResources().getColor(
						R.color.black));
			}
			viewHolder.tvGoldNum.setText(goldCoins);
			viewHolder.tvTitle.setText(content.getTitle());
			viewHolder.tvTime.setText(content.getTime());
		} catch (Exception e) {
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tvTitle, tvTime, tvGoldNum;
	}

	/**
	 * Clears in place, which also empties the list object that the caller first handed to
	 * setMlist.
	 */
	public void removeContentList() {
		if(list!=null){
			list.clear();
		}
	}
}
