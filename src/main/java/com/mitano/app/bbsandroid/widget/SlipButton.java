/*
 * Draws an on/off switch whose thumb can be dragged or whose track can be tapped. Measuring sizes
 * a square thumb to the view height minus margins and puts the origin at the view centre, so all
 * bounds and thumbX are centre-relative. Touch down decides whether the thumb was hit and a move
 * drags it within the track. Release settles it at one end and tells the listener when the state
 * changed, while setState changes the state without calling the listener.
 */
package com.mitano.app.bbsandroid.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mitano.app.bbsandroid.R;

public class SlipButton extends View {

	/** 控件的宽度 */
	private int width = 0;

	/** 控件的高度 */
	private int height = 0;

	/** x坐标偏移量 */
	private int translateX = 0;

	/** y坐标偏移量 */
	private int translateY = 0;

	/** 可触碰thumb ,标识 */
	private boolean isTouchingThumb;

	/** 滑桩的宽度 */
	private int thumbWidth;

	/** 滑桩的高度 */
	private int thumbHeight;

	/** 滑桩的x坐标 */
	private int thumbX;

	/** 滑桩的y坐标 */
	private int thumbY;

	/** 背景 */
	private Rect backgroundBounds;

	/** 滑桩 */
	private Rect slipBounds;

	/**
	 * Loaded from resources in the constructor; a null drawable skips its layer, and openDrawable
	 * also gates computeBackgroundBounds.
	 */
	private Drawable openDrawable = null;
	private Drawable closeDrawable = null;
	private Drawable slipDrawable = null;

	/** 各种样式的背景距离本view上下左右的边距,设置成一样 px为单位 */
	private int margin = 5;

	/** 开关的状态 */
	private boolean isOpen = false;

	/** 上次的开关状态 */
	private boolean lastOpenState = false;

	/** 状态改变监听 */
	private OnStateChangeListener stateListener;

	public SlipButton(Context context) {
		this(context, null);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		backgroundBounds = new Rect();
		slipBounds = new Rect();

		init();

		openDrawable = getResources().getDrawable(R.drawable.slip_on);
		closeDrawable = getResources().getDrawable(R.drawable.slip_off);
		slipDrawable = getResources().getDrawable(R.drawable.slip_btn);
	}

	/**
	 * 更新开关的状态
	 * 
	 * @param x
	 */
	private void updateOpenState(float x) {
		// A tap decides by which half of the view x falls in; a drag decides by which side of
		// centre the thumb was left. Example: with width 120, a tap at x 80 opens, and a thumb
		// left at thumbX -5 closes.
		if (!isTouchingThumb) {
			isOpen = x > width / 2 ? true : false;
		} else {
			isOpen = thumbX > 0 ? true : false;
			isTouchingThumb = false;
		}

		// 更新滑桩位置
		if (isOpen) {
			// Example: width 120, height 40 and margin 5 give thumbWidth 30, so open thumbX = 60 -
			// 5 - 15 = 40 and closed is -40.
			thumbX = width / 2 - margin - thumbWidth / 2;
		} else {
			thumbX = -width / 2 + margin + thumbWidth / 2;
		}

		// lastOpenState only advances when a listener is set, so a listener added later is still
		// told of an earlier unreported change at the next release.
		if (isOpen != lastOpenState) {
			if (stateListener != null) {
				stateListener.onState(isOpen);
				lastOpenState = isOpen;
			}
		}
	}

	/**
	 * 绘制开的背景
	 * 
	 * @param canvas
	 */
	private void drawOpenBackground(Canvas canvas) {
		if (null != openDrawable) {
			// Bounds are centre-relative; onDraw has already moved the canvas origin to the view
			// centre.
			canvas.save();
			openDrawable.setBounds(backgroundBounds);
			openDrawable.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * 绘制关的背景
	 * 
	 * @param canvas
	 */
	private void drawCloseBackground(Canvas canvas) {
		if (null != closeDrawable) {
			canvas.save();
			closeDrawable.setBounds(backgroundBounds);
			closeDrawable.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * 绘制滑桩
	 * 
	 * @param canvas
	 */
	private void drawSlip(Canvas canvas) {
		if (null != slipDrawable) {
			// Recomputed on each draw because thumbX changes during a drag.
			computeSlipBounds();
			canvas.save();
			slipDrawable.setBounds(slipBounds);
			slipDrawable.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * 移动滑桩
	 * 
	 * @param x
	 * @param y
	 *            偏移坐标
	 */
	private void moveThumb(float x, float y) {
		// 最大移动的范围
		if (x <= width - margin - thumbWidth / 2 && x >= margin + thumbWidth / 2) {
			// x is view-local. The check keeps the thumb inside the margins, and subtracting
			// width/2 makes it centre-relative. Example: width 120 and thumbWidth 30 let x range
			// from 20 to 100, giving thumbX -40 to 40; outside that the thumb stays put, and y is
			// ignored.
			thumbX = (int) x - width / 2;
		}
	}

	@SuppressLint("NewApi")
	private void init() {
		// Build.VERSION.SDK is the API level as a string; above 13 this view draws on a software
		// layer.
		if (Integer.parseInt(Build.VERSION.SDK) > 13) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * 重新设置滑桩位置
	 */
	private void resetThumbPosition() {
		if (isOpen) {
			thumbX = width / 2 - margin - thumbWidth / 2;
		} else {
			thumbX = -width / 2 + margin + thumbWidth / 2;
		}
		// The thumb is always vertically centred.
		thumbY = 0;
	}

	/**
	 * 计算背景区域
	 */
	private void computeBackgroundBounds() {
		if (null != openDrawable) {
			final int w = width;
			final int h = height;

			// The background spans the whole view around its centre.
			int left = -w / 2, right = w / 2, top = -h / 2, bottom = h / 2;

			backgroundBounds.set(left, top, right, bottom);
		}
	}

	/**
	 * 计算滑桩范围
	 */
	private void computeSlipBounds() {
		if (null != slipDrawable) {
			// 滑桩的范围,相对x,y坐标中心
			int left = thumbX - thumbWidth / 2, right = thumbX + thumbWidth / 2, top = thumbY - thumbHeight / 2, bottom = thumbY
					+ thumbHeight / 2;

			slipBounds.set(left, top, right, bottom);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Moving the origin to the centre makes every bound below centre-relative.
		canvas.translate(translateX, translateY);

		if (this.isOpen) {
			drawOpenBackground(canvas);
		} else {
			drawCloseBackground(canvas);
		}

		drawSlip(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		this.width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(this.width, this.height);

		this.translateX = this.width / 2;
		this.translateY = this.height / 2;

		// The thumb is square and fills the height minus a margin on each side.
		this.thumbWidth = this.height - (this.margin * 2);
		this.thumbHeight = this.thumbWidth;

		computeBackgroundBounds();
		// Places the thumb at the end matching the current state, so a state from setState shows
		// up here.
		resetThumbPosition();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Shifts the touch into slipBounds' centre-relative space; slipBounds holds the thumb
			// from the last draw.
			final int eventX = (int) (event.getX() - width / 2);
			final int eventY = (int) (event.getY() - height / 2);
			isTouchingThumb = slipBounds.contains(eventX, eventY);
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.isTouchingThumb) {
				// 只有拖动滑桩的时候才移动坐标
				moveThumb(event.getX(), event.getY());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Cancel settles the switch the same way as a release.
			updateOpenState(event.getX());
			break;
		}
		// Redraws after every event; returning true keeps the rest of the gesture coming here.
		invalidate();
		return true;
	}

	public void setOnChangeStateListener(OnStateChangeListener stateListener) {
		this.stateListener = stateListener;
	}
	
	public void setOpenBg(Drawable drawable) {
		// Replaces the background drawn in the open state; the closed background has no setter.
		this.openDrawable = drawable;
		invalidate();
	}
	
	public void setSlipBtn(Drawable drawable) {
		this.slipDrawable = drawable;
		invalidate();
	}

	public void setState(boolean isOpen) {
		// Changes the drawn background and the state a release is compared with. thumbX follows at
		// the next measure or release, and the listener is not called.
		this.isOpen = isOpen;
		this.lastOpenState = isOpen;
		invalidate();
	}
}
