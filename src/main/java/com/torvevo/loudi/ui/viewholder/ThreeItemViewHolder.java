/*
 * Fills a row of up to three content items: two small tiles in a shared sub-layout and one big
 * tile with an icon label. Each present item fills its title and image and opens through
 * OpenHandler when tapped. Missing items are hidden. The small sub-layout disappears only when
 * both small items are null, while a single missing small tile keeps its space.
 */
package com.torvevo.loudi.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ThreeItemViewHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface {

    @ViewInject(R.id.double_item_layout)
    private ViewGroup double_item_layout;
    @ViewInject(R.id.layout1)
    private ViewGroup layout1;
    @ViewInject(R.id.layout2)
    private ViewGroup layout2;
    @ViewInject(R.id.image1)
    private ImageView image1;
    @ViewInject(R.id.image2)
    private ImageView image2;

    @ViewInject(R.id.title1)
    private TextView title1;
    @ViewInject(R.id.title2)
    private TextView title2;

    @ViewInject(R.id.big_layout)
    private ViewGroup big_layout;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.icon)
    private TextView icon;
    @ViewInject(R.id.image)
    private ImageView image;

    public ThreeItemViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    /**
     * Any of the three arguments may be null. For example, content1 set and content2 null gives a
     * visible sub-layout with layout1 shown and layout2 INVISIBLE, so layout2 still takes up its
     * space in the layout.
     */
    public void setData(final Content content1, final Content content2, final Content contentBig) {

        //如果没有小的
        if (content1 == null && content2 == null) {
            // GONE removes the whole small-tile block from layout, unlike the per-tile INVISIBLE
            // below, which keeps space.
            double_item_layout.setVisibility(View.GONE);
        } else {
            double_item_layout.setVisibility(View.VISIBLE);
            if (content1 != null) {
                layout1.setVisibility(View.VISIBLE);
                title1.setText(content1.getTitle());
                imageLoader.displayImage(content1.getImgUrl(), image1, options);
                // A new listener is set on every bind and captures that bind's final parameter, so
                // a recycled holder opens the item it currently shows.
                layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenHandler.openContent(v.getContext(), content1);
                    }
                });
            } else {
                layout1.setVisibility(View.INVISIBLE);
            }
            if (content2 != null) {
                layout2.setVisibility(View.VISIBLE);
                title2.setText(content2.getTitle());
                imageLoader.displayImage(content2.getImgUrl(), image2, options);
                layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenHandler.openContent(v.getContext(), content2);
                    }
                });
            } else {
                layout2.setVisibility(View.INVISIBLE);
            }
        }

        if (contentBig != null) {
            big_layout.setVisibility(View.VISIBLE);
            // The icon TextView is handed to contentBig to set up. Only the big tile has an icon
            // view.
            contentBig.setIconType(icon);
            title.setText(contentBig.getTitle());
            imageLoader.displayImage(contentBig.getImgUrl(), image, options);

            big_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenHandler.openContent(v.getContext(), contentBig);
                }
            });
        } else {
            // With no big item its layout is removed from layout entirely. This is independent of
            // what happened to the small tiles above.
            big_layout.setVisibility(View.GONE);
        }

    }

}
