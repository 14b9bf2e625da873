/*
 * Keeps the dot indicators of an EmoijView in step with its pager: on each page selection it marks
 * the new dot selected, resets the dot at emoijView.preIndex to normal, and stores the position in
 * preIndex.
 */
package com.mitano.app.bbsandroid.view.common;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.mitano.app.bbsandroid.R;

/**
 * 表情的页面滚动监听器
 */
class EmoijPageChangeListener implements OnPageChangeListener{
	private final EmoijView emoijView;

	EmoijPageChangeListener(EmoijView emoijView) {
		this.emoijView = emoijView;
	}

	@Override
	public void onPageSelected(int position) {
		// Reselecting the page that is already marked changes no images.
		if (emoijView.preIndex != position) {
			emoijView.indicatorViews.get(position).setImageResource(
					R.drawable.indicator_dot_selected);
			emoijView.indicatorViews.get(emoijView.preIndex).setImageResource(
					R.drawable.indicator_dot_normal);
		}
		emoijView.preIndex = position;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
