/*
 * Row views for HotThreadAdapter; those a layout lacks are detached placeholders.
 */
package com.mitano.app.bbsandroid.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HotThreadHolder {
	//标题
	TextView titleTxt;
	//图片
	ImageView thumbView;
	//作者
	TextView authorView;
	//时间
	TextView dateView;
	//统计
	TextView statsView;
	
	/**
	 * Always set GONE when bound.
	 */
	ImageView hiddenImageView;
}
