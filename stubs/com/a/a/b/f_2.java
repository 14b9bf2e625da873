/*
 * Adapter: the app's name for Universal Image Loader's DisplayImageOptions.Builder.
 */
package com.a.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class f_2 {
    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    /** showImageOnLoading */
    public f_2 dZ(int resId) {
        builder.showImageOnLoading(resId);
        return this;
    }

    /** showImageForEmptyUri */
    public f_2 ea(int resId) {
        builder.showImageForEmptyUri(resId);
        return this;
    }

    /** showImageOnFail */
    public f_2 eb(int resId) {
        builder.showImageOnFail(resId);
        return this;
    }

    /** cacheInMemory */
    public f_2 aL(boolean cache) {
        builder.cacheInMemory(cache);
        return this;
    }

    /** cacheOnDisk */
    public f_2 aM(boolean cache) {
        builder.cacheOnDisk(cache);
        return this;
    }

    /** considerExifParams */
    public f_2 aN(boolean consider) {
        builder.considerExifParams(consider);
        return this;
    }

    /** imageScaleType */
    public f_2 a(com.a.a.b.a.e scaleType) {
        builder.imageScaleType(ImageScaleType.valueOf(scaleType.name()));
        return this;
    }

    /** bitmapConfig */
    public f_2 a(Bitmap.Config config) {
        builder.bitmapConfig(config);
        return this;
    }

    /** displayer */
    public f_2 a(com.a.a.b.c.a_2 displayer) {
        builder.displayer(displayer);
        return this;
    }

    /** build */
    public d_2 pm() {
        return new d_2(builder.build());
    }
}
