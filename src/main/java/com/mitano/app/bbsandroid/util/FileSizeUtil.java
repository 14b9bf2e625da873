/*
 * Adds up file sizes under a directory recursively and formats byte counts with binary units.
 */
package com.mitano.app.bbsandroid.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Directory sizes and their display text.
 */
public class FileSizeUtil {

	/** 目录下所有文件的字节数（含子目录） */
	public static long getDirectorySize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		// listFiles returns null for a non-directory or an unreadable one, which counts as 0.
		if (files != null) {
			for (File file : files) {
				size += file.isDirectory() ? getDirectorySize(file) : file.length();
			}
		}
		return size;
	}

	/** 如 0B、12.00KB、1.50MB */
	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
