/*
 * Drives a photo-pick grid whose cells show the album images plus one trailing take-photo cell, so
 * the count is always one more than the data. Thumbnails come from the app's own ImageLoader: a
 * bitmap it already has is shown at once, otherwise GridImageCallback later finds the cell through
 * the path stored as the image view's tag. That lookup is why the GridView is kept here.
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
import com.mitano.app.bbsandroid.net.ImageLoader;
import com.mitano.app.bbsandroid.util.ScreenUtil;

import java.util.List;

/**
 * 相册图片选取adapter
 *
 */
public class AlbumPickAdapter extends BaseAdapter {

	private List<AlbumBean> mData;
	private int itemSize;
	private LayoutInflater mInflater;
	private Context mContext;
	GridView gridView;
	
	public AlbumPickAdapter(GridView gridView, Context context, List<AlbumBean> data) {
		mData = data;
		// For example, width 720 and dpToPx returning 96 give (720 - 96) / 4 = 156 px cells.
		itemSize = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(context, 48)) / 4;
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.gridView = gridView;
	}
	
	@Override
	public int getCount() {
		// The extra position is the take-photo cell after all album images; an empty list still
		// yields one cell.
		return mData.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The take-photo position has no bean behind it and yields null.
		return position < getCount() - 1 ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumPickHolder holder;
		if(convertView == null) {
			holder = new AlbumPickHolder();
			convertView = mInflater.inflate(R.layout.gridview_album_image, null);
			
			holder.thumbView = (ImageView) convertView.findViewById(R.id.album_image);
			holder.selectedMark = (ImageView) convertView.findViewById(R.id.select_mark);
			convertView.setTag(holder);
		} else {
			holder = (AlbumPickHolder) convertView.getTag();
		}
		// Reapplied on every bind, not only when the cell is created.
		convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
		// The camera icon replaces any thumbnail a recycled cell showed, and GONE removes the mark
		// entirely.
		if(position == getCount() - 1) {//最后一项
			holder.thumbView.setImageResource(R.drawable.ic_bbs_send_take_photo);
			holder.selectedMark.setVisibility(View.GONE);
		} else {
			String path = mData.get(position).getPath(); 
			// Retagging on each bind means a late callback for the path this cell showed before no
			// longer finds it.
			holder.thumbView.setTag(path);
			Bitmap bitmap = ImageLoader.getInstance().loadBitmap(mContext, path, true, 200, 200,
					new GridImageCallback(this));
			// An image not yet available clears the cell; it arrives through GridImageCallback.
			holder.thumbView.setImageBitmap(bitmap);
			// Shown for every image cell, since the take-photo cell may have hidden it before
			// recycling.
			holder.selectedMark.setVisibility(View.VISIBLE);
			if(mData.get(position).isSelected()) {
				holder.selectedMark.setImageResource(R.drawable.image_flag_checked);
			} else {
				holder.selectedMark.setImageResource(R.drawable.image_flag_unchecked);
			}
		}
		return convertView;
	}

}
