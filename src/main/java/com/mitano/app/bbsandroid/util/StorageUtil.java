package com.mitano.app.bbsandroid.util;

import android.os.Environment;

/**
 * External storage check before taking a photo.
 */
public class StorageUtil {

	/** 拍照至少需要的空间 */
	private static final long MIN_FREE_BYTES = 2 * 1024 * 1024;

	/** SD卡已挂载且空间足够 */
	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().getUsableSpace() >= MIN_FREE_BYTES;
	}
}
