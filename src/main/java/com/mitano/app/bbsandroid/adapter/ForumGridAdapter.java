/*
 * Lays out the user's forums in square cells, followed by an add button and blank filler cells
 * that complete the last row of three. getView picks the cell kind from the position. Below the
 * list size it shows the forum's name and icon, at the list size the add button, and beyond it an
 * empty white cell. Icons start from a bundled resource looked up by forum id, and a remote image
 * replaces it when the bean has an icon path.
 */
package com.mitano.app.bbsandroid.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.app.bbsandroid.ChinaBBSApp;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.MyForumBean;
import com.mitano.app.bbsandroid.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;
import java.util.Map;

public class ForumGridAdapter extends BaseAdapter {
	private List<MyForumBean> mData;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private LayoutInflater mInflater;
	/**
	 * Maps forum ids to bundled drawable ids; a missing or zero entry falls back to the default
	 * icon.
	 */
	public final Map<Long, Integer> forumIcons = ChinaBBSApp.getInstance().iconResources;
	private int iconSize;
	private int cellSize;

	public ForumGridAdapter(Context context, List<MyForumBean> data) {
		mInflater = LayoutInflater.from(context);
		mData = data;
		// An icon is a seventh of the screen width, e.g. 1080 px gives 154.
		iconSize = (int) (ScreenUtil.getScreenWidth(context) * 1 / 7f);
		// Each cell is a third of the screen width less 13 dp; e.g. with 1080 px and 13 dp as 39
		// px that is (1080 − 39) / 3 = 347.
		cellSize = (int) ((ScreenUtil.getScreenWidth(context) - ScreenUtil
				.dipToPx(context, 13)) * 1 / 3f);
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ico_def)
				.showImageOnLoading(R.drawable.ico_def).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.bg_def_loading).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(500, true, true, false)).imageScaleType(ImageScaleType.EXACTLY).build();

	}

	@Override
	public int getCount() {
		// one extra cell for the add button, rounded up to full rows of three
		int total = mData.size() + 1;
		// E.g. 4 forums give a total of 5, padded to 6; 5 forums give 6, kept as is; an empty list
		// gives 1, padded to 3.
		return (total % 3 != 0) ? ((total / 3 + 1) * 3) : total;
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
		View view = null;
		// convertView is ignored; each call inflates a fresh layout for its cell kind.
		if (position == mData.size()) {
			view = mInflater.inflate(R.layout.item_my_forums_add, null);
			ImageView iconView = (ImageView) view
					.findViewById(R.id.grid_item_icon);
			iconView.setImageResource(R.drawable.btn_add);
		} else if (position < mData.size()) {
			ForumViewHolder holder = new ForumViewHolder(this);
			view = mInflater.inflate(R.layout.item_my_forums, null);
			holder.iconImg = (ImageView) view.findViewById(R.id.grid_item_icon);
			holder.nameTxt = (TextView) view.findViewById(R.id.grid_item_name);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.iconImg
					.getLayoutParams();
			layoutParams.width = iconSize;
			layoutParams.height = iconSize;
			holder.iconImg.setLayoutParams(layoutParams);
			MyForumBean bean = mData.get(position);
			Integer resId = forumIcons.get(bean.getForumID());
			// The bundled icon is set first; when an icon path exists, the ImageLoader call then
			// takes over the view with its own placeholder and result.
			if (resId == null || resId == 0) {
				holder.iconImg.setImageResource(R.drawable.ico_def);
			} else {
				holder.iconImg.setImageResource(resId);
			}
			if (bean.getIconPath() != null) {
				imageLoader.displayImage(bean.getIconPath(), holder.iconImg,
						displayOptions);
			}
			holder.nameTxt.setText(bean.getName());
		} else {
			view = mInflater.inflate(R.layout.item_my_forums_add, null);
			ImageView iconView = (ImageView) view
					.findViewById(R.id.grid_item_icon);
			iconView.setVisibility(View.GONE);
			view.setBackgroundColor(Color.WHITE);
		}
		// Every kind gets the same square size, so filler cells line up with forum cells.
		view.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
		return view;
	}

}
