/*
 * Adapter: the app's name for Universal Image Loader's QueueProcessingType; maps by name.
 */
package com.a.a.b.a;

public enum h {
    LIFO
}
