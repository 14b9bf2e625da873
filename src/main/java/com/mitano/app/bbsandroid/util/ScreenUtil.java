/*
 * Reads screen size and density from the display metrics and converts dp to pixels.
 */
package com.mitano.app.bbsandroid.util;

import android.content.Context;

/**
 * Screen size and dp conversion.
 */
public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int dpToPx(Context context, int dp) {
		// Adding 0.5 rounds to the nearest pixel: at density 1.5, 10 dp gives 15, and 3 dp gives
		// 4.5+0.5, which is 5.
		return (int) (dp * getDensity(context) + 0.5f);
	}

	public static int dipToPx(Context context, int dp) {
		return dpToPx(context, dp);
	}

	public static int dp2px(Context context, int dp) {
		return dpToPx(context, dp);
	}
}
