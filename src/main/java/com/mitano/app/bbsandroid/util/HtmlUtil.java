package com.mitano.app.bbsandroid.util;

import com.mitano.app.bbsandroid.picker.AppConstants;

/**
 * HTML text helpers for posts, comments and user names.
 */
public class HtmlUtil {

	/** 服务器上的表情图片目录，文件名同表情的 drawable 名 */
	private static final String EMOTICON_URL = "http://mobileserver.bbs.example/emoji/";

	/** 把 "[代码]" 换成表情图片，例如 "[微笑]" → <img src=".../emoji_1.png" /> */
	public static String replaceEmoticonsWithImages(String text) {
		for (int i = 0; i < AppConstants.EMOIJ_CODES.length; i++) {
			text = text.replace("[" + AppConstants.EMOIJ_CODES[i] + "]",
					"<img src=\"" + EMOTICON_URL + "emoji_" + (i + 1) + ".png\" />");
		}
		for (int i = 0; i < AppConstants.PACK_CODES.length; i++) {
			text = text.replace("[" + AppConstants.PACK_CODES[i] + "]",
					"<img src=\"" + EMOTICON_URL + "pack_" + (i + 1) + ".png\" />");
		}
		return text;
	}

	/** 去掉所有标签，只留文字 */
	public static String stripHtmlTags(String html) {
		return html == null ? null : html.replaceAll("<[^>]*>", "");
	}

	/** 去掉 <a> 和 </a>，链接文字保留 */
	public static String stripAnchorTags(String html) {
		return html == null ? null : html.replaceAll("(?i)</?a(\\s[^>]*)?>", "");
	}
}
