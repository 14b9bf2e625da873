package com.mitano.dev.library.image.task;

/**
 * Called on the UI thread when an ImageCompressTask has finished with its file.
 */
public interface ImageCompressCallback {
    void result(boolean success, String path);
}
