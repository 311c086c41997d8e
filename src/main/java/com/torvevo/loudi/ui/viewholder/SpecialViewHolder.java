/*
 * Shows one content item as a title with an image, loaded through the image loader and options
 * reached via ImageLoaderInterface.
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

public class SpecialViewHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface {

    @ViewInject(R.id.title)
    private TextView title;

    @ViewInject(R.id.image)
    private ImageView image;

    public SpecialViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    public void setData(Content content) {

        title.setText(content.getTitle());
        // The image view's visibility is never changed here, so it stays as laid out whatever URL
        // getImgUrl(0) returns.
        imageLoader.displayImage(content.getImgUrl(0), image, options);
    }
}
