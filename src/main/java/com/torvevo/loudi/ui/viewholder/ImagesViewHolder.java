/*
 * Binds a Content item to a row with a title, a type icon and three thumbnails. setData loads the
 * content's image URLs at indexes 0, 1 and 2 into the three image views in that order, then lets
 * the Content set up the icon view.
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

public class ImagesViewHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface {

	@ViewInject(R.id.icon)
	private TextView icon;
	@ViewInject(R.id.title)
	private TextView title;

	@ViewInject(R.id.image1)
	private ImageView image1;
	@ViewInject(R.id.image2)
	private ImageView image2;
	@ViewInject(R.id.image3)
	private ImageView image3;

	public ImagesViewHolder(View itemView) {
		super(itemView);
		x.view().inject(this, itemView);
	}

	public void setData(Content content) {
		title.setText(content.getTitle());
		imageLoader.displayImage(content.getImgUrl(0), image1, options);
		imageLoader.displayImage(content.getImgUrl(1), image2, options);
		imageLoader.displayImage(content.getImgUrl(2), image3, options);
		// The icon's label is not set here; only the Content's own setIconType writes to it.
		content.setIconType(icon);
	}

}
