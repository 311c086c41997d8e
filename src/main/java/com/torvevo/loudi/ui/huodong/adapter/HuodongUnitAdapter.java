/*
 * Shows the unit lists of an event page with one shared row layout. Subclasses supply a list
 * through setItems, and onBindViewHolder asks getName for each row's text and, only when withIcon
 * was set at construction, getThumbnail for its image. Row clicks are passed to a listener with
 * the row position.
 */
package com.torvevo.loudi.ui.huodong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.ui.huodong.view.MyOnItemClickListener;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import java.util.List;

/**
 * 活动详情里的单位列表（赞助商、支持单位、承办单位）：每行一个名称，可带图标，点击交给监听器
 */
public abstract class HuodongUnitAdapter<T> extends RecyclerView.Adapter<HuodongUnitAdapter.MyHolder>
		implements ImageLoaderInterface {

	private Context context;
	private boolean withIcon;
	/**
	 * Null until setItems is called, and getItemCount reports zero rows in that case.
	 */
	private List<T> items;
	private MyOnItemClickListener myOnItemClickListener;

	HuodongUnitAdapter(Context context, boolean withIcon) {
		this.context = context;
		this.withIcon = withIcon;
	}

	/**
	 * Only stores the list reference, so the caller must refresh the adapter before new rows
	 * appear.
	 */
	void setItems(List<T> items) {
		this.items = items;
	}

	abstract String getName(T item);

	/** 图标地址，withIcon 的列表才用到 */
	String getThumbnail(T item) {
		// Only called when withIcon is true, so icon-less subclasses can leave it returning null.
		return null;
	}

	public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
		this.myOnItemClickListener = myOnItemClickListener;
	}

	@Override
	public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_huodong_sponsor, parent, false);
		return new MyHolder(view);
	}

	@Override
	public void onBindViewHolder(MyHolder holder, final int position) {
		T item = items.get(position);
		holder.name.setText(getName(item));
		// Both branches set visibility because holders are recycled, and a reused row must not
		// keep the other state.
		if (withIcon) {
			holder.icon.setVisibility(View.VISIBLE);
			imageLoader.displayImage(getThumbnail(item), holder.icon, optionsPhoto);
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		// A new listener is attached at each bind, and it carries that bind's position, so the
		// reported position matches the rows as last bound.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so setting it after binding still takes
				// effect.
				if (myOnItemClickListener != null) {
					myOnItemClickListener.onItemClick(v, position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	static class MyHolder extends RecyclerView.ViewHolder {
		ImageView icon;
		TextView name;

		MyHolder(View itemView) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.item_huodong_sponsor_icon);
			name = (TextView) itemView.findViewById(R.id.item_huodong_sponsor_name);
		}
	}
}
