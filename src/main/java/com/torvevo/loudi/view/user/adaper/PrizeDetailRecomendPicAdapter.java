/*
 * Pages a ViewPager through a list of image URLs. One page is inflated per position, and its image
 * is loaded with imageLoader and optionsrecommed from ImageLoaderInterface. The URL list is the
 * caller's own object: setImgList keeps it by reference, and cleartRecommendContentData clears
 * that same object in place.
 */
package com.torvevo.loudi.view.user.adaper;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import java.util.List;

public class PrizeDetailRecomendPicAdapter extends PagerAdapter implements ImageLoaderInterface {
	private LayoutInflater inflaterLinLayout;
	private List<String> imgList;

	public void setImgList(List<String> list) {
		this.imgList = list;
	}

	public PrizeDetailRecomendPicAdapter(Context activity) {
		inflaterLinLayout = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// Returns 0 for both a null list and an empty one, so the pager shows no pages until URLs
		// are set.
		if (imgList != null && imgList.size() > 0) {
			return imgList.size();
		} else {
			return 0;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so an identity
		// comparison is enough to match a view to its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Every page is inflated fresh and added to the container. If the URL lookup or image
		// setup throws, the error is logged and the page is shown without an image.
		View v = inflaterLinLayout.inflate(
				R.layout.recommend_viewpage_title_layout, null);
		container.addView(v);
		try {
			String img_url = imgList.get(position);
			ImageView imageAware = (ImageView) v
					.findViewById(R.id.recommend_image);
			imageLoader.displayImage(img_url, imageAware, optionsrecommed);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			// Only View keys are removed, which matches the views that instantiateItem returns;
			// any exception from removal is logged and ignored.
			if (object instanceof View) {
				container.removeView((View) object);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void cleartRecommendContentData() {
		if (imgList != null) {
			imgList.clear();
		}
	}

}
