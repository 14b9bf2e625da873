/*
 * Adapter: afinal's FinalBitmap (net.tsz.afinal) over Universal Image Loader, which the
 * application initialises at start-up. Display keeps what the view shows until the image is there.
 */
package net.tsz.afinal;

import java.io.File;
import java.util.List;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class FinalBitmap {
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    public void display(ImageView imageView, String uri) {
        if (uri == null || uri.length() == 0) {
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            return;
        }
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    public void display(ImageView imageView, String uri, int width, int height) {
        if (uri == null || uri.length() == 0) {
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            return;
        }
        ImageLoader.getInstance().displayImage(uri, new ImageViewAware(imageView), options,
                new ImageSize(width, height), null, null);
    }

    /** The bitmap cached in memory or on disk for uri, or null. */
    public Bitmap getBitmapFromCache(String uri) {
        ImageLoader loader = ImageLoader.getInstance();
        List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(uri, loader.getMemoryCache());
        if (!cached.isEmpty()) {
            return cached.get(0);
        }
        File file = DiskCacheUtils.findInCache(uri, loader.getDiskCache());
        return file != null ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
