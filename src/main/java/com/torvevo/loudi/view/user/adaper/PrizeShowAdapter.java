/*
 * Shows prizes available for exchange, one row per Content. Each row holds the gold cost, the
 * title, the remaining count placed inside fixed text, and an image loaded through imageLoader and
 * options from ImageLoaderInterface. Items accumulate in an adapter-owned list across setList
 * calls, and cleardata removes them. Row views are reused through a ViewHolder kept as the view's
 * tag, the same way as in the other list adapters here.
 */
package com.torvevo.loudi.view.user.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class PrizeShowAdapter extends BaseAdapter implements ImageLoaderInterface {

	private List<Content> list;
	private LayoutInflater mInflater;
	private Context mContext;

	public PrizeShowAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Each call appends to the adapter's own list. A fresh load therefore needs cleardata first,
	 * or the old rows stay in front of the new ones.
	 */
	public void setList(List<Content> mlist) {
		if (list == null) {
			list = new ArrayList<Content>();
		}
		list.addAll(mlist);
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.prizeshow_item, null);
			holder.prize_goldCoins = (TextView) convertView
					.findViewById(R.id.prize_goldCoins);
			holder.prize_name = (TextView) convertView
					.findViewById(R.id.prize_name);
			holder.prize_remaining = (TextView) convertView
					.findViewById(R.id.prize_remaining);
			holder.myprize_img = (ImageView) convertView
					.findViewById(R.id.prize_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Content content = (Content) getItem(position);
		// Null only when no list was ever set; the recycled row then keeps its earlier content.
		if (content != null) {
			holder.prize_goldCoins
					.setText(new StringBuilder(content.getGoldCoins() + "").toString());
			holder.prize_name.setText(content.getTitle());
			// The remaining count sits between a fixed prefix and suffix, so a count of 3 appears
			// as "3" between the two pieces of text.
			holder.prize_remaining.setText("仅剩" + content.getRemainingNum()
					+ "件");
			imageLoader.displayImage(content.getPrize_img(),
					holder.myprize_img, options);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView prize_goldCoins, prize_name, prize_remaining;
		private ImageView myprize_img;
	}

	public void cleardata() {
		if (list != null && list.size() > 0) {
			list.clear();
		}

	}

}
