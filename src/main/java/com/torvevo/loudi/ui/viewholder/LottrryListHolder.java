/*
 * Binds one prize record to a row: the award name as the title, the content title as detail, the
 * start time, the award text, a prize image and a redemption state label. The status code chooses
 * the label. The Context passed in is used only to read colours for that label.
 */
package com.torvevo.loudi.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.ViewUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LottrryListHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface {

	@ViewInject(R.id.mylottery_image)
	public ImageView image;

	@ViewInject(R.id.mylottery_tv_time)
	public TextView tvtime;

	@ViewInject(R.id.mylottery_tv_title)
	public TextView tvTitle;

	@ViewInject(R.id.mylottery_tv_info)
	public TextView tvinfo;

	@ViewInject(R.id.mylottery_tv_subName)
	public TextView tvSubname;

	@ViewInject(R.id.mylottery_tv_state)
	public TextView tvstate;

	public LottrryListHolder(View itemView) {
		super(itemView);
		x.view().inject(this, itemView);
	}

	public void setData(Content content, Context mContext) {

		tvTitle.setText(content.getAwardName());
		tvinfo.setText(content.getTitle());
		tvtime.setText(content.getStartTime());
		tvSubname.setText(content.getAward());

		// Status -1 hides the label, 0 shows a red "未兑换" (not redeemed), and both 1 and 2 show the
		// same grey "已兑换" (redeemed).
		switch (content.getStatus()) {
		case -1:
			tvstate.setVisibility(View.GONE);
			break;
		case 0:
			tvstate.setVisibility(View.VISIBLE);
			tvstate.setTextColor(mContext.getResources().getColor(R.color.ec_catege_name_red));
			tvstate.setText("未兑换");
			break;
		case 1:
			tvstate.setVisibility(View.VISIBLE);
			tvstate.setTextColor(mContext.getResources().getColor(R.color.live_state_gray_color));
			tvstate.setText("已兑换");
			break;
		case 2:
			tvstate.setVisibility(View.VISIBLE);
			tvstate.setTextColor(mContext.getResources().getColor(R.color.live_state_gray_color));
			tvstate.setText("已兑换");
			break;
		}
		
		//礼品图片地址
		imageLoader.displayImage(content.getResourceUrl(), image, optionsEmpty);
		// The 4, 3 rate is applied after the image load is requested with optionsEmpty, which this
		// holder uses instead of the default options.
		ViewUtils.setViewRate(image, 4, 3);

	}

}
