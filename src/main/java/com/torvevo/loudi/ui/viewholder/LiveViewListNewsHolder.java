/*
 * Binds a Content item to a row that shows only its title and cover image. The cover view is a
 * RatioImageView, and setData loads the content's image URL into it with the shared options from
 * ImageLoaderInterface.
 */
package com.torvevo.loudi.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.view.RatioImageView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LiveViewListNewsHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface {

	@ViewInject(R.id.iv_live_image)
	public RatioImageView ivImage;

	@ViewInject(R.id.tv_live_title)
	public TextView tvTitle;

	public LiveViewListNewsHolder(View itemView) {
		super(itemView);
		x.view().inject(this, itemView);
	}

	public void setData(Content content) {
		tvTitle.setText(content.getTitle());
		imageLoader.displayImage(content.getImgUrl(), ivImage, options);
		
	}

}
