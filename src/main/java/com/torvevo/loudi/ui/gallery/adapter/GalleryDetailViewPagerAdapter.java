/*
 * Builds one page per Image up front and serves those pages to a ViewPager. setContentList
 * inflates and tags every page, instantiateItem fills a page when it is needed, and destroyItem
 * only detaches it. A URL ending in .gif is downloaded with the image loader and played from its
 * disc-cache file in a GifView, behind a loading overlay. Any other URL is shown directly in a
 * PhotoView. setContentList must run before the pager asks for pages, because instantiateItem
 * reads the inflated pages.
 */
package com.torvevo.loudi.ui.gallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Image;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.ui.shake.view.GifView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Pager over one pre-inflated page per Image; a GIF URL gets a GifView, any other URL a zoomable
 * PhotoView.
 */
public class GalleryDetailViewPagerAdapter extends PagerAdapter implements
		ImageLoaderInterface {

	/**
	 * Holds one inflated page per Image, in the same order as list. Each page's tag is its Image,
	 * and pages are reused rather than inflated again.
	 */
	private ArrayList<RelativeLayout> views;
	private Context context;
	private View.OnLongClickListener listener;
	private PhotoViewAttacher.OnPhotoTapListener listener1;
	RelativeLayout loading ;
	private List<Image> list;

	/**
	 * Replaces the data and inflates all pages again. With null, the count drops to 0 but the old
	 * pages are kept.
	 */
	public void setContentList(List<Image> list) {
		this.list = list;
		if (list != null) {
			views = new ArrayList<RelativeLayout>();
			for (int i = 0; i < list.size(); i++) {
				Image c = list.get(i);
				RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate( R.layout.gallery_detail_list_item, null);
				view.setTag(c);
				views.add(view);
			}
		}
	}
	
	public GalleryDetailViewPagerAdapter(Context context,View.OnLongClickListener listener, PhotoViewAttacher.OnPhotoTapListener mlistener1) {
		this.context = context;
		this.listener = listener;
		this.listener1 = mlistener1;
	}

	public Image getItem(int position) {
		// Positions past the last index give null instead of throwing.
		return list != null && (position <= list.size() - 1) ? list.get(position) : null;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the page's key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final RelativeLayout view =views.get(position);
		final PhotoView imageView = (PhotoView) view.findViewById(R.id.gallery_detail_list_item_imageview);
		imageView.setOnLongClickListener(listener);
		imageView.setOnPhotoTapListener(listener1);
		final  GifView gifView = (GifView) view.findViewById(R.id.gallery_detail_list_item_gifview);
		final Image content = (Image) view.getTag();
		final ViewGroup vg = (ViewGroup) view.findViewById(R.id.loading_layout);
		// The check ignores case: "a.Gif" upper-cases to "A.GIF" and takes the GIF branch.
		if (content.getImgUrl().toUpperCase(Locale.US).endsWith(".GIF")) {
			gifView.setOnClickListener(
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// A tap on a GIF reaches the same tap listener as a photo tap, with a
							// null view and zero coordinates.
							if(listener1!=null) listener1.onPhotoTap(null, 0, 0);
						}
					});
			gifView.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			// The overlay stays up until onLoadingComplete, because the GIF can only play once its
			// file is on disc.
			vg.setVisibility(View.VISIBLE);
			imageLoader.loadImage(content.getImgUrl(), options,new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					System.out.println("onLoadingComplete:"+content.getImgUrl());
					// play the GIF from the cached file on disc
					String path = imageLoader.getDiscCache().get(content.getImgUrl()).getAbsolutePath();
					gifView.setMoviePath(path);
					vg.setVisibility(View.GONE);
				}
				
			});
		} else {
			 // Non-GIF pages need no overlay, since the loader fills the PhotoView itself.
			 imageLoader.displayImage(content.getImgUrl(), imageView, optionsrecommed, new AnimateFirstDisplayListener());
			 imageView.setVisibility(View.VISIBLE);
			 gifView.setVisibility(View.GONE);
			 vg.setVisibility(View.GONE);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page is only detached and stays in views, so the same instance is added again later.
		if (views != null && position <views.size())
		container.removeView(views.get(position));
	}
}
