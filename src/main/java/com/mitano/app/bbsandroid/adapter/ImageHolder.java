package com.mitano.app.bbsandroid.adapter;

import android.widget.ImageView;

/**
 * Holds a cell's image and selection-mark views, tied to the AlbumAdapter that created it.
 */
class ImageHolder {
	ImageHolder(AlbumAdapter a) {
		owner = a;
	}

	final AlbumAdapter owner;
	ImageView thumbView;
	ImageView selectedMark;

}
