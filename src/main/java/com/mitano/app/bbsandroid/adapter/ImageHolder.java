package com.mitano.app.bbsandroid.adapter;

import android.widget.ImageView;

/**
 * Holds the imgFirst and imgSecond views, tied to the AlbumAdapter that created it.
 */
class ImageHolder {
	ImageHolder(AlbumAdapter a) {
		owner = a;
	}

	final AlbumAdapter owner;
	ImageView imgFirst;
	ImageView imgSecond;

}
