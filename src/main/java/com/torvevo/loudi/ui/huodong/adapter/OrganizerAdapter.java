package com.torvevo.loudi.ui.huodong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.ui.huodong.bean.Organizers;
import com.torvevo.loudi.ui.huodong.view.MyOnItemClickListener;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import java.util.List;

/**
 * 活动详情：承办单位列表
 */
public class OrganizerAdapter extends RecyclerView.Adapter<OrganizerAdapter.MyHolder> implements ImageLoaderInterface {

	private Context context;
	private List<Organizers> organizers;
	private MyOnItemClickListener myOnItemClickListener;

	public OrganizerAdapter(Context context) {
		this.context = context;
	}

	public void setOrganizers(List<Organizers> organizers) {
		this.organizers = organizers;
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
		Organizers item = organizers.get(position);
		holder.name.setText(item.getOrganizerName());
		holder.icon.setVisibility(View.VISIBLE);
		imageLoader.displayImage(item.getOrganizerThumbnail(), holder.icon, optionsPhoto);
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
		return organizers == null ? 0 : organizers.size();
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
