/*
 * Adapter: the app's name for Universal Image Loader's ImageScaleType; maps by name.
 */
package com.a.a.b.a;

public enum e {
    EXACTLY
}
