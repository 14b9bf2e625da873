/*
 * Binds hot threads into one of four row layouts chosen from the thread's type. Every holder field
 * is filled: views a layout lacks get detached placeholder views, so the shared binding code can
 * write title, author, date, stats and image without null checks. Each row also gets its first
 * image through Universal Image Loader, and titles of threads found in the read-records map are
 * drawn grey. The read map is loaded from ForumDatabase once and changed only through markRead.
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
import com.mitano.app.bbsandroid.bean.BaseThreadImgBean;
import com.mitano.app.bbsandroid.bean.HotThread;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.util.DateUtils;
import com.mitano.app.bbsandroid.util.HtmlUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;
import java.util.Map;

public class HotThreadAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<HotThread> mData;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	
	private Map<String, Boolean> readRecords;
	private int readTitleColor;
	private int unreadTitleColor;
	
	/**
	 * These must stay final with constant initialisers, because getView uses them as switch case
	 * labels.
	 */
	private final int viewTypeLargeImage = 0;
	private final int viewTypeSmallImage = 1;
	private final int viewTypeMultiImage = 2;
	private final int viewTypeTextOnly = 3;
	private final int viewTypeUnknown = 4;
	
	public HotThreadAdapter(Context context, List<HotThread> data) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mData = data;
		readRecords = ForumDatabase.getInstance(context).getReadedThreadMap();
		readTitleColor = Color.parseColor("#999999");
		// Dark unread titles contrast with the lighter grey used for read ones.
		unreadTitleColor = Color.parseColor("#424242");
		
		imageLoader = ImageLoader.getInstance();
		// No placeholder drawables are set, unlike the other thread adapter.
		displayOptions = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new SimpleBitmapDisplayer())
			.build();
	}
	
	/**
	 * Same key format as getView, for example forum 7 and thread 90 give "7_90".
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
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, 0 to 3, so the list hands each row a
		// recycled view of the matching layout.
		return 4;
	}
	
	@Override
	public int getItemViewType(int position) {
		
		// Type 3 maps to the large-image layout, 4 to small image, 5 to multi-image, and any other
		// value to the text-only layout.
		int type = mData.get(position).getType();
		if(type == 3) {
			return viewTypeLargeImage;
		} else if(type == 4) {
			return viewTypeSmallImage;
		} else if(type == 5) {
			return viewTypeMultiImage;
		}
		return viewTypeTextOnly;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotThreadHolder hotHolder;
		if(convertView == null) {
			hotHolder = new HotThreadHolder();
			
			// views a layout lacks are filled with detached placeholders
			switch (getItemViewType(position)) {
			// The large-image layout exposes only its image; title, author, date, stats and hidden
			// image are all placeholders.
			case viewTypeLargeImage:
				convertView = mInflater.inflate(R.layout.hotthread_good_item, null);
				hotHolder.thumbView = (ImageView)convertView.findViewById(R.id.good_item_image);
				hotHolder.hiddenImageView = new ImageView(mContext);
				hotHolder.titleTxt = new TextView(mContext);
				hotHolder.authorView = new TextView(mContext);
				hotHolder.dateView = new TextView(mContext);
				hotHolder.statsView = new TextView(mContext);
				break;
			case viewTypeSmallImage:
				convertView = mInflater.inflate(R.layout.hotthread_good_imgthread, null);
				hotHolder.titleTxt = (TextView)convertView.findViewById(R.id.good_title_view);
				hotHolder.thumbView = (ImageView)convertView.findViewById(R.id.good_thumb_view);
				hotHolder.authorView = new TextView(mContext);
				hotHolder.dateView = new TextView(mContext);
				hotHolder.statsView = new TextView(mContext);
				hotHolder.hiddenImageView = new ImageView(mContext);
				break;
			case viewTypeMultiImage:
				convertView = mInflater.inflate(R.layout.hotthread_good_mulimgthread, null);
				hotHolder.titleTxt = (TextView)convertView.findViewById(R.id.good_title_view);
				hotHolder.authorView = (TextView)convertView.findViewById(R.id.good_author_view);
				hotHolder.dateView = new TextView(mContext);
				hotHolder.statsView = new TextView(mContext);
				hotHolder.thumbView = new ImageView(mContext);
				hotHolder.hiddenImageView = new ImageView(mContext);
				break;
			// Only the text-only layout supplies every view, with its gallery view serving as the
			// thumbnail.
			case viewTypeTextOnly:
				convertView = mInflater.inflate(R.layout.hot_thread_item, null);
				hotHolder.hiddenImageView = (ImageView) convertView.findViewById(R.id.thumb_view);
				hotHolder.titleTxt = (TextView)convertView.findViewById(R.id.title_view);
				hotHolder.authorView = (TextView)convertView.findViewById(R.id.author_view);
				hotHolder.dateView = (TextView)convertView.findViewById(R.id.date_view);
				hotHolder.statsView = (TextView)convertView.findViewById(R.id.stats_view);
				hotHolder.thumbView = (ImageView)convertView.findViewById(R.id.gallery_view);
				break;
			}
			convertView.setTag(hotHolder);
		} else {
			hotHolder = (HotThreadHolder) convertView.getTag();
		}
		HotThread thread = mData.get(position);
		hotHolder.titleTxt.setText(thread.getTitle());
		// Tags are stripped because the user name may carry HTML markup.
		String uname = HtmlUtil.stripHtmlTags(thread.getUsername());
		hotHolder.authorView.setText(uname);
		
		String date = DateUtils.formatRelativeTime(thread.getCreationDate());
		hotHolder.dateView.setText(date);
		
		// For example 120 joins and 8 comments give "人气120/回复8".
		hotHolder.statsView.setText("人气"+thread.getJoins()+"/回复"+thread.getCommentNum());
		
		// Hidden on every bind; in the text-only layout this is the row's thumb_view.
		hotHolder.hiddenImageView.setVisibility(View.GONE);
		List<BaseThreadImgBean> bitList = thread.getImageList();
		// Only the first image is shown; without images the thumbnail is removed from the layout.
		if(bitList != null && !bitList.isEmpty()) {
			hotHolder.thumbView.setVisibility(View.VISIBLE);
			String url = bitList.get(0).getImgUrl();
			imageLoader.displayImage(url, hotHolder.thumbView, displayOptions);
		} else {
			hotHolder.thumbView.setVisibility(View.GONE);
		}
		String threadKey = thread.getForumID() + "_" + thread.getThreadID();
		Boolean flag = readRecords.get(threadKey);
		// Any stored value, even false, marks the title as read.
		if(flag != null) {
			hotHolder.titleTxt.setTextColor(readTitleColor);
		} else {
			hotHolder.titleTxt.setTextColor(unreadTitleColor);
		}
		return convertView;
	}
}
