/*
 * Describes one button of a swipe menu, keeping a context so an icon resource can be turned into a
 * drawable. SwipeMenuListView reads its background, icon and width to build the button.
 */
package com.torvevo.loudi.libs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One button of a swipe menu: its background, width in pixels and icon.
 */
public class SwipeMenuItem {
    /**
     * Kept only so setIcon can resolve resource ids.
     */
    private Context context;
    private Drawable background;
    private Drawable icon;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Loads the drawable at once, so a later theme or context change doesn't affect it.
     */
    public void setIcon(int resId) {
        this.icon = ContextCompat.getDrawable(context, resId);
    }

    public Drawable getIcon() {
        return icon;
    }
}
