/*
 * Small helpers: a null-or-empty check for Content lists and a Drawable-to-Bitmap cast.
 */
package com.torvevo.loudi.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.torvevo.loudi.bean.Content;

import java.util.List;

public class SimpleUtils {
	public static boolean isNotEmpty(List<Content> listContent) {
		return null != listContent && listContent.size() > 0;
	}
	public static Bitmap convertDrawableBitmapSimple(Drawable drawable){
		// Input that is not a BitmapDrawable throws ClassCastException, and null input throws on
		// getBitmap.
		BitmapDrawable bd = (BitmapDrawable) drawable;

		return bd.getBitmap();
	}
}
