/*
 * Lets the user reorder grid items by long press and drag. Touch down records the pressed item,
 * snapshots it to a bitmap and schedules LongPressRunnable; leaving the item or lifting first
 * cancels it. While dragging, the original cell is hidden and a translucent copy in a separate
 * window follows the finger. Items swap as the finger passes over them, each swap going to the
 * listener, and DragScrollRunnable scrolls while the finger is in the top or bottom quarter.
 * Release shows the hidden cell again and removes the copy.
 */
package com.mitano.app.bbsandroid.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.lang.reflect.Field;

/**
 * 可拖拽的gridview
 * long click then drag 
 */
@SuppressLint("NewApi")
public class DragGridView extends GridView {

	/**
	 * Created in showDragItem and reused by every updateDragView.
	 */
	private WindowManager.LayoutParams dragLayoutParams;
	private WindowManager mWindowManager;
	private ImageView dragImageView; // 拖动图片

	/**
	 * Used by LongPressRunnable to give a short buzz when a drag starts.
	 */
	Vibrator vibrator;

	/**
	 * Subtracted from the copy's window y in showDragItem and updateDragView.
	 */
	private int statusBarHeight;

	/** 启动拖拽的时长 */
	private long dragResponseMS = 1000;

	/** 是否正在拖拽 */
	boolean isDragging = false;

	/** 当前拖拽的position */
	int dragPosition;

	/** 当前拖拽的项 */
	View dragItemView = null;

	/**
	 * Runs the long-press and scroll runnables on the thread that built the view.
	 */
	Handler mHandler = new Handler();
	
	/** 按下时候的X坐标 */
	int downX;

	/** 按下时候的Y坐标 */
	int downY;

	/** 移动时候的X坐标 */
	int moveX;

	/** 移动时候的Y坐标 */
	int moveY;

	/** 拖动项的x偏移量 */
	private int pointOffsetX;

	/** 拖动项的y偏移量 */
	private int pointOffsetY;

	/** 拖动项视图镜像 */
	Bitmap dragBitmap;

	/** 此DragGridView在屏幕中的x偏移量 */
	private int windowOffsetX;

	/** 此DragGridView在屏幕中的y偏移量 */
	private int windowOffsetY;

	/** 屏幕上方滚动区域 */
	int topScrollZone;

	/** 屏幕下方滚动区域 */
	int bottomScrollZone;

	/** 屏幕每次滚动刷新的距离 */
	static final int DRAG_SCROLL_DISTANCE = 80;

	/** DragGrid项交换事件监听器 */
	private OnItemChangeListener onChangeListener;

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		// getStatusBarHeight casts the context to Activity, so the view must be created with an
		// Activity context.
		this.statusBarHeight = getStatusBarHeight(context);
	}

	/**
	 * 显示拖动项
	 */
	final void showDragItem(Bitmap b, int x, int y) {
		dragLayoutParams = new WindowManager.LayoutParams();
		dragLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// Example: pressing 30 px below an item's top at grid y 200, with the grid 150 px down the
		// screen and a 50 px status bar, gives y = 200 - 30 + 150 - 50 = 270. The copy's top
		// therefore stays 30 px above the finger.
		dragLayoutParams.x = x - pointOffsetX + windowOffsetX;
		dragLayoutParams.y = y - pointOffsetY + windowOffsetY - statusBarHeight;
		
		dragLayoutParams.format = PixelFormat.TRANSLUCENT; // 透明
		dragLayoutParams.alpha = 0.55f;
		dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Neither focusable nor touchable, so touch events keep reaching the grid beneath while
		// the copy follows the finger.
		dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

		dragImageView = new ImageView(getContext());
		dragImageView.setImageBitmap(b);
		mWindowManager.addView(dragImageView, dragLayoutParams);
	}

	/**
	 * 更新拖动项位置
	 * @param x
	 * @param y
	 */
	private void updateDragView(int x, int y) {
		dragLayoutParams.x = x - pointOffsetX + windowOffsetX;
		dragLayoutParams.y = y - pointOffsetY + windowOffsetY - statusBarHeight;
		mWindowManager.updateViewLayout(dragImageView, dragLayoutParams);
		// After moving the copy it checks for a swap and posts a scroll check, which reposts
		// itself while the finger stays in a scroll zone.
		swapItemIfNeeded(x, y);
		mHandler.post(scrollRunnable);
	}

	/**
	 * 交换项
	 * @param x
	 * @param y
	 */
	final void swapItemIfNeeded(int x, int y) {
		// The hidden cell always marks where the dragged item now sits: the newly entered cell is
		// hidden and the previous one shown. The listener gets (old, new) before dragPosition
		// moves.
		int position = pointToPosition(x, y);
		if (position != dragPosition && position != INVALID_POSITION ){
			getChildAt(position - getFirstVisiblePosition()).setVisibility(View.INVISIBLE);
			getChildAt(dragPosition - getFirstVisiblePosition()).setVisibility(View.VISIBLE);
			if (onChangeListener != null) {
				onChangeListener.onItemChanged(dragPosition, position);
			}
			dragPosition = position;
		}
	}

	/**
	 * 获取状态栏的高度
	 * 
	 * @param context
	 * @return 
	 */
	private static int getStatusBarHeight(Context context) {
		// The top of the window's visible display frame is taken as the status bar height.
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusHeight = frame.top;

		// If that gives 0, the system dimension status_bar_height is looked up by reflection; any
		// failure leaves 0.
		if (statusHeight == 0) {
			try {
				Class<?> forName = Class.forName("com.android.internal.R$dimen");
				Object obj = forName.newInstance();
				Field field = forName.getField("status_bar_height");
				int temp = Integer.parseInt(field.get(obj).toString());
				statusHeight = context.getResources().getDimensionPixelSize(temp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return statusHeight;
	}

	/**
	 * 判断按下的坐标在拖拽项的区域内
	 * @param childView 拖动的项
	 * @param x 
	 * @param y
	 * @return
	 */
	private boolean isPointInView(View childView, int x, int y) {
		// Compares grid-local coordinates against the child's edges, inclusive on all sides; e.g.
		// a child at left 100 with width 50 accepts x from 100 to 150.
		int rawX = childView.getLeft();
		int rawY = childView.getTop();
		if (x < rawX || x > rawX + childView.getWidth() || y < rawY || y > rawY + childView.getHeight()) {
			return false;
		}
		
		return true;
	}

	/**
	 * 移除拖拽图片
	 */
	private void removeDragView() {
		if (dragImageView != null) {
			mWindowManager.removeView(dragImageView);
			// Clearing the reference makes repeated calls harmless and makes onTouchEvent stop
			// treating events as a drag.
			dragImageView = null;
		}
	}

	/**
	 * 停止拖动
	 */
	private void stopDrag() {
		// Shows the cell at the final dragPosition again, which swapItemIfNeeded or
		// LongPressRunnable had hidden.
		getChildAt(dragPosition - getFirstVisiblePosition()).setVisibility(View.VISIBLE);
		removeDragView();
	}

	/**
	 * 拖拽gridview长按事件
	 */
	private Runnable longPressRunnable = new LongPressRunnable(this);

	/**
	 * 拖拽滚动事件
	 */
	Runnable scrollRunnable = new DragScrollRunnable(this);

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Scheduled before the position check and removed just below when the press hits no
			// item.
			mHandler.postDelayed(longPressRunnable, dragResponseMS);
			
			downX = (int) event.getX();
			downY = (int) event.getY();
			dragPosition = pointToPosition(downX, downY);
			if (dragPosition == AdapterView.INVALID_POSITION) {
				// 未拖动任何项
				mHandler.removeCallbacks(longPressRunnable);
				dragItemView = null;
				return super.dispatchTouchEvent(event);
			}
			
			dragItemView = getChildAt(dragPosition - getFirstVisiblePosition());
			pointOffsetY = downY - dragItemView.getTop();
			pointOffsetX = downX - dragItemView.getLeft();
			// Raw minus local coordinates gives the grid's offset on screen.
			windowOffsetY = (int) (event.getRawY() - downY);
			windowOffsetX = (int) (event.getRawX() - downX);
			// Example: for an 800 px tall grid, the zones are y below 200 and y above 600.
			topScrollZone = getHeight() / 4; // 设置滚动触发区域
			bottomScrollZone = getHeight() * 3 / 4;
			// The snapshot is taken at touch down so the bitmap is ready whenever the long press
			// fires.
			dragItemView.setDrawingCacheEnabled(true); // 获取界面可显示部分的图像
			dragBitmap = Bitmap.createBitmap(dragItemView.getDrawingCache());
			dragItemView.destroyDrawingCache();
			
			break;
		case MotionEvent.ACTION_MOVE:
			// 如果移出按下的项不显示拖拽当前项
			int moveX = (int) event.getX();
			int moveY = (int) event.getY();
			// Moving off the pressed item before the delay ends cancels the long press.
			if (dragItemView != null && !isPointInView(dragItemView, moveX, moveY)) {
				// 移除长按调用
				mHandler.removeCallbacks(longPressRunnable);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mHandler.removeCallbacks(longPressRunnable);
			mHandler.removeCallbacks(scrollRunnable);
			break;
		}
		// Every event still goes to normal dispatch, so onTouchEvent sees all of them.
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// During a drag every event is consumed here, so the grid itself neither scrolls nor
		// clicks.
		if (isDragging && dragImageView != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				moveX = (int) event.getX();
				moveY = (int) event.getY();
				updateDragView(moveX, moveY);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				stopDrag();
				isDragging = false;
				break;
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * 设置拖动的时间
	 * @param dragResponseMS
	 */
	public void setDragResponseMS(long dragResponseMS) {
		// Read at the next touch down, so a drag already scheduled keeps the old delay.
		this.dragResponseMS = dragResponseMS;
	}

	/**
	 * 设置拖动DragGridView项改变的监听
	 * @param onChangeListener
	 */
	public void setOnChangeListener(OnItemChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}
}
