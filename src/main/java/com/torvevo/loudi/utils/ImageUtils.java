/*
 * Reads a drawable's pixel size without decoding its pixels, and sets an ImageView's height so
 * that the view keeps a given width-to-height ratio.
 */
package com.torvevo.loudi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 按图片宽高比设置 ImageView 的高度
 */
public class ImageUtils {

	/**
	 * 读取图片资源的宽高，放入 widthAndHeight[0] 和 [1]
	 */
	public static void getImageWidthHeightFromRes(Context context, int resId, int[] widthAndHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With bounds-only decoding no bitmap is allocated; only outWidth and outHeight are
		// filled, and they are -1 when decoding fails.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, opts);
		widthAndHeight[0] = opts.outWidth;
		widthAndHeight[1] = opts.outHeight;
	}

	/**
	 * 宽度不变（未量出时取屏幕宽度），高度 = 宽度 * height / width
	 */
	public static void setImageViewRatio(Context context, ImageView imageView, int width, int height) {
		// Rejects zero or negative sizes, such as the -1 from a failed decode, and so avoids
		// dividing by zero.
		if (width <= 0 || height <= 0) {
			return;
		}
		int viewWidth = imageView.getWidth();
		// Before layout getWidth returns 0, so the screen width stands in for it.
		if (viewWidth <= 0) {
			viewWidth = context.getResources().getDisplayMetrics().widthPixels;
		}
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		if (params == null) {
			return;
		}
		// Example: a 1080 px wide view and a 640x360 image give 1080 * 360 / 640 = 607, as integer
		// division drops the .5.
		params.height = viewWidth * height / width;
		imageView.setLayoutParams(params);
	}

	public static void setImageViewRatio(Context context, ImageView imageView, Bitmap bitmap) {
		if (bitmap != null) {
			setImageViewRatio(context, imageView, bitmap.getWidth(), bitmap.getHeight());
		}
	}
}
