package com.mitano.app.bbsandroid.adapter;

import android.widget.ImageView;

/**
 * Caches the thumbnail and selection-mark views of one grid cell.
 */
class AlbumPickHolder {
	ImageView thumbView;
	ImageView selectedMark;
}
