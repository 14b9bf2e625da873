/*
 * Adapter: the app's name for Universal Image Loader's RoundedBitmapDisplayer.
 */
package com.a.a.b.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class c extends RoundedBitmapDisplayer implements a_2 {
    public c(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
