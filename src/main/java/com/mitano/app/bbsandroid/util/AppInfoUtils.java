/*
 * Starts a camera capture into an app-specific external file, turns a picked image's Uri into a
 * file path, and reports the installed version name through AppUtils.
 */
package com.mitano.app.bbsandroid.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Camera capture into a file, picked-image paths and the app version.
 */
public class AppInfoUtils {

	/**
	 * 拍照：相机把照片写到外部存储的 dir/fileName，结果回到 requestCode。返回该文件路径。
	 */
	public static String createFilePath(Activity activity, String dir, String fileName,
			int requestCode) {
		File folder = activity.getExternalFilesDir(dir);
		folder.mkdirs();
		File file = new File(folder, fileName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
		// The path is returned at once, before the camera writes anything. The file exists only
		// after a successful result arrives for requestCode.
		return file.getAbsolutePath();
	}

	public static String takePhoto(Activity activity, String dir, String fileName,
			int requestCode) {
		return createFilePath(activity, dir, fileName, requestCode);
	}

	/** 相册返回的 Uri 转成文件路径 */
	public static String getPathFromUri(Activity activity, Uri uri) {
		// A file Uri already carries its path. Any other Uri is looked up in the MediaStore DATA
		// column, and null comes back when the query gives no cursor or no row.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	public static String getFilePathFromUri(Activity activity, Uri uri) {
		return getPathFromUri(activity, uri);
	}

	public static String getVersion(Context context) {
		return AppUtils.getVersionName(context);
	}
}
