/*
 * Binds one content item into a list row: title and subtitle text, plus an image shown only when
 * the item has a resource URL. The view fields are filled by xUtils injection in the constructor,
 * so setData can only run after construction.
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
import com.torvevo.loudi.utils.ViewUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShakeListHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface{
    @ViewInject(R.id.tv_shake_title)
    public TextView tvTitle;
    @ViewInject(R.id.tv_shake_info)
    public TextView tvinfo;

    @ViewInject(R.id.iv_shake_image)
    public ImageView ivImage;


    public ShakeListHolder(View itemView) {
        super(itemView);
        // Injection assigns each @ViewInject field from itemView by id. Until it runs those fields
        // are null and setData would throw.
        x.view().inject(this, itemView);
    }

    public void setData(Content content ){

        tvTitle.setText(content.getTitle());
        tvinfo.setText(content.getSubtitle());

        // A null or empty resource URL sets the image to GONE, so the row collapses instead of
        // keeping blank space. A recycled row that showed an image earlier is reset this way too.
        if(!TextUtils.isEmpty(content.getResourceUrl())){

            ivImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage(content.getResourceUrl(), ivImage, optionsEmpty);
            ViewUtils.setViewRate(ivImage,4,3);
        }else {

            ivImage.setVisibility(View.GONE);
        }


    }

}
