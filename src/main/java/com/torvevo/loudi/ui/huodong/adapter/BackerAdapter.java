package com.torvevo.loudi.ui.huodong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.ui.huodong.bean.BackerItem;
import com.torvevo.loudi.ui.huodong.view.MyOnItemClickListener;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import java.util.List;

/**
 * 活动详情：支持单位列表
 */
public class BackerAdapter extends RecyclerView.Adapter<BackerAdapter.MyHolder> implements ImageLoaderInterface {

	private Context context;
	private List<BackerItem> backers;
	private MyOnItemClickListener myOnItemClickListener;

	public BackerAdapter(Context context) {
		this.context = context;
	}

	public void setBackers(List<BackerItem> backers) {
		this.backers = backers;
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
		BackerItem item = backers.get(position);
		holder.name.setText(item.getBackerName());
		holder.icon.setVisibility(View.VISIBLE);
		imageLoader.displayImage(item.getBackerThumbnail(), holder.icon, optionsPhoto);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myOnItemClickListener != null) {
					myOnItemClickListener.onItemClick(v, position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return backers == null ? 0 : backers.size();
	}

	class MyHolder extends RecyclerView.ViewHolder {
		ImageView icon;
		TextView name;

		public MyHolder(View itemView) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.item_huodong_sponsor_icon);
			name = (TextView) itemView.findViewById(R.id.item_huodong_sponsor_name);
		}
	}
}
