/*
 * Rotates a photo upright by its EXIF orientation, shrinks it and overwrites the same file as
 * JPEG. A caller can use getCompressFlag first to learn which of the two steps the file needs.
 * Running the task with the file path as its only parameter does the work off the UI thread. The
 * path field carries that file from doInBackground to onPostExecute, which reports it to the
 * callback.
 */
package com.mitano.dev.library.image.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns a photo upright by its EXIF orientation and scales it down, off the UI thread, writing
 * the result back to the same file; then calls back on the UI thread.
 */
public class ImageCompressTask extends AsyncTask<String, Void, Boolean> {

    /** 最长边（像素） */
    private static final int MAX_SIZE = 1280;
    private static final int FLAG_ROTATE = 1;
    private static final int FLAG_SCALE = 2;

    private final ImageCompressCallback callback;
    private String path;

    public ImageCompressTask(ImageCompressCallback callback) {
        this.callback = callback;
    }

    /** 0：不用处理；1：需要旋转；2：需要缩小；3：都要 */
    public int getCompressFlag(String path) {
        // The bits combine: a rotated 3000×2000 photo gives FLAG_ROTATE | FLAG_SCALE = 3.
        int flag = 0;
        if (readDegree(path) != 0) {
            flag |= FLAG_ROTATE;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image size; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (Math.max(options.outWidth, options.outHeight) > MAX_SIZE) {
            flag |= FLAG_SCALE;
        }
        return flag;
    }

    public int needCompress(String path) {
        return getCompressFlag(path);
    }

    /**
     * Maps the EXIF orientation to clockwise degrees. Every other value, including the mirrored
     * ones, gives 0, and so does a file whose EXIF can't be read.
     */
    private static int readDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        path = params[0];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side fits. A 4000-pixel side goes 4000 → 2000
        // → 1000, so inSampleSize ends at 4 and the decoded side is about 1000 pixels.
        while (side / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that can't be decoded fails the task and is left untouched.
        if (bitmap == null) {
            return false;
        }
        int degree = readDegree(path);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // Returns a new bitmap rotated by the matrix; width and height swap for 90 and 270
            // degrees.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
        }
        try {
            // Writes over the source file, so the original is replaced with a JPEG at quality 80
            // whatever its format was.
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // path was set in doInBackground, which AsyncTask completes before this runs.
        callback.result(success, path);
    }
}
