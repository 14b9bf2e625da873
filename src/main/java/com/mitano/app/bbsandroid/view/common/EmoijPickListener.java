/*
 * Forwards an emoji picked in the pager adapter to the OnEmoijClickListener registered on
 * EmoijView, and drops it when none is set.
 */
package com.mitano.app.bbsandroid.view.common;

import com.mitano.app.bbsandroid.adapter.EmojiSelectListener;
import com.mitano.app.bbsandroid.bean.EmoijBean;

class EmoijPickListener implements EmojiSelectListener {
	private final EmoijView emoijView;

	EmoijPickListener(EmoijView emoijView) {
		this.emoijView = emoijView;
	}

	@Override
	public void onEmojiSelected(EmoijBean emoij) {
		if(this.emoijView.clickListener!=null){
			this.emoijView.clickListener.onSelectEmoilj(emoij);
		}
	}
}
