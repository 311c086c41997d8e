/*
 * Binds a search-result Content to a row with its title, summary, publish time, a video marker and
 * an optional thumbnail. The video marker shows only for Content.Type.VIDEO. The thumbnail comes
 * from the first entry of the content's image list and is hidden when the list is null or empty,
 * or when its first URL is empty. Later entries in the list are never read.
 */
package com.torvevo.loudi.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NewsSearchViewHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface {

	@ViewInject(R.id.news_title)
	public TextView title;

	@ViewInject(R.id.news_image)
	public ImageView image;
	
	@ViewInject(R.id.news_summary)
	private TextView news_summary;
	
	@ViewInject(R.id.news_time)
	private TextView time;
	
	@ViewInject(R.id.video_icon)
	private ImageView video_icon;
	
	

	public NewsSearchViewHolder(View itemView) {
		super(itemView);
		x.view().inject(this, itemView);
	}

	public void setData(Content content) {
		title.setText(content.getTitle());
		news_summary.setText(content.getSummary());
		time.setText(content.getPublishTime());
		Content.Type type=content.getType();
		if (type==Content.Type.VIDEO){
			video_icon.setVisibility(View.VISIBLE);
		}else {
			video_icon.setVisibility(View.GONE);
		}
		if (content.getImages() != null&&content.getImages().size()>0) {
			// TextUtils.isEmpty treats both null and "" as empty, so a missing first URL hides the
			// view instead of starting a load.
			if (TextUtils.isEmpty(content.getImages().get(0).getImgUrl())){
				image.setVisibility(View.GONE);
			}else {
				image.setVisibility(View.VISIBLE);
				imageLoader.displayImage(content.getImages().get(0).getImgUrl(), image, options);
			}
		}else {
			image.setVisibility(View.GONE);
		}

	}

}
