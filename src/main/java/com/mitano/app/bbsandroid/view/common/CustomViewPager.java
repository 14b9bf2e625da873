/*
 * Hands horizontal swipes back to an enclosing ViewGroup at the pager's edges. On ACTION_DOWN it
 * asks the parent not to intercept and records the raw touch point; on ACTION_MOVE, if the
 * horizontal distance from that point is larger than the vertical one, a rightward drag on item 0
 * or a leftward drag on item 3 lets the parent intercept again. The event is then always passed to
 * ViewPager's own dispatch.
 */
package com.mitano.app.bbsandroid.view.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 在首页向右滑动或末页向左滑动时把触摸事件交给父控件的ViewPager
 */
public class CustomViewPager extends ViewPager {
    protected CustomViewPager(Context context) {
	super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    // 上一次触摸ViewPager的X坐标
    private int startX;
    // 上一次触摸ViewPager的Y坐标
    private int startY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
	int moveX;
	int moveY;
	int disX;
	int disY;
	switch (ev.getAction()) {
	case MotionEvent.ACTION_DOWN:
	    // 通知父控件不要干扰
	    getParent().requestDisallowInterceptTouchEvent(true);
	    // 记录按下的坐标
	    startX = (int) ev.getRawX();
	    startY = (int) ev.getRawY();
	    break;
	case MotionEvent.ACTION_MOVE:
	    moveX = (int) ev.getRawX();
	    moveY = (int) ev.getRawY();
	    disX = Math.abs(moveX - startX);
	    disY = Math.abs(moveY - startY);
	    // Equal distances count as vertical, so the parent stays blocked in that case.
	    if (disX > disY) {// 判断是否是左右滑动
		// 向右滑动，如果当前页面是pager0,则让父viewgroup拿到事件
		if (moveX > startX) {
		    if (getCurrentItem() == 0) {
			getParent().requestDisallowInterceptTouchEvent(false);
		    }
		} else {
		    // 向左滑动，如果当前pager是最后一个，则让其父viewgroup拿到事件
		    if (getCurrentItem() == 3) {
			getParent().requestDisallowInterceptTouchEvent(false);
		    }
		}
	    }
	    break;
	}
	return super.dispatchTouchEvent(ev);
    }
}
