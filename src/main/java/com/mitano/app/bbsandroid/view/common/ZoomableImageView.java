/*
 * A View that draws one bitmap through a matrix and lets the user zoom and pan it. The drawn
 * matrix is baseMatrix, which fits the bitmap inside the view, followed by suppMatrix, which holds
 * user zoom and translation; getImageViewMatrix combines them, and setImageMatrix copies the
 * result into mMatrix and invalidates only on a change. Touches go to a ScaleGestureDetector and,
 * when no scale is in progress, to a GestureDetector. A bitmap set before the view has a width
 * waits in pendingRunnable until the next layout, and zoom animations run as runnables posted to
 * this view.
 */
package com.mitano.app.bbsandroid.view.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.TranslateAnimation;

/*
 * 可以缩放图片的控件
 */
@SuppressLint("NewApi")
public class ZoomableImageView extends View {

    private Bitmap mBitmap;

    /**
     * Fits the bitmap inside the view; fitBitmap rebuilds it on each layout and on each new
     * bitmap.
     */
    private Matrix baseMatrix = new Matrix();
    private Paint mPaint;
    /**
     * User zoom and pan, applied after baseMatrix; getScale reads its x scale.
     */
    private Matrix suppMatrix = new Matrix();
    private Matrix drawMatrix = new Matrix();
    /**
     * Copy of the last matrix given to setImageMatrix, which onDraw uses; passing null leaves it
     * as identity.
     */
    private Matrix mMatrix = new Matrix();
    /**
     * Scratch array reused by getMatrixValue, so reading a value allocates nothing.
     */
    private float[] matrixValues = new float[9];
    ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * -1 until the first onLayout; computeMaxScale and computeMinScale divide by these sizes.
     */
    private int viewWidth = -1;
    private int viewHeight = -1;
    /**
     * Holds a SetBitmapRunnable when setImageBitmap is called before the view has a width;
     * onLayout clears it and runs it.
     */
    private Runnable pendingRunnable = null;
    private float maxScale;
    private Runnable invalidateRunnable = null;
    Runnable animationRunnable = null;
    /**
     * Time of the last draw with mPaint; onDraw uses it to draw with filtering at most once per
     * ANIM_DURATION.
     */
    private double lastDrawTime = 0;

    public ZoomableImageView(Context context, AttributeSet attrs) {
	super(context, attrs);
	init(context);
    }

    public ZoomableImageView(Context context) {
	super(context);
	init(context);
    }

    /**
     * Scales the bitmap down, never up, to fit and centers it. E.g. 1000x500 in a 500x500 view:
     * widthScale 0.5, heightScale 1.0, the smaller 0.5 is used, giving 500x250 translated by (0,
     * 125).
     */
    private void fitBitmap(Bitmap bmp, Matrix matrix) {
	float viewWidth = getWidth();
	float viewHeight = getHeight();
	matrix.reset();
	float widthScale = Math.min(viewWidth / bmp.getWidth(), 1.0f);
	float heightScale = Math.min(viewHeight / bmp.getHeight(), 1.0f);
	float scale = widthScale > heightScale ? heightScale : widthScale;
	matrix.setScale(scale, scale);
	matrix.postTranslate((viewWidth - (bmp.getWidth() * scale)) / 2F,
		(viewHeight - (bmp.getHeight() * scale)) / 2F);
    }

    private static void mapPoints(Matrix matrix, float[] dst) {
	matrix.mapPoints(dst);
    }

    /**
     * 缓动公式
     */
    final float easeOutCubic(float time, float b, float c, float d) {
	// With t = time/d - 1 it returns c*(t³+1)+b, so b at time 0 and b+c at time d; halfway gives t
	// = -0.5 and b + 0.875c.
	return c * ((time = time / d - 1.0F) * time * time + 1.0F) + b;
    }

    final static float MAX_ZOOM = 7.0F;
    final static float DOUBLE_TAP_SCALE = 1.25F;
    final static int ANIM_DURATION = 250;// 普通动画时长
    final static int LONG_ANIM_DURATION = 500;

    private void init(Context context) {
	mPaint = new Paint();
	mPaint.setDither(true);
	mPaint.setFilterBitmap(true);
	mPaint.setAntiAlias(true);
	invalidateRunnable = new InvalidateRunnable(this);
	scaleDetector = new ScaleGestureDetector(context,
		new ScaleListener(this));
	gestureDetector = new GestureDetector(context,
		new ZoomGestureListener(this));
	// On API 11+ a hardware layer is the default; setImageBitmap switches to software for bitmaps
	// taller than 1800 px.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	    setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    // 缩放到指定百分比
    public void zoomTo(float scale) {
	zoomToPoint(scale, getWidth() / 2F, getHeight() / 2F);
    }

    /**
     * Does nothing without a bitmap or once getScale has reached maxScale; otherwise it scales
     * about the view center.
     */
    protected void zoomIn(float rate) {
	if (getScale() >= maxScale || mBitmap == null)
	    return;
	float width = getWidth();
	float height = getHeight();
	suppMatrix.postScale(rate, rate, width / 2F, height / 2F);
	setImageMatrix(getImageViewMatrix());
    }

    /**
     * Tries a 0.8 shrink on a copy first. If that would take the x scale below 1, suppMatrix is
     * reset to scale 1 about the center, which also drops any pan; otherwise the scale is divided
     * by rate. E.g. at 1.1 the trial gives 0.88, so it resets; at 2.0 the trial gives 1.6, so the
     * result is 2 / 1.25 = 1.6.
     */
    protected void zoomOut(float rate) {
	if (mBitmap == null)
	    return;
	float width = getWidth();
	float height = getHeight();
	Matrix tmp = new Matrix(suppMatrix);
	tmp.postScale(0.8F, 0.8F, width / 2F, height / 2F);
	if (getMatrixScale(tmp) < 1.0F)
	    suppMatrix.setScale(1.0F, 1.0F, width / 2F, height / 2F);
	else
	    suppMatrix.postScale(1.0F / rate, 1.0F / rate, width / 2F,
		    height / 2F);
	setImageMatrix(getImageViewMatrix());
	centerImage(true, true, false);
    }

    protected float getMatrixValue(Matrix matrix, int i) {
	matrix.getValues(matrixValues);
	return matrixValues[i];
    }

    /**
     * Returns 1 with no bitmap, otherwise the MSCALE_X entry; only x is read, since each scale
     * this class applies is uniform.
     */
    protected float getMatrixScale(Matrix matrix) {
	return mBitmap != null ? getMatrixValue(matrix, Matrix.MSCALE_X) : 1.0F;
    }

    /**
     * scalePerMs is the scale change per millisecond. For example, going from 1 to 2 over 250 ms
     * gives 0.004 per ms.
     */
    protected void animateZoom(float scaleNew, float toX, float toY, float time) {
	// The start scale and start time are captured now; ZoomAnimationRunnable then moves linearly
	// from them toward scaleNew about (toX, toY).
	float scalePerMs = (scaleNew - getScale()) / time;
	float now = getScale();
	long currentMs = System.currentTimeMillis();
	post(new ZoomAnimationRunnable(this, time, currentMs, now, scalePerMs,
		toX, toY));
    }

    /**
     * 将图片在view中居中
     */
    protected void centerImage(boolean isVertical, boolean isHorizontal,
	    boolean isAnimate) {
	// Maps the bitmap corners (0,0) and (w,h) through the full matrix to get its on-screen box.
	// Per axis, a box smaller than the view is centered; a larger box with a gap before it is
	// moved back to 0, and one with a gap after it is moved to the far edge. E.g. view height 800,
	// image height 400 with its top at 100: yVal = (800-400)/2 - 100 = 300.
	if (mBitmap == null)
	    return;
	Matrix matrix = getImageViewMatrix();
	float thisHeight = 0.0F;
	float thisWidth = 0.0F;
	float[] src = new float[2];
	float[] dst = new float[2];
	src[0] = 0.0F;
	src[1] = 0.0F;
	dst[0] = mBitmap.getWidth();
	dst[1] = mBitmap.getHeight();
	mapPoints(matrix, src);
	mapPoints(matrix, dst);
	thisHeight = dst[1] - src[1];
	thisWidth = dst[0] - src[0];
	float yVal = 0.0F;
	float xVal = 0.0F;
	int viewHeight = getHeight();
	if (isVertical) {
	    if (thisHeight < viewHeight)
		yVal = (viewHeight - thisHeight) / 2.0F - src[1];
	    else if (src[1] > 0.0F)
		yVal = -src[1];
	    else if (dst[1] < viewHeight)
		yVal = getHeight() - dst[1];
	}
	int viewWidth = getWidth();
	if (isHorizontal) {
	    if (thisWidth < viewWidth)
		xVal = (viewWidth - thisWidth) / 2.0F - src[0];
	    else if (src[0] > 0.0F)
		xVal = -src[0];
	    else if (dst[0] < viewWidth)
		xVal = viewWidth - dst[0];
	}
	translate(xVal, yVal);
	if (isAnimate) {
	    // The image moves at once; the animation starts at the opposite offset and slides to zero
	    // over ANIM_DURATION, so the move appears gradual.
	    TranslateAnimation animation = new TranslateAnimation(-xVal, 0, -yVal,
		    0.0F);
	    animation.setStartTime(SystemClock.elapsedRealtime());
	    animation.setDuration(ANIM_DURATION);
	    setAnimation(animation);
	}
	setImageMatrix(getImageViewMatrix());
    }

    /**
     * 清除内存
     */
    public void clear() {
	// Only drops this view's reference; after that, onDraw draws nothing.
	if (mBitmap != null) {
	    mBitmap = null;
	}
    }

    /**
     * Turns an absolute target into a relative factor on suppMatrix: going from scale 2 to 3 gives
     * change 1.5, applied about (toX, toY). Targets above maxScale are clamped, and the image is
     * recentered afterwards.
     */
    protected void zoomToPoint(float scale, float toX, float toY) {
	if (scale > maxScale)
	    scale = maxScale;
	float change = scale / getScale();
	suppMatrix.postScale(change, change, toX, toY);
	setImageMatrix(getImageViewMatrix());
	centerImage(true, true, false);
    }

    protected void postZoomAnimation(float scaleNew, float time, float scaleNow) {
	long currentMs = System.currentTimeMillis();
	animationRunnable = new PanAnimator(this, scaleNow, currentMs, scaleNew,
		time);
	post(animationRunnable);
    }

    public Bitmap getImageBitmap() {
	return mBitmap;
    }

    // 得到view的matrix
    protected Matrix getImageViewMatrix() {
	// drawMatrix is reused, so the returned object changes on the next call; a caller that keeps
	// it must copy it.
	drawMatrix.set(baseMatrix);
	drawMatrix.postConcat(suppMatrix);
	return drawMatrix;
    }

    public float getScale() {
	return getMatrixScale(suppMatrix);
    }

    protected void translate(float xVal, float yVal) {
	suppMatrix.postTranslate(xVal, yVal);
    }

    // 在 duration 毫秒内平移 (dx, dy)
    protected void panBy(float dx, float dy, float duration) {
	animationRunnable = new PanAnimator(this, duration, System.currentTimeMillis(), dx, dy);
	post(animationRunnable);
    }

    /**
     * 计算最大放大限度
     */
    protected float computeMaxScale() {
	// Sixteen times the larger bitmap-to-view ratio; e.g. 2000x1000 in a 500x500 view gives max(4,
	// 2) * 16 = 64. It depends on viewWidth and viewHeight from onLayout.
	return mBitmap == null ? 1.0f : Math.max((float) mBitmap.getWidth()
		/ (float) viewWidth, (float) mBitmap.getHeight()
		/ (float) viewHeight)
		* 16.0F;
    }

    /**
     * 计算最小缩小限度
     */
    public float computeMinScale() {
	// The smaller view-to-bitmap ratio, raised to at least 1: a 250x250 bitmap in a 500x1000 view
	// gives min(2, 4) = 2; any bitmap at least as large as the view gives 1.
	return mBitmap != null ? Math.max(
		Math.min((float) viewWidth / (float) mBitmap.getWidth(),
			(float) viewHeight / (float) mBitmap.getHeight()), 1.0f)
		: 1.0F;
    }

    /**
     * 放大一个限度
     */
    protected void zoomInOnce() {
	zoomIn(DOUBLE_TAP_SCALE);
    }

    /**
     * 缩小一个限度
     */
    protected void zoomOutOnce() {
	zoomOut(DOUBLE_TAP_SCALE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
	// On a hardware layer it draws without the paint. Otherwise it draws with the filtering paint
	// only when more than ANIM_DURATION ms have passed since the last such draw; quicker redraws
	// are drawn without it and schedule one invalidate ANIM_DURATION later, replacing any pending
	// one, so a filtered frame follows once drawing settles.
	if (mBitmap == null || mBitmap.isRecycled())
	    return;
	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
	    if (getLayerType() == View.LAYER_TYPE_HARDWARE) {
		canvas.drawBitmap(mBitmap, mMatrix, null);
	    } else {
		if (System.currentTimeMillis() - lastDrawTime > ANIM_DURATION) {
		    canvas.drawBitmap(mBitmap, mMatrix, mPaint);
		    lastDrawTime = System.currentTimeMillis();
		} else {
		    canvas.drawBitmap(mBitmap, mMatrix, null);
		    removeCallbacks(invalidateRunnable);
		    postDelayed(invalidateRunnable,
			    ANIM_DURATION);
		}
	    }
	} else {
	    if (System.currentTimeMillis() - lastDrawTime > ANIM_DURATION) {
		canvas.drawBitmap(mBitmap, mMatrix, mPaint);
		lastDrawTime = System.currentTimeMillis();
	    } else {
		canvas.drawBitmap(mBitmap, mMatrix, null);
		removeCallbacks(invalidateRunnable);
		postDelayed(invalidateRunnable,
			ANIM_DURATION);
	    }
	}
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
	    int bottom) {
	super.onLayout(changed, left, top, right, bottom);
	// Stored before the pending runnable runs, because setImageBitmap inside it computes scales
	// from these sizes.
	viewWidth = right - left;
	viewHeight = bottom - top;
	Runnable r = pendingRunnable;
	if (r != null) {
	    // Cleared before running, so if setImageBitmap queues a new runnable, that one is kept.
	    pendingRunnable = null;
	    r.run();
	}
	// Refits baseMatrix to the new size on every layout and keeps the suppMatrix zoom as it is.
	if (mBitmap != null) {
	    fitBitmap(mBitmap, baseMatrix);
	    setImageMatrix(getImageViewMatrix());
	}
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
	// Without a bitmap, touches are ignored; returning true still keeps the rest of each gesture
	// coming to this view.
	if (mBitmap != null) {
	    scaleDetector.onTouchEvent(event);
	    if (!scaleDetector.isInProgress())
		gestureDetector.onTouchEvent(event);
	}
	return true;
    }

    public void setImageBitmap(Bitmap bm) {
	int width = getWidth();
	// 图片过高时改用软件绘制
	if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		&& bm != null && bm.getHeight() > 1800)
	    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	// Before the first layout getWidth is 0, so the bitmap is deferred to onLayout through
	// SetBitmapRunnable.
	if (width <= 0)
	    pendingRunnable = new SetBitmapRunnable(this, bm);
	else {
	    if (bm != null) {
		fitBitmap(bm, baseMatrix);
		mBitmap = bm;
	    } else {
		baseMatrix.reset();
		mBitmap = bm;
	    }
	    // User zoom is reset, maxScale is recomputed for the new bitmap, and zoomTo applies the
	    // minimum scale about the center; with no bitmap, both scale helpers return 1.
	    suppMatrix.reset();
	    setImageMatrix(getImageViewMatrix());
	    maxScale = computeMaxScale();
	    zoomTo(computeMinScale());
	}
    }

    public void setImageMatrix(Matrix matrix) {
	// Identity is treated as null. It returns early when the new matrix equals mMatrix, or when
	// null is passed and mMatrix is already identity; otherwise it copies the matrix into mMatrix
	// and invalidates.
	if (matrix != null && matrix.isIdentity())
	    matrix = null;
	if ((matrix != null || mMatrix.isIdentity())
		&& (matrix == null || mMatrix.equals(matrix)))
	    return;
	mMatrix.set(matrix);
	invalidate();
    }

    OnImageTouchedListener touchListener;

    public void setOnImageTouchedListener(OnImageTouchedListener listener) {
	touchListener = listener;
    }
}
