/*
 * Holds the title, image, type label and video icon views of a row, injected from the item view.
 * It declares no binding method, so its views are public fields for the caller to fill.
 */
package com.torvevo.loudi.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.ui.adapter.UViewHolder;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MybaoliaoViewHolder extends UViewHolder {

    @ViewInject(R.id.mybaoliao_title)
    public TextView titleText;

    @ViewInject(R.id.mybaoliao_img)
    public ImageView imageView;

    @ViewInject(R.id.mybaoliao_type)
    public TextView typeView;

    @ViewInject(R.id.mybaoliao_isvideo_icon)
    public ImageView videoIcon;

    public MybaoliaoViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this,itemView);
    }
}
