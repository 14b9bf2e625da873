/*
 * Formats times for display. formatRelativeTime turns a yyyy-MM-dd HH:mm:ss string into a Chinese
 * elapsed-time label; the other methods format the current time or a given millis value with
 * Android's DateFormat.
 */
package com.mitano.app.bbsandroid.util;

import android.annotation.SuppressLint;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

	@SuppressLint("SimpleDateFormat")
	public static String formatRelativeTime(String time) {
		if (time == null) {
			return null;
		}
		long c = parseTime(time);
		long n = System.currentTimeMillis();
		// Counts whole 24-hour spans, not calendar days. For example, 30 hours ago gives 1 and the
		// one-day-ago label; 90 minutes ago gives 0, and the hour branch then yields 1 hour ago.
		int di = (int) ((n - c) / (24 * 60 * 60 * 1000));

		if (di == 0) {
			int hour = (int) ((n - c) / (60 * 60 * 1000));
			if (hour > 0) {
				time = (n - c) / (60 * 60 * 1000) + "小时前";
			} else {
				int minute = (int) ((n - c) / (60 * 1000));
				if (minute > 0) {
					time = (n - c) / (60 * 1000) + "分钟前";
				} else {
					// Reached for under a minute ago, for a time less than a day ahead of now, and
					// for an unparseable string, since parseTime then returns the current time.
					time = "刚刚";
				}
			}
		} else if (di == 1) {
			time = "1天前";
		} else if (di == 2) {
			time = "2天前";
		} else {
			// Three or more days ago, or more than a day in the future (a negative count), shows
			// the plain date.
			time = DateFormat.format("yyyy-MM-dd", c).toString();
		}

		return time;
	}

	/**
	 * 时间格式：yyyy-MM-dd HH:mm:ss
	 */
	public static long parseTime(String time) {
		// A new formatter on each call, since SimpleDateFormat instances are not thread-safe;
		// parsing uses the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long c = -1;
		try {
			Date d = sdf.parse(time);
			c = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			// Bad input falls back to the current time rather than failing.
			c = System.currentTimeMillis();
		}
		return c;
	}

	public static String currentTimeString() {
		return DateFormat.format("yyyy-MM-dd kk:mm:ss",
				new Date(System.currentTimeMillis())).toString();
	}

	public static String formatCurrentTime(String format) {
		String formatTime = "yyyy-MM-dd kk:mm:ss";
		if (format != null) {
			formatTime = format;
		}
		return DateFormat.format(formatTime, new Date(System.currentTimeMillis()))
				.toString();
	}

	public static String formatMillis(String format, long millis) {
		return DateFormat.format(format, millis).toString();
	}
}
