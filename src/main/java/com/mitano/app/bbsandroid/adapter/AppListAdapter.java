/*
 * Feeds a list view with one row per AppBean, showing its name, description and an icon fetched by
 * URL. getView inflates item_apps only when no row is recycled. It stores the three child views in
 * an AppViewHolder on the row's tag, then rebinds those views for whatever position the row is
 * reused for. Icons go through the shared ImageLoader with the options built in the constructor: a
 * loading image, a default icon for an empty or failed URL, memory caching only, and a fade-in.
 */
package com.mitano.app.bbsandroid.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.AppBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class AppListAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list by reference, so getCount reads its current size and later changes
	 * show after notifyDataSetChanged.
	 */
	private List<AppBean> mData;
	private Context mContext;
	private DisplayImageOptions displayOptions;

	public AppListAdapter(Context context, List<AppBean> data) {
		mData = data;
		mContext = context;
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_def_loading)
				.showImageForEmptyUri(R.drawable.app_icon_default)
				.showImageOnFail(R.drawable.app_icon_default)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(500, true, false, false))
				.cacheInMemory(true).cacheOnDisk(false).build();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder holder;
		// A null convertView means no row can be reused; otherwise the holder set as the tag below
		// is read back instead of searching the view tree again.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_apps, null);
			holder = new AppViewHolder(this);
			holder.iconImg = (ImageView) convertView
					.findViewById(R.id.item_icon);
			holder.titleTxt = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.descTxt = (TextView) convertView.findViewById(R.id.item_dec);
			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}
		AppBean b = mData.get(position);
		holder.titleTxt.setText(b.getName());
		holder.descTxt.setText(b.getDescription());
		ImageLoader.getInstance().displayImage(b.getIconUrl(), holder.iconImg,
				displayOptions);
		return convertView;
	}
}
