/*
 * Lays out forums as square grid cells, each with an icon and a name. A bundled icon resource,
 * looked up by forum ID in the application's shared map, is set first, or a default if the forum
 * has none. FinalBitmap is then asked to display the bean's icon path in the same view. Icon and
 * cell sizes are fractions of the screen width fixed at construction.
 */
package com.mitano.app.bbsandroid.adapter;

import android.content.Context;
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

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class ForumAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<MyForumBean> mData;
	private FinalBitmap finalBitmap;
	private int itemSize;
	private int itemHeight;
	
	public final Map<Long, Integer> forumIcons = ChinaBBSApp.getInstance().iconResources;
	
	public ForumAdapter(Context context, List<MyForumBean> data) {
		finalBitmap = FinalBitmap.create(context);
		mInflater = LayoutInflater.from(context);
		mData = data;
		// For example, width 1080 gives 1080 / 9 = 120 px square icons.
		itemSize = (int) (ScreenUtil.getScreenWidth(context) / 9.0f);
		// Cell side is a third of 90 % of the width less 3 dp; width 1080 with dpToPx returning 9
		// gives (972 - 9) / 3 = 321 px.
		itemHeight = (int) ((ScreenUtil.getScreenWidth(context) * 0.9f - ScreenUtil.dpToPx(context, 3)) * 1.0f / 3.0f);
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
		ForumHolder forumHolder;
		if(convertView == null) {
			forumHolder = new ForumHolder();
			convertView = mInflater.inflate(R.layout.forum_item, null);
			forumHolder.iconView = (ImageView) convertView.findViewById(R.id.forum_item_icon);
			forumHolder.nameView = (TextView) convertView.findViewById(R.id.forum_item_name);
			// The cast only works while the icon's parent in forum_item is a LinearLayout; the
			// icon size is applied once per inflated view.
			LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) forumHolder.iconView.getLayoutParams();
			layoutParam.width = itemSize;
			layoutParam.height = itemSize;
			forumHolder.iconView.setLayoutParams(layoutParam);
			convertView.setTag(forumHolder);
		} else {
			forumHolder = (ForumHolder) convertView.getTag();
		}
		final MyForumBean bean = mData.get(position);
		Integer resId = forumIcons.get(bean.getForumID());
		// A missing entry or a zero resource ID both fall back to the default icon.
		if(resId == null || resId == 0) {
			forumHolder.iconView.setImageResource(R.drawable.ic_default_list);
		} else {
			forumHolder.iconView.setImageResource(resId);
		}
		finalBitmap.display(forumHolder.iconView, bean.getIconPath());
		forumHolder.nameView.setText(bean.getName());
		// Set on every bind, making each cell itemHeight pixels both wide and high.
		convertView.setLayoutParams(new AbsListView.LayoutParams(itemHeight, itemHeight));
		return convertView;
	}
		
}
