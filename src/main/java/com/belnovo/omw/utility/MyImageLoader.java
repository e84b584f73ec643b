/*
 * Sets up the shared Universal Image Loader once and then shows images through it. init must run
 * before showImage or showAvatar, since both use the loader singleton. showAvatar also clones
 * sOptions, which stays null until init sets it. showImage uses the defaults set in init;
 * showAvatar copies them and replaces only the scale type.
 */
package com.belnovo.omw.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads remote images (Parse file URLs) into views through Universal Image Loader, with memory
 * and disk caches.
 */
public class MyImageLoader {

    /**
     * Set by init; it serves as the loader's default and as the base for each avatar's options.
     */
    private static DisplayImageOptions sOptions;

    public static void init(Context context) {
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves bitmap
        // memory but drops transparency.
        sOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(sOptions)
                .diskCacheSize(50 * 1024 * 1024)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static void showImage(ImageView view, String url, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, view, listener);
    }

    /**
     * scaleType is an ImageScaleType position (for example 3 = IN_SAMPLE_INT: the avatar is
     * decoded at a whole-number reduction to the view's size).
     */
    public static void showAvatar(ImageView view, String url, int scaleType, ImageLoadingListener listener) {
        // values()[scaleType] indexes the enum by ordinal, so a number outside its range throws
        // ArrayIndexOutOfBoundsException.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cloneFrom(sOptions)
                .imageScaleType(ImageScaleType.values()[scaleType])
                .build();
        ImageLoader.getInstance().displayImage(url, view, options, listener);
    }
}
