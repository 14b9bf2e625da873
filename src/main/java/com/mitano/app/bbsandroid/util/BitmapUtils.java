/*
 * Produces rounded-corner copies of bitmaps and turns bitmaps into in-memory JPEG streams, leaving
 * the source bitmap unchanged.
 */
package com.mitano.app.bbsandroid.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Bitmap helpers: rounded corners and JPEG streams.
 */
public class BitmapUtils {

	/** 圆角图片，radius 为圆角半径（像素） */
	public static Bitmap toRoundCorner(Bitmap bitmap, int radius) {
		// A new ARGB_8888 bitmap keeps the corners outside the rounded rectangle transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// SRC_IN keeps source pixels only where the rounded rectangle was already drawn, which
		// cuts the corners. The mask must therefore be drawn before the bitmap.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** 头像：圆角半径 radius */
	public static Bitmap processBitmap(Bitmap bitmap, int radius) {
		return toRoundCorner(bitmap, radius);
	}

	public static InputStream toInputStream(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality is 100. Transparency is lost because JPEG has no alpha channel, and the whole
		// encoded image is held in memory.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return new ByteArrayInputStream(out.toByteArray());
	}
}
