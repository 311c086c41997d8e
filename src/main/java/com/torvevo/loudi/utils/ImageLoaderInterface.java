/*
 * Fields of an interface are public static final, so these options are built once when the
 * interface is first used and shared by every implementer. All five cache in memory and on disk,
 * and four decode as RGB_565, which stores 2 bytes per pixel and drops alpha. They differ in
 * placeholders: the small default image, the large default image, or none.
 */
package com.torvevo.loudi.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvevo.loudi.R;

/**
 * 图片加载器和显示选项（Universal Image Loader），实现本接口即可直接使用
 */
public interface ImageLoaderInterface {

	/**
	 * The library's single shared instance; it still needs a configuration before it can display
	 * images.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	/** 列表图片，默认图占位 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.common_list_item_default_img)
			.showImageForEmptyUri(R.drawable.common_list_item_default_img)
			.showImageOnFail(R.drawable.common_list_item_default_img)
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	/** 头像，无占位 */
	DisplayImageOptions optionsPhoto = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	/** 大图，大默认图占位 */
	DisplayImageOptions optionsrecommed = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.common_list_item_default_bigimg)
			.showImageForEmptyUri(R.mipmap.common_list_item_default_bigimg)
			.showImageOnFail(R.mipmap.common_list_item_default_bigimg)
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	/** 无占位，加载前清空 */
	DisplayImageOptions optionsEmpty = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true)
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	/** 摇一摇列表图片 */
	DisplayImageOptions optionshake = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.common_list_item_default_img)
			.showImageForEmptyUri(R.drawable.common_list_item_default_img)
			.showImageOnFail(R.drawable.common_list_item_default_img)
			.cacheInMemory(true).cacheOnDisk(true).build();
}
