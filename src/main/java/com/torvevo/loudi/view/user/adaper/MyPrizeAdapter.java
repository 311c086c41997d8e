/*
 * Lists the user's prizes. Each Content row shows a grade, a prize name, the activity name and
 * time behind fixed labels, a prize image loaded through imageLoader and options from
 * ImageLoaderInterface, and a redemption-state badge. setList appends into an adapter-owned
 * ArrayList, so repeated calls accumulate items until cleardata empties it. getView reuses row
 * views through a ViewHolder stored as the view's tag.
 */
package com.torvevo.loudi.view.user.adaper;

import android.content.Context;
import android.text.TextUtils;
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

public class MyPrizeAdapter extends BaseAdapter implements ImageLoaderInterface {

	private List<Content> list;
	private LayoutInflater mInflater;
	private Context mContext;

	public MyPrizeAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Copies the given items into the adapter's own list, which is created on first use, so the
	 * caller's list object is not kept. Each call appends, so loading the same page twice shows
	 * its rows twice.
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
		// Child views are looked up once per inflated row and cached in the holder; recycled rows
		// skip findViewById through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.myprize_item, null);
			holder.myprize_grade = (TextView) convertView
					.findViewById(R.id.myprize_grade);
			holder.myprize_name = (TextView) convertView
					.findViewById(R.id.myprize_name);
			holder.activity_name = (TextView) convertView
					.findViewById(R.id.activity_name);
			holder.activity_time = (TextView) convertView
					.findViewById(R.id.activity_time);
			holder.myprize_state = (TextView) convertView
					.findViewById(R.id.myprize_state);
			holder.myprize_img = (ImageView) convertView
					.findViewById(R.id.myprize_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem returns null only when no list was ever set. In that case the recycled row keeps
		// whatever it showed before.
		Content content = (Content) getItem(position);
		if (content != null) {
			holder.myprize_grade.setText(content.getMyprize_grade());
			holder.myprize_name.setText(content.getMyprize_name());
			holder.activity_name.setText("活动名称："
					+ content.getActivity_name());
			holder.activity_time.setText("中奖时间："
					+ content.getActivity_time());
			imageLoader.displayImage(content.getPrize_img(),
					holder.myprize_img, options);
			// State "0" sets the not-redeemed text and background, and "1" the redeemed ones. An
			// empty state, or any other value, leaves a recycled row's previous text and
			// background in place.
			if (!TextUtils.isEmpty(content.getMyprize_state())) {
				if (content.getMyprize_state().equals("0")) {
					holder.myprize_state.setText("未兑换");
					holder.myprize_state
							.setBackgroundResource(R.drawable.prize_weiduihuan);
				} else if (content.getMyprize_state().equals("1")) {
					holder.myprize_state.setText("已兑换");
					holder.myprize_state
							.setBackgroundResource(R.drawable.prize_duihuan);
				}

			}
		}
		return convertView;
	}

	class ViewHolder {
		private TextView myprize_grade, myprize_name, activity_name,
				activity_time, myprize_state;
		private ImageView myprize_img;
	}

	/**
	 * The size check only skips clearing an already empty list. The list object itself is kept, so
	 * later setList calls append into it.
	 */
	public void cleardata() {
		if (list != null && list.size() > 0) {
			list.clear();
		}

	}

}
