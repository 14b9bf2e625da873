/*
 * Receives the tapped image's index within the given array of image URLs.
 */
package com.mitano.app.bbsandroid.adapter;

public interface ImageClickListener {

	void onImageClick(int index, String[] imgUrls);

}
