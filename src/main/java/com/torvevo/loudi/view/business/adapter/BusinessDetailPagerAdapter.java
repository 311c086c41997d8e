/*
 * Shows business images as pager pages, one center-cropped ImageView per URL. Each view is built
 * when the pager asks for it and removed when the pager drops it. The click listener reads the
 * page index from the view's tag.
 */
package com.torvevo.loudi.view.business.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家详情里的图片翻页。每张图的tag是它的序号(Integer),点击交给监听器。
 */
public class BusinessDetailPagerAdapter extends PagerAdapter implements ImageLoaderInterface {
	private LayoutInflater inflater;
	private View.OnClickListener onClickListener;
	private List<String> stringList = new ArrayList<String>();

	public BusinessDetailPagerAdapter(LayoutInflater inflater, View.OnClickListener onClickListener) {
		this.inflater = inflater;
		this.onClickListener = onClickListener;
	}

	public void setStringList(List<String> list) {
		// Null becomes an empty list; a non-null list is kept as given.
		stringList = list == null ? new ArrayList<String>() : list;
	}

	@Override
	public int getCount() {
		return stringList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(inflater.getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The boxed position lets one shared listener tell which image was tapped, for example tag
		// 2 for the third page.
		imageView.setTag(Integer.valueOf(position));
		imageView.setOnClickListener(onClickListener);
		imageLoader.displayImage(stringList.get(position), imageView, optionsrecommed,
				new AnimateFirstDisplayListener());
		// Added with default layout params; the returned view is also the key for
		// isViewFromObject.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
