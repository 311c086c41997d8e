/*
 * Pages through recommended content items, each page an inflated view with the item's image and,
 * when non-empty, its title. The item is stored as the image's tag and the listener from
 * setIvOnClickListener is attached to the image. The listener can therefore read the tapped
 * content from the clicked view. Pages are added to the container when created and removed when
 * destroyed, with the page view itself as the key.
 */
package com.torvevo.loudi.view.news.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import java.util.List;

public class RecommendPagerAdapter extends PagerAdapter implements
		ImageLoaderInterface {
	private LayoutInflater inflaterLinLayout;
	private List<Content> listRecommendContent;
	/**
	 * Must be set before pages are instantiated; pages already built keep the listener they were
	 * given.
	 */
	private View.OnClickListener ivOnClickListener;

	public RecommendPagerAdapter(Context context) {
		inflaterLinLayout = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 把推荐列表赋值给数据源
	 * 
	 * @param listRecommendContent
	 */
	public void setListRecommendContent(List<Content> listRecommendContent) {
		this.listRecommendContent = listRecommendContent;
	}

	public void setIvOnClickListener(View.OnClickListener ivOnClickListener) {
		this.ivOnClickListener = ivOnClickListener;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero pages.
		return listRecommendContent != null && listRecommendContent.size() > 0 ? listRecommendContent
				.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as its key, so an identity comparison
		// matches them.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = inflaterLinLayout.inflate(
				R.layout.recommend_viewpage_title_layout, null);
		try {
			// Any exception here is swallowed; the view is still returned but is then never added
			// to the container.
			Content content = listRecommendContent.get(position);
			ImageView imageAware = (ImageView) v
					.findViewById(R.id.recommend_image);
			TextView tvRecommedTitle = (TextView) v
					.findViewById(R.id.recommend_title);
			// 加载图片

			imageLoader.displayImage(content.getImg_url(), imageAware,
					optionsrecommed, new AnimateFirstDisplayListener());
			String title = content.getTitle();
			// An empty or null title leaves the title view as the layout declares it.
			if (!TextUtils.isEmpty(title)) {
				tvRecommedTitle.setVisibility(View.VISIBLE);
				tvRecommedTitle.setText(title);
			}
			imageAware.setTag(content);
			imageAware.setOnClickListener(ivOnClickListener);
			container.addView(v);
		} catch (Exception e) {

		}
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			container.removeView((View) object);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears the same list that was passed to setListRecommendContent, so the caller's list
	 * empties too; the pager is not notified here.
	 */
	public void cleartRecommendContentData() {
		if (listRecommendContent != null) {
			listRecommendContent.clear();
		}
	}
}
