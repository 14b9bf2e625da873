/*
 * Holds shared constants: preference key strings, guide page drawables, ad slot ids, menu rows,
 * item colors, and the emoji and sticker tables. Many keys exist under two or three names that
 * hold the same string, so code using either name reaches the same preference entry.
 */
package com.mitano.app.bbsandroid.picker;

import com.mitano.app.bbsandroid.BuildConfig;
import com.mitano.app.bbsandroid.R;

/**
 * App-wide constants: preference keys, guide pages, emoji tables and the account menu rows.
 * Keys written under one name and read under another hold the same string.
 */
public class AppConstants {

	/**
	 * This is the build's own version name and not a preference key; the key for a stored update
	 * version is VERSION_NAME_KEY.
	 */
	public static final String VERSION_NAME = BuildConfig.VERSION_NAME;

	/** 引导页，最多4页（LeadActivity 只有4个指示点） */
	public static final int[] LEAD_PAGES = { R.drawable.guide_1, R.drawable.guide_2,
			R.drawable.guide_3 };
	/**
	 * This is the same array object as LEAD_PAGES, not a copy, so changing an element through
	 * either name changes both.
	 */
	public static final int[] GUIDE_PAGES = LEAD_PAGES;

	// 版本更新：欢迎页、设置页写入，首页读取
	public static final String KEY_APP_UPDATE_CHECKED = "IS_VERSION_INFO_HAS_SHOWED";
	/**
	 * Every name in this update group evaluates to one of five key strings, so a writer and a
	 * reader using different aliases still share one entry.
	 */
	public static final String IS_VERSION_INFO_HAS_SHOWED = KEY_APP_UPDATE_CHECKED;
	public static final String KEY_UPDATE_VERSION_CODE = "UPDATE_VERSION_CODE";
	public static final String VERSION_CODE = KEY_UPDATE_VERSION_CODE;
	public static final String VERSION_CODE_KEY = KEY_UPDATE_VERSION_CODE;
	public static final String KEY_UPDATE_CONTENT = "UPDATE_CONTENT";
	public static final String VERSION_DESCRIPTION = KEY_UPDATE_CONTENT;
	public static final String UPDATE_CONTENT_KEY = KEY_UPDATE_CONTENT;
	public static final String KEY_UPDATE_URL = "UPDATE_URL";
	public static final String UPDATE_URL = KEY_UPDATE_URL;
	public static final String APK_URL_KEY = KEY_UPDATE_URL;
	public static final String KEY_UPDATE_VERSION_NAME = "UPDATE_VERSION_NAME";
	public static final String VERSION_NAME_KEY = KEY_UPDATE_VERSION_NAME;

	// 夜间模式：BrightnessManager 写入，欢迎页读取
	public static final String LOW_BRIGHTNESS_ACTIVE = "LOW_BRIGHTNESS_ACTIVE";
	/**
	 * The same key string as LOW_BRIGHTNESS_ACTIVE.
	 */
	public static final String KEY_AUTO_BRIGHTNESS = LOW_BRIGHTNESS_ACTIVE;

	public static final String KEY_LAST_MESSAGE_ID = "LAST_MESSAGE_ID";
	public static final String NOTIFICATION_TITLE = "论坛";

	/** 广告位，回复的 pid 按 "_" 分开后第4段是广告id */
	public static final String[] AD_POST_ID = { "mm_0_0_111834459", "mm_0_0_111828843",
			"mm_0_0_111846140", "mm_0_0_111834470", "mm_0_0_111842131", "mm_0_0_111840169",
			"mm_0_0_111840176", "mm_0_0_111850051", "mm_0_0_111828859", "mm_0_0_111842151",
			"mm_0_0_111834449", "mm_0_0_111846129", "mm_0_0_111840215" };

	/**
	 * Index 0 is January, so a month numbered from 1 needs one subtracted before lookup.
	 */
	public static final String[] MONTH_ENGLISH_NAMES = { "January", "February", "March",
			"April", "May", "June", "July", "August", "September", "October", "November",
			"December" };

	/** 账户菜单，顺序同 LoginFragment.onItemClick */
	public static final Object[][] OPTIONS = { { 0, "足迹" }, { 1, "我的发言" },
			{ 2, "我的回帖" }, { 3, "我的收藏" }, { 4, "意见反馈" }, { 5, "关于" } };

	public static final int[] ITEM_COLORS = { 0xFF5CA8E6, 0xFF7CC576, 0xFFF5A623, 0xFFE56A6A };

	/** 表情，代码不带括号 */
	public static final int[] EMOIJ_RES_IDS = { R.drawable.emoji_1, R.drawable.emoji_2,
			R.drawable.emoji_3, R.drawable.emoji_4, R.drawable.emoji_5 };
	/**
	 * This array is parallel to EMOIJ_RES_IDS: code i pairs with drawable emoji_(i+1). HtmlUtil
	 * wraps each code in brackets and maps index i to emoji_(i+1).png, so both arrays must keep
	 * the same order and length.
	 */
	public static final String[] EMOIJ_CODES = { "微笑", "大笑", "流泪", "生气", "惊讶" };

	/** 料包 */
	public static final int[] PACK_RES_IDS = { R.drawable.pack_1, R.drawable.pack_2,
			R.drawable.pack_3, R.drawable.pack_4 };
	/**
	 * Sticker codes use the same pairing: index i maps to pack_(i+1), with four entries in each
	 * array.
	 */
	public static final String[] PACK_CODES = { "顶", "赞", "围观", "打酱油" };
}
