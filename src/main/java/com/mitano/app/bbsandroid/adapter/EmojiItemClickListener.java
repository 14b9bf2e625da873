/*
 * Turns a tap in a page's grid into onEmojiSelected on the pager's listener, if one is set. The
 * index is local to the page, so it is looked up in that page's own items, not the full list.
 */
package com.mitano.app.bbsandroid.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.mitano.app.bbsandroid.bean.EmoijBean;

import java.util.List;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
	EmojiItemClickListener(EmojiPagerAdapter pagerAdapter, List<EmoijBean> items) {
		adapter = pagerAdapter;
		this.items = items;
	}

	final EmojiPagerAdapter adapter;
	final List<EmoijBean> items;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
		EmoijBean bean = null;
		if(adapter.listener != null) {
			bean = items.get(index);
			adapter.listener.onEmojiSelected(bean);
		}
	}
}
