/*
 * Shows a content item's images in a swipeable pager with a dot indicator, titled with the
 * content's title and opened at the image given by "imgIndex".
 */
package com.torvevo.loudi.view.business;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.BusinessContent;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.business.adapter.BusinessDetailImagePagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

public class BusinessDetailImageActivity extends BasePopActivity {

	private ViewPager viewPager;
	private CirclePageIndicator indicator;
	private BusinessDetailImagePagerAdapter adapter;
	private int index;
	private BusinessContent content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		index = getIntent().getIntExtra("imgIndex", 0);
		// The intent must carry "content"; without it the next call throws NullPointerException,
		// which is not caught here.
		content = (BusinessContent) getIntent().getSerializableExtra("content");
		adapter = new BusinessDetailImagePagerAdapter(getLayoutInflater(),
				content.getImgUrlList());
		setContentView(R.layout.activity_business_detail_image);
		// findView has to run before init, because init uses the pager and indicator that findView
		// looks up.
		findView();
		init();
	}

	@Override
	protected void findView() {
		super.findView();
		viewPager = (ViewPager) findViewById(R.id.business_detail_img_viewpager);
		indicator = (CirclePageIndicator) findViewById(R.id.business_detail_img_indicator);
	}

	@Override
	protected void init() {
		super.init();
		setTitleText(content.getTitle());
		viewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		indicator.setViewPager(viewPager);
		indicator.notifyDataSetChanged();
		// "imgIndex" defaults to 0, so without it the first image is shown.
		indicator.setCurrentItem(index);
	}

}
