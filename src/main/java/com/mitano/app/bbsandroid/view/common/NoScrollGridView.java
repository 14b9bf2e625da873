/*
 * A GridView that sizes itself to show all of its rows, so a scrolling parent can handle the
 * scrolling.
 */
package com.mitano.app.bbsandroid.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不用滚动的GridView,让ScrollView接管滚动事件
 */
public class NoScrollGridView extends GridView {
	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is always measured AT_MOST a very large value, so the grid reports its full
		// content height; the shift by 2 keeps the size inside the 30 bits MeasureSpec keeps for
		// size.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
