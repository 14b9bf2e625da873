/*
 * Binds floor comments to list rows: username, modified date, floor number, ding count, a rounded
 * avatar and HTML content with inline images. Each bind attaches fresh click listeners, which read
 * the listener field only when tapped. The comment HTML is parsed with a CommentImageGetter that
 * loads inline images. Its ImageGetterCallback parses the same HTML again into the same TextView
 * when called back.
 */
package com.mitano.app.bbsandroid.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.CommentBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * Comment rows in floor order. Taps on the ding and reply icons go to a FloorCommentListener
 * with the row position.
 */
public class CommentAdapter extends BaseAdapter {
	private List<CommentBean> mData;
	Context mContext;
	private DisplayImageOptions displayOptions;
	/**
	 * Package-visible so the click listeners can read it at click time; until setCommentListener
	 * is called it is null and taps do nothing.
	 */
	FloorCommentListener listener;

	public CommentAdapter(Context context, List<CommentBean> data) {
		mData = data;
		mContext = context;
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ico_def)
		.showImageOnLoading(R.drawable.ico_def)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.bg_def_loading)
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.displayer(new RoundedBitmapDisplayer(15))
				.build();
	}
	
	public void setCommentListener(FloorCommentListener l) {
		listener = l;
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
		CommentViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_floor_comment, null);
			holder = new CommentViewHolder(this);
			holder.avatarImg = (ImageView) convertView
					.findViewById(R.id.avatar);
			holder.userTxt = (TextView) convertView.findViewById(R.id.user);
			holder.floorTxt = (TextView) convertView.findViewById(R.id.floor);
			holder.dateTxt = (TextView) convertView.findViewById(R.id.date);
			holder.contentTxt = (TextView) convertView.findViewById(R.id.content);
			holder.extraTxt = (TextView) convertView.findViewById(R.id.extra_info);
			holder.dingTxt = (TextView) convertView.findViewById(R.id.ding_num);
			holder.dingBtn = (ImageView) convertView.findViewById(R.id.ding_icon);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		// Listeners are replaced on every bind because a recycled row may now show another
		// position, and an old listener would report the wrong row.
		holder.dingBtn.setOnClickListener(new CommentDingListener(this, position));
		// The reply icon is looked up on each bind, not at inflation, so new and recycled rows
		// both get it.
		holder.commentBtn = (ImageView) convertView.findViewById(R.id.comment_icon);
		holder.commentBtn.setOnClickListener(new CommentReplyListener(this, position));
		CommentBean b = mData.get(position);
		holder.userTxt.setText(b.getUsername());
		holder.dateTxt.setText(b.getModifiedDate());
		// Appends 楼 to the floor number, e.g. floor 3 shows as 3楼.
		holder.floorTxt.setText(b.getFloor() + "楼");
		holder.dingTxt.setText(String.valueOf(b.getDing()));
		ImageLoader.getInstance().displayImage(b.getHeadPic(),
				holder.avatarImg, displayOptions);
		// The raw HTML is handed to the getter as well, so its callback can parse it again once a
		// bitmap loads.
		String content = b.getCommentContent();
		Spanned span = Html.fromHtml(content,
				new CommentImageGetter(this, holder.contentTxt, content), null);
		holder.contentTxt.setText(span);
		return convertView;
	}
}
