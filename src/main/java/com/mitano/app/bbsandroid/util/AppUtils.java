/*
 * Supplies identifying values: a per-install UUID kept in PreferenceStore, the device model, the
 * OS release string, and the installed version read from PackageManager.
 */
package com.mitano.app.bbsandroid.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.mitano.app.bbsandroid.BuildConfig;

import java.util.UUID;

/**
 * App and device identity sent with the statistics parameters, and the installed version.
 */
public class AppUtils {

	/** 来源 */
	public static final String CLIENT_FLAG = "android";
	public static final String clientFlag = CLIENT_FLAG;
	/** 版本号 */
	public static final String VERSION = BuildConfig.VERSION_NAME;

	/** 首次调用时生成并保存，之后不变 */
	public static String getUuid(Context context) {
		// A null read means no UUID was stored yet. The new value is saved at once, so later calls
		// return it until app data is cleared.
		String uuid = PreferenceStore.getString(context, "APP_KEY_UUID");
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			PreferenceStore.setString(context, "APP_KEY_UUID", uuid);
		}
		return uuid;
	}

	/** 手机型号 */
	public static String getPhone(Context context) {
		return Build.MODEL;
	}

	public static String getPhoneModel(Context context) {
		return getPhone(context);
	}

	/** 系统版本 */
	public static String getOs(Context context) {
		// For example, this returns "Android 9".
		return "Android " + Build.VERSION.RELEASE;
	}

	public static String getOsVersion(Context context) {
		return getOs(context);
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flag 0 asks only for basic package info. On NameNotFoundException, getVersionCode
			// falls back to 0 and getVersionName falls back to "".
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}
}
