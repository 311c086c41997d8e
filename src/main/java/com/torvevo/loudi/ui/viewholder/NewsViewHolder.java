/*
 * Binds a Content item to a news row with its title, publish time, a thumbnail and a type icon.
 * setData loads the image through the shared loader and then lets the Content set up the icon view
 * itself.
 */
package com.torvevo.loudi.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.Utils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NewsViewHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface {

	@ViewInject(R.id.icon)
	private TextView icon;
	@ViewInject(R.id.news_title)
	private TextView title;

	@ViewInject(R.id.news_image)
	private ImageView image;

	@ViewInject(R.id.news_publish_time)
	private TextView publish_time;

	public NewsViewHolder(View itemView) {
		super(itemView);
		x.view().inject(this, itemView);
	}

	public void setData(Content content) {
		title.setText(content.getTitle());
		// The publish time is passed through Utils.cutDate before display rather than shown as
		// stored.
		publish_time.setText(Utils.cutDate(content.getPublishTime()));
		imageLoader.displayImage(content.getImgUrl(), image, options);
		content.setIconType(icon);

	}

}
