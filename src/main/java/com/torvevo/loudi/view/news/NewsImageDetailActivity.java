/*
 * Shows one image in a zoomable PhotoView. onCreate binds the view and then calls init, which
 * reads the "imgURL" extra and hands it to the inherited image loader with the inherited display
 * options. A missing or empty URL leaves the view blank.
 */
package com.torvevo.loudi.view.news;

import android.os.Bundle;
import android.text.TextUtils;

import com.torvevo.loudi.R;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.view.base.BasePopActivity;

import uk.co.senab.photoview.PhotoView;

public class NewsImageDetailActivity extends BasePopActivity implements ImageLoaderInterface {

    private PhotoView photoView;

    private String imgurl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_detail_list_item);
        photoView = (PhotoView) findViewById(R.id.gallery_detail_list_item_imageview);
        init();
    }

    @Override
    public void init() {
        super.init();
        imgurl = getIntent().getStringExtra("imgURL");
        if(!TextUtils.isEmpty(imgurl)){
            //=======设置大图部分========
            imageLoader.displayImage(imgurl, photoView, optionsrecommed);
        }

    }

}
