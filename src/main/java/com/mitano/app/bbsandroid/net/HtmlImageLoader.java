package com.mitano.app.bbsandroid.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads an image URL as a Bitmap off the UI thread. loadBitmap returns a cached bitmap at
 * once without calling back; otherwise it returns null and calls back once on the UI thread (with
 * null if the download fails). A failed URL is not fetched or called back again.
 */
public class HtmlImageLoader {

	private static HtmlImageLoader instance;

	private final LruCache<String, Bitmap> cache = ImageLoader.newCache();

	/** 下载失败的图片 */
	private final Set<String> failed = new HashSet<String>();

	/** 正在下载的图片及等待它的回调 */
	private final Map<String, List<HtmlImageCallback>> pending = new HashMap<String, List<HtmlImageCallback>>();

	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized HtmlImageLoader getInstance() {
		if (instance == null) {
			instance = new HtmlImageLoader();
		}
		return instance;
	}

	/**
	 * Called on the UI thread. With autoScale the image is shrunk to fit within width × height;
	 * otherwise it is loaded at full size.
	 */
	public Bitmap loadBitmap(Context context, final String url, final boolean autoScale,
			final int width, final int height, HtmlImageCallback callback) {
		final String key = url + "@" + (autoScale ? width + "x" + height : "");
		Bitmap bitmap = cache.get(key);
		if (bitmap != null || failed.contains(key)) {
			return bitmap;
		}
		List<HtmlImageCallback> callbacks = pending.get(key);
		if (callbacks != null) {
			callbacks.add(callback);
			return null;
		}
		callbacks = new ArrayList<HtmlImageCallback>();
		callbacks.add(callback);
		pending.put(key, callbacks);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url, autoScale, width, height);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							cache.put(key, bitmap);
						} else {
							failed.add(key);
						}
						for (HtmlImageCallback callback : pending.remove(key)) {
							callback.imgLoad(bitmap, url);
						}
					}
				});
			}
		});
		return null;
	}

	private static Bitmap download(String url, boolean autoScale, int width, int height) {
		try {
			URLConnection conn = new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			return ImageLoader.decode(ImageLoader.readAll(conn.getInputStream()), autoScale, width, height);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
