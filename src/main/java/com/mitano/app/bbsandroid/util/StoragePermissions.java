/*
 * Checks and requests external storage write access, treating devices below API 23 as already
 * granted.
 */
package com.mitano.app.bbsandroid.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Run-time storage permission (Android 6.0 and later).
 */
public class StoragePermissions {

	private static final int REQUEST_CODE = 1;

	public static boolean hasStoragePermission(Activity activity) {
		return Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	/** 没有权限时向用户申请，结果不回调 */
	public static void requestStoragePermission(Activity activity) {
		if (!hasStoragePermission(activity)) {
			// Asks for read and write access together with request code 1. The outcome reaches the
			// activity's onRequestPermissionsResult, which this class does not handle.
			activity.requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_CODE);
		}
	}
}
