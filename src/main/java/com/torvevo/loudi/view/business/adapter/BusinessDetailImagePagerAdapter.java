/*
 * Pages a fixed list of image URLs, creating a zoomable PhotoView for each page on demand and
 * removing it when the pager drops that page.
 */
package com.torvevo.loudi.view.business.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.loudi.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 商家图片全屏翻页,每页一张可缩放的图片。
 */
public class BusinessDetailImagePagerAdapter extends PagerAdapter implements ImageLoaderInterface {
	private LayoutInflater inflater;
	private List<String> imgUrlList;

	public BusinessDetailImagePagerAdapter(LayoutInflater inflater, List<String> imgUrlList) {
		this.inflater = inflater;
		// A null list is replaced by an empty one, so getCount gives 0 instead of failing.
		this.imgUrlList = imgUrlList == null ? new ArrayList<String>() : imgUrlList;
	}

	@Override
	public int getCount() {
		return imgUrlList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so identity is the whole match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(inflater.getContext());
		imageLoader.displayImage(imgUrlList.get(position), photoView, optionsPhoto);
		// The page fills the pager and stays in the container until destroyItem removes it.
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
