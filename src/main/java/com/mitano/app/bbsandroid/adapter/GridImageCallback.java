/*
 * Pushes a loaded bitmap into the AlbumPickAdapter cell whose image view is tagged with the loaded
 * path.
 */
package com.mitano.app.bbsandroid.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.mitano.app.bbsandroid.net.ImageLoadCallback;

class GridImageCallback implements ImageLoadCallback {
	
	final AlbumPickAdapter adapter;
	
	GridImageCallback(AlbumPickAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		// A null bitmap leaves the cell as it is.
		if (bitmap != null) {
			// Searches the adapter's GridView, so the adapter must have been built with the grid
			// that shows it.
			ImageView imgView = (ImageView) adapter.gridView.findViewWithTag(imageUrl);
			// the view may have been recycled for another path meanwhile
			if (imgView != null) {
				imgView.setImageBitmap(bitmap);
			}
		}
	}
	
}
