package com.mitano.app.bbsandroid.view.common;

import com.mitano.app.bbsandroid.bean.EmoijBean;

/**
 * 表情点击监听器
 */
public interface OnEmoijClickListener {
	/**
	 * 选择表情的监听方法
	 */
	public void onSelectEmoilj(EmoijBean emoij);
}
