/*
 * Adapter: the app's name for Universal Image Loader's BitmapDisplayer.
 */
package com.a.a.b.c;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public interface a_2 extends BitmapDisplayer {
}
