/*
 * Deletes app data. clearAll empties, in order, the internal cache plus the app_webview folder,
 * the external cache, the databases, shared_prefs and files folders, and then each path passed in.
 * getCacheSize sums the sizes of the internal cache and app_webview folders that clearAppCache
 * removes. Two deletion modes exist: deleteRecursively removes a folder together with everything
 * inside it, while clearDirectory deletes only the folder's direct entries.
 */
package com.mitano.app.bbsandroid.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 缓存清理工具类
**/
public class CacheCleaner {
	
	/**
	 * 清理Cache
	 * /data/data/<package name>/cache
	 * /data/data/<package name>/files
	 * /data/data/<package name>/databases
	 * /data/data/<package name>/shared_prefs
	 * @param args  要清空的目录
	 */
	public static void clearAll(Context context,String ... args){
		// 清除程序缓存和webViewCache
		clearAppCache(context);
		//清除sdcard等外部存储目录的cache值
		clearExternalCache(context);

		// 清除databases
		clearDatabases(context);
		// 清除shared_prefs
		clearSharedPrefs(context);
		// 清除files
		clearFiles(context);
		
		// 清除指定目录
		for (String str : args) {
			// Each extra path is only emptied of its direct entries; a missing path or one that is
			// not a directory is skipped.
			clearPath(str);
		}
	}
	/**
	 * 获取cache大小
	 */
	public static long getCacheSize(Context context) throws IOException {
		String webViewCacheDirPath = "/data/data/" + context.getPackageName() + "/app_webview";
		File webViewCacheDir=new File(webViewCacheDirPath);
		File dataDir = context.getCacheDir();
		// Always counts the cache dir, and counts app_webview only if it exists; both figures come
		// from FileSizeUtil.getDirectorySize, and its IOException passes to the caller.
		long size = FileSizeUtil.getDirectorySize(dataDir);
		if (webViewCacheDir.exists()) {
			size=size+FileSizeUtil.getDirectorySize(webViewCacheDir);
		}
		return size;
	}
	/**
	 * 清除APP缓存，包括WebView的缓存
	 */
	public static void clearAppCache(Context context) {
		String webViewCacheDirPath = "/data/data/" + context.getPackageName() + "/app_webview";
		File webViewCacheDir=new File(webViewCacheDirPath);
		File dataDir = context.getCacheDir();
		// Removes the cache folder itself too, not just its contents.
		deleteRecursively(dataDir);
		if (webViewCacheDir.exists()) {
			deleteRecursively(webViewCacheDir);
		}
	}

	/**
	 * 清除sdcard等外部存储目录的cache值
	 */
	public static void clearExternalCache(Context context) {
		// Skips when external storage is not mounted; clearDirectory ignores a null external cache
		// dir.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File cacheDir = context.getExternalCacheDir();
			clearDirectory(cacheDir);
		}
	}

	/**
	 * 清除databases
	 */
	public static void clearDatabases(Context context) {
		File databaseDir = new File("/data/data/" + context.getPackageName() + "/databases");
		clearDirectory(databaseDir);
	}

	/**
	 * 清除shared_prefs
	 */
	public static void clearSharedPrefs(Context context) {
		File sharedPrefsDir = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
		clearDirectory(sharedPrefsDir);
	}

	/**
	 * 清除files
	 */
	public static void clearFiles(Context context) {
		File filesDir = context.getFilesDir();
		clearDirectory(filesDir);
	}

	/**
	 * 清除指定目录
	 */
	public static void clearPath(String filePath) {
		File file=new File(filePath);
		clearDirectory(file);
	}

	/**
	 * 清理 指定目录
	 */
	private static void clearDirectory(File directory) {
		// Deletes only direct entries; File.delete refuses a non-empty folder, so subfolders that
		// hold content stay.
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File file : directory.listFiles()) {
				file.delete();
			}
		}
	}

	/**
	 * 清理数据库
	 */
	public static void clearDatabase(Context context, String dbName) {
		// The boolean from deleteDatabase is ignored, so a missing database goes unreported.
		context.deleteDatabase(dbName);
	}


	/**
	 * 删除指定目录
	 */
	private static void deleteRecursively(File fileOrDirectory) {
		// Depth-first: children are deleted before their folder, since File.delete cannot remove a
		// non-empty folder.
		if (fileOrDirectory.exists()) {
			if (fileOrDirectory.isFile())
				fileOrDirectory.delete();
			else if (fileOrDirectory.isDirectory()) {
				File[] files = fileOrDirectory.listFiles();
				// A null listing, as from an unreadable folder, is treated like an empty one, and
				// the folder delete is simply attempted.
				if (files == null || files.length == 0) {
					fileOrDirectory.delete();
				} else {
					for (File child : files)
						deleteRecursively(child);
					fileOrDirectory.delete();
				}
			}
		}
	}


}
