/*
 * Caches the icon and name views of one forum_item cell.
 */
package com.mitano.app.bbsandroid.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ForumHolder {
	//图标
	ImageView iconView;
	//名称
	TextView nameView;
}
