/*
 * Caches a photo_square row's views so BaseThreadAdapter skips lookups on reuse.
 */
package com.mitano.app.bbsandroid.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BaseThreadHolder {

	//标题
	TextView titleTxt;
	//第一张图片
	ImageView firstImage;
	//第二张图片
	ImageView secondImage;
	//作者
	TextView authorView;
	//时间
	TextView dateView;
}
