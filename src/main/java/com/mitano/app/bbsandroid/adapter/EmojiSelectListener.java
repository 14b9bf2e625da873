/*
 * Callback for a tapped emoji, receiving its EmoijBean.
 */
package com.mitano.app.bbsandroid.adapter;

import com.mitano.app.bbsandroid.bean.EmoijBean;

public interface EmojiSelectListener {
	public void onEmojiSelected(EmoijBean bean);
}
