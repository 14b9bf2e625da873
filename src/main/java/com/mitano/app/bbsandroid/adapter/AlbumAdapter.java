/*
 * Shows album images from local storage as square grid cells, one per AlbumBean, with the
 * selection mark visible only on selected beans. Each cell's file path is turned into a file URI
 * and handed to Universal Image Loader. The loader uses the options built once in the constructor,
 * a shared placeholder drawable, and memory and disk caching. Cell size comes from the screen
 * width at construction, so it does not follow later size changes.
 */
package com.mitano.app.bbsandroid.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.AlbumBean;
import com.mitano.app.bbsandroid.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {

	private Context mContext;
	private List<AlbumBean> mData;
	private int itemSize;
	ImageLoader imageLoader = ImageLoader.getInstance();
	private SimpleImageLoadingListener imageListener = new ImageLoadListener(this);
	DisplayImageOptions displayOptions;
	
	public AlbumAdapter(GridView gridView, Context context, List<AlbumBean> data) {
		mContext = context;
		mData = data;
		// A quarter of the screen width left after a 50 dp margin; for example, width 1080 and
		// dpToPx returning 150 give (1080 - 150) / 4 = 232 px per side.
		itemSize = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(context, 50)) / 4;
		// RGB_565 stores two bytes per pixel instead of four, and considerExifParams lets the
		// loader apply the file's EXIF orientation.
		displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_default_image_v3)
			.showImageForEmptyUri(R.drawable.ic_default_image_v3)
			.showImageOnFail(R.drawable.ic_default_image_v3)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the AlbumBean at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageHolder imgHolder;
		if(convertView == null) {
			imgHolder = new ImageHolder(this);
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_album_image, null);
			imgHolder.thumbView = (ImageView) convertView.findViewById(R.id.album_image);
			imgHolder.selectedMark = (ImageView) convertView.findViewById(R.id.select_mark);
			convertView.setTag(imgHolder);
			// Size is set only when the cell is created; recycled cells keep it, since itemSize
			// never changes.
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
		} else {
			imgHolder = (ImageHolder) convertView.getTag();
		}
		String path = mData.get(position).getPath(); 
		if(mData.get(position).isSelected()) {
			imgHolder.selectedMark.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the mark's space, so cells look the same either
			// way.
			imgHolder.selectedMark.setVisibility(View.INVISIBLE);
		}
		// Universal Image Loader picks its source by URI scheme, and the file scheme makes it read
		// the path from local storage.
		path = "file://" + path;
		imageLoader.displayImage(path, imgHolder.thumbView, displayOptions, imageListener);
		return convertView;
	}
}
