// Stand-in for the afinal library's FinalBitmap: loads an image from a URL into a view by handing
// it on to Universal Image Loader (an ImageView gets the image, any other view its background).
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class FinalBitmap {

    private final Context context;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Uses the loader as the application has set it up. */
    public static FinalBitmap create(Context ctx) {
        return new FinalBitmap(ctx);
    }

    public void display(final View imageView, String uri) {
        if (imageView instanceof ImageView) {
            ImageLoader.getInstance().displayImage(uri, (ImageView) imageView);
            return;
        }
        ImageLoader.getInstance().loadImage(uri, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imageView.setBackground(new BitmapDrawable(context.getResources(), loadedImage));
            }
        });
    }
}
