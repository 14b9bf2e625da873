/*
 * Binds forum threads into photo_square rows that show up to two images, the title, the author and
 * a relative date. Titles of threads found in the read-records map are drawn grey. Image loading
 * goes through Universal Image Loader with a small placeholder and caching. Images are skipped on
 * a mobile network unless the stored preference allows them. The read map is loaded from
 * ForumDatabase once at construction and updated afterwards only through markRead, so a row
 * changes colour the next time it is bound.
 */
package com.mitano.app.bbsandroid.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.BaseThreadBean;
import com.mitano.app.bbsandroid.bean.BaseThreadImgBean;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.util.DateUtils;
import com.mitano.app.bbsandroid.util.NetworkUtil;
import com.mitano.app.bbsandroid.util.PreferenceStore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;
import java.util.Map;

public class BaseThreadAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<BaseThreadBean> mData;
	private Context mContext;
	private boolean loadImages;
	private boolean allowImagesOnMobile;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	
	private Map<String, Boolean> readRecords;
	private int readTitleColor;
	private int unreadTitleColor;
	
	public BaseThreadAdapter(Context context, List<BaseThreadBean> data) {
		mInflater = LayoutInflater.from(context);
		mData = data;
		mContext = context;
		loadImages = true;
		// Defaults to false when the key is absent, so mobile networks show no images unless the
		// user enabled it.
		allowImagesOnMobile = PreferenceStore.getBooleanOrFalse(context, "APP_KEY_IS_SHOW_IMGS_AT_GPRS");
		// Keys have the form forumID_threadID, matching the keys markRead and getView build.
		readRecords = ForumDatabase.getInstance(context).getReadedThreadMap();
		readTitleColor = Color.parseColor("#999999");
		unreadTitleColor = Color.parseColor("#EEEEEE");
		
		imageLoader = ImageLoader.getInstance();
		// The fade-in lasts 500 ms and runs for images from the network and disk but not for those
		// already in memory.
		displayOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.ic_default_image_small_v1)
			.imageScaleType(ImageScaleType.EXACTLY)
			.showImageOnLoading(R.drawable.ic_default_image_small_v1)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true)
			.showImageOnFail(R.drawable.ic_default_image_small_v1)
			.cacheOnDisk(true)
			.displayer(new FadeInBitmapDisplayer(500, true, true, false))
			.build();
	}
	
	/**
	 * For example, forum 12 and thread 345 store the key "12_345".
	 */
	public void markRead(long forumId, long threadId) {
		readRecords.put(forumId+"_"+threadId, true);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseThreadHolder holder;
		if(convertView == null) {
			holder = new BaseThreadHolder();
			convertView = mInflater.inflate(R.layout.photo_square, null);
			holder.firstImage = (ImageView)convertView.findViewById(R.id.first_image);
			holder.secondImage = (ImageView)convertView.findViewById(R.id.second_image);
			holder.titleTxt = (TextView)convertView.findViewById(R.id.photo_title_view);
			holder.authorView = (TextView)convertView.findViewById(R.id.photo_author_view);
			holder.dateView = (TextView)convertView.findViewById(R.id.photo_date_view);
			convertView.setTag(holder);
		} else {
			holder = (BaseThreadHolder) convertView.getTag();
		}
		// Decided again for each row, so images come back once the network is no longer mobile.
		loadImages = !(NetworkUtil.isMobileNetwork(mContext) && !allowImagesOnMobile);//在移动网络，并且禁止在移动网络下观看图
		// Both image views are reset to the loading background before any load, so a recycled row
		// never keeps the previous thread's pictures, even when loading is skipped.
		BaseThreadBean thread = mData.get(position);
		List<BaseThreadImgBean> bitList = thread.getImageList();
		String url = null;
		//第一张图片
		holder.firstImage.setImageResource(R.drawable.bg_def_loading);
		if(bitList != null && !bitList.isEmpty()) {
			url = bitList.get(0).getImgUrl();
			if(loadImages) {
				imageLoader.displayImage(url, holder.firstImage, displayOptions);
			}
		}
		//第二张图片
		holder.secondImage.setImageResource(R.drawable.bg_def_loading);
		// The second view is hidden unless the thread has at least two images.
		if(bitList != null && bitList.size() > 1) {
			holder.secondImage.setVisibility(View.VISIBLE);
			url = bitList.get(1).getImgUrl();
			if(loadImages) {
				imageLoader.displayImage(url, holder.secondImage, displayOptions);
			}
		} else {
			holder.secondImage.setVisibility(View.GONE);
		}
		holder.titleTxt.setText(thread.getTitle());
		// Types 3, 4 and 5 show a fixed red string resource in the author slot instead of the user
		// name.
		if (thread.getType() == 3 || thread.getType() == 4
				|| thread.getType() == 5) {
			holder.authorView.setTextColor(Color.RED);
			holder.authorView.setText(convertView.getResources().getString(R.string.ica_convertleft_open_lingmobile));
		} else {
			holder.authorView.setTextColor(Color.GRAY);
			holder.authorView.setText(thread.getUsername());
		}
		String date = DateUtils.formatRelativeTime(thread.getCreationDate());
		holder.dateView.setText(date);
		String threadKey = thread.getForumID() + "_" + thread.getThreadID();
		Boolean flag = readRecords.get(threadKey);
		// Only the key's presence counts, so a stored false would still show as read.
		if(flag != null) {
			holder.titleTxt.setTextColor(readTitleColor);
		} else {
			holder.titleTxt.setTextColor(unreadTitleColor);
		}
		return convertView;
	}
}
