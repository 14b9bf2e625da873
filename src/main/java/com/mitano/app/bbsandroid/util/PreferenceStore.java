/*
 * Reads and writes typed values in one private SharedPreferences file. Every write uses commit,
 * which is synchronous, so the value is stored when the method returns.
 */
package com.mitano.app.bbsandroid.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The app's settings, all in one SharedPreferences file.
 */
public class PreferenceStore {

	private static final String PREFS_NAME = "china_bbs_prefs";

	private static SharedPreferences prefs(Context context) {
		// MODE_PRIVATE limits the file to this app. Fetching it on each call is cheap because the
		// framework caches the instance per file name.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** 没有存过时返回 null */
	public static String getString(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static void setString(Context context, String key, String value) {
		// commit blocks the calling thread until the write finishes. Under SharedPreferences
		// rules, a null value removes the key.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void setStrings(Context context, Map<String, String> values) {
		// All entries go through one editor and one commit, so they are stored together.
		SharedPreferences.Editor editor = prefs(context).edit();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		// Reading a key that was stored as another type throws ClassCastException.
		return prefs(context).getInt(key, defValue);
	}

	public static void setInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	/**
	 * Same as getBoolean with a default of false.
	 */
	public static boolean getBooleanOrFalse(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static long getLong(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}
}
