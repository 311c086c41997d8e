/*
 * Shows the image URLs from the img_urls_array extra as pages, opens at current_img_position, and
 * keeps an index label such as 3/8 in step with the page.
 */
package com.torvevo.loudi.ui.gallery.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.listener.SimplePageChangeListener;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.view.business.adapter.BusinessDetailImagePagerAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 查看大图：可缩放的图片翻页，从点击的那张开始
 */
@ContentView(R.layout.activity_images)
public class ImagesActivity extends BaseActivity {

    @ViewInject(R.id.images_view_pager)
    private ViewPager viewPager;
    @ViewInject(R.id.images_index)
    private TextView indexText;

    private ArrayList<String> imgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgs = getIntent().getStringArrayListExtra("img_urls_array");
        int position = getIntent().getIntExtra("current_img_position", 0);
        // A missing list becomes empty so the pager and label still work. The label then reads
        // 1/0.
        if (imgs == null) {
            imgs = new ArrayList<>();
        }
        viewPager.setAdapter(new BusinessDetailImagePagerAdapter(getLayoutInflater(), imgs));
        viewPager.addOnPageChangeListener(new SimplePageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The listener is added first. showIndex is also called directly, so the label is set even
        // when no page-selected event fires for the starting item.
        viewPager.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int position) {
        // The index is one-based: position 2 of 5 images reads 3/5.
        indexText.setText((position + 1) + "/" + imgs.size());
    }
}
