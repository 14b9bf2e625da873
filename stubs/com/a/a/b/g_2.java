/*
 * Adapter: the app's name for Universal Image Loader's ImageLoader; hands each call on to it.
 */
package com.a.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class g_2 {
    private static final g_2 INSTANCE = new g_2();

    public static g_2 pn() {
        return INSTANCE;
    }

    /** init */
    public void a(h config) {
        ImageLoader.getInstance().init(config.config);
    }

    /** displayImage */
    public void a(String uri, ImageView view, d_2 options) {
        ImageLoader.getInstance().displayImage(uri, view, options.options);
    }

    /** displayImage with a listener */
    public void a(String uri, ImageView view, d_2 options, com.a.a.b.f.d listener) {
        ImageLoader.getInstance().displayImage(uri, view, options.options, listener);
    }

    /** clears the memory and disk caches */
    public void ps() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }
}
