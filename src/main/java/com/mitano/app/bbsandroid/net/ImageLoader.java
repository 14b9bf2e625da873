/*
 * Decodes local image files into bitmaps on a two-thread pool, keeps them in a memory cache, and
 * hands results back on the main thread. loadBitmap checks the cache, claims the key in the
 * loading set and queues the read. The posted runnable then clears the key, caches a non-null
 * result and calls back. newCache, readAll and decode are package-level helpers that
 * HtmlImageLoader also uses for its own cache and downloads.
 */
package com.mitano.app.bbsandroid.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a local image file as a scaled Bitmap off the UI thread. loadBitmap returns a cached
 * bitmap at once, else null, and later calls back on the UI thread with the same path.
 */
public class ImageLoader {

	private static ImageLoader instance;

	private final LruCache<String, Bitmap> cache = newCache();

	/** 正在解码的路径 */
	private final Set<String> loading = new HashSet<String>();

	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/** Called on the UI thread. */
	public Bitmap loadBitmap(Context context, final String path, final boolean scale, final int width,
			final int height, final ImageLoadCallback callback) {
		final String key = path + "@" + (scale ? width + "x" + height : "");
		Bitmap bitmap = cache.get(key);
		// loading.add returns false when the key is already being decoded. That second request
		// gets null and its callback is never invoked, so only the first caller for a key hears
		// the result.
		if (bitmap != null || !loading.add(key)) {
			return bitmap;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap result = null;
				try {
					result = decode(readAll(new FileInputStream(path)), scale, width, height);
				} catch (IOException e) {
					e.printStackTrace();
				}
				final Bitmap bitmap = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The key is released before the callback, so the callback may request the
						// same image again. A failed decode is not cached, so a later request
						// retries the file.
						loading.remove(key);
						if (bitmap != null) {
							cache.put(key, bitmap);
						}
						callback.onImageLoaded(bitmap, path);
					}
				});
			}
		});
		return null;
	}

	static LruCache<String, Bitmap> newCache() {
		// The cache budget is one eighth of the VM's maximum heap in bytes; for example, a 256 MB
		// heap gives 32 MB.
		return new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Decodes the image; with scale and a size it is down-sampled and shrunk to fit within
	 * width × height, keeping its proportions.
	 */
	static Bitmap decode(byte[] data, boolean scale, int width, int height) {
		if (!scale || width <= 0 || height <= 0) {
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sampleSize = 1;
		// The sample size doubles while one more halving still leaves both sides at least the
		// target. For a 4000x3000 image and 500x500 it goes 1, 2, 4 and stops, because 4000/8=500
		// but 3000/8=375 is below 500.
		while (options.outWidth / (sampleSize * 2) >= width
				&& options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (bitmap == null) {
			return null;
		}
		// Continuing the example, the sampled 1000x750 image gives min(0.5, 0.667)=0.5 and a
		// 500x375 result. A ratio of 1 or more means the image already fits and is returned as is.
		float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		if (ratio >= 1) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
				Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
	}
}
