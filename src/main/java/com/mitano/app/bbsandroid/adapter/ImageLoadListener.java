package com.mitano.app.bbsandroid.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.a.a.b.a.b_2;
import com.a.a.b.f.d;

class ImageLoadListener extends d {

	final AlbumAdapter owner;
	ImageLoadListener(AlbumAdapter owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void a(String url, View v) {
		super.a(url, v);
	}

	@Override
	public void a(String url, View v, Bitmap b) {
		super.a(url, v, b);

	}

	// on failure the image is requested again
	@Override
	public void a(String url, View v, b_2 b) {
		super.a(url, v, b);
		owner.imageLoader.a(url, (ImageView)v, owner.displayOptions, this);
	}

	@Override
	public void b(String url, View v) {
		super.b(url, v);
	}
	
}
