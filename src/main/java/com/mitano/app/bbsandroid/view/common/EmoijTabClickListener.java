/*
 * Switches an EmoijView to the group tab at a fixed index. When the index differs from selectedTab
 * it swaps the two tab backgrounds, points emoijs at that group's list, builds a new pager adapter
 * and then rebuilds the indicators. In every case the index is then stored as selectedTab.
 */
package com.mitano.app.bbsandroid.view.common;

import android.view.View;
import android.widget.TextView;

import com.mitano.app.bbsandroid.R;

/**
 * 标签的监听器
 */
class EmoijTabClickListener implements View.OnClickListener {
	private final EmoijView emoijView;
	private int index;

	public EmoijTabClickListener(EmoijView emoijView, int i) {
		this.emoijView = emoijView;
		this.index = i;
	}

	@Override
	public void onClick(View v) {
		if (index != this.emoijView.selectedTab) {
			TextView pre = this.emoijView.tabViews
					.get(this.emoijView.selectedTab);
			pre.setBackgroundResource(R.drawable.emotion_tab_normal_bg);
			TextView now = this.emoijView.tabViews.get(index);
			now.setBackgroundResource(R.drawable.emotion_tab_selected_bg);
			// 切换数据源
			this.emoijView.emoijs = this.emoijView.groups.get(index)
					.getEmoijs();
			this.emoijView.updateAdapter();//更新适配器
			this.emoijView.refreshIndicators();//更新指示器
		}
		this.emoijView.selectedTab = index;
	}
}
