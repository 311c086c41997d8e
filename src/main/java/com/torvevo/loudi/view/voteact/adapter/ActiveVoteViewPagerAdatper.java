/*
 * Pager adapter that shows one centre-cropped image per URL from the list given to setContentList.
 * Each image loads through the imageLoader and options it gets from ImageLoaderInterface. Pages
 * are built when the pager asks for them and removed when it drops them.
 */
package com.torvevo.loudi.view.voteact.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.view.voteact.ActCastVoteActivity;

import java.util.List;

/**
 * 活动投票详情的图片轮播
 */
public class ActiveVoteViewPagerAdatper extends PagerAdapter implements ImageLoaderInterface {

	private Context context;
	private List<String> imglist;

	public ActiveVoteViewPagerAdatper(Context context, ActCastVoteActivity activity) {
		this.context = context;
	}

	/**
	 * After the list is replaced, the pager picks up the new count only once notifyDataSetChanged
	 * is called.
	 */
	public void setContentList(List<String> imglist) {
		this.imglist = imglist;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so there are no pages until a list is set.
		return imglist == null ? 0 : imglist.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its own ImageView, so matching is by identity.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageLoader.displayImage(imglist.get(position), imageView, options);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
