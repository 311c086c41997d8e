/*
 * Binds a live-event Content to a list row showing its title, start time, participant count, cover
 * image and one of three state badges. The constructor injects every annotated view from the row
 * layout. setData must then run on each bind to fill those views. The first of the content's
 * not-started, playing and complete checks that holds decides which badge stays visible, and the
 * other two are hidden.
 */
package com.torvevo.loudi.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EcViewListHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface {

	@ViewInject(R.id.iv_live_image)
	public ImageView ivImage;

	@ViewInject(R.id.tv_live_title)
	public TextView tvTitle;

	@ViewInject(R.id.tv_live_play)
	public TextView tvStatePlay;

	@ViewInject(R.id.tv_live_complete)
	public TextView tvStateComplete;

	@ViewInject(R.id.tv_live_time)
	public TextView tvStartTiem;

	@ViewInject(R.id.tv_live_num)
	public TextView tvAvtiveNum;

	@ViewInject(R.id.tv_live_nostart)
	public TextView tvStateNotStart;

	public EcViewListHolder(View itemView) {
		super(itemView);
		x.view().inject(this, itemView);
	}

	public void setData(Content content) {
		tvTitle.setText(content.getTitle());
		tvStartTiem.setText(content.getStartTime());
		// The count is joined to a fixed suffix meaning "people taking part", so a count of 12
		// becomes "12人参与".
		tvAvtiveNum.setText(content.getPartCount()+"人参与");
		imageLoader.displayImage(content.getImgUrl(), ivImage, options);
		if (content.iSLiveNotStart()) {// 直播未开始
			tvStateNotStart.setVisibility(View.VISIBLE);
			tvStatePlay.setVisibility(View.GONE);
			tvStateComplete.setVisibility(View.GONE);

		} else if (content.iSLivePlay()) {// 直播中
			tvStatePlay.setVisibility(View.VISIBLE);
			tvStateComplete.setVisibility(View.GONE);
			tvStateNotStart.setVisibility(View.GONE);
		} else if (content.iSLiveComplete()) { // 直播完成

			tvStateComplete.setVisibility(View.VISIBLE);
			tvStatePlay.setVisibility(View.GONE);
			tvStateNotStart.setVisibility(View.GONE);
		}

	}

}
