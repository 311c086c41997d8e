/*
 * Binds one Content item to a row with a type label, a title and a large image. The constructor
 * injects the three views from the item layout, and setData fills them using the imageLoader and
 * options inherited from ImageLoaderInterface.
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

public class BigViewHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface {

	@ViewInject(R.id.icon)
	private TextView icon;
	@ViewInject(R.id.image)
	private ImageView image;
	@ViewInject(R.id.title)
	private TextView title;

	public BigViewHolder(View itemView) {
		super(itemView);
		// Injection has to happen here, before any setData call, because the annotated fields stay
		// null until xUtils fills them from itemView.
		x.view().inject(this, itemView);
	}

	public void setData(Content content) {
		icon.setText(content.getType().label());
		title.setText(content.getTitle());
		imageLoader.displayImage(content.getImgUrlBig(), image, options);
		// Hands the icon view to the Content itself, after the type label has already been written
		// into it.
		content.setIconType(icon);
	}

}
