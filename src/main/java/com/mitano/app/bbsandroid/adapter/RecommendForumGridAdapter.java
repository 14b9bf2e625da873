/*
 * Fills a grid of recommended forums, where each cell shows the forum's icon resource and name
 * over a background colour taken from AppConstants.ITEM_COLORS. Icons are square, sized to one
 * seventh of the screen width, and that size is computed once in the constructor.
 */
package com.mitano.app.bbsandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.ForumBean;
import com.mitano.app.bbsandroid.picker.AppConstants;
import com.mitano.app.bbsandroid.util.ScreenUtil;

import java.util.List;

public class RecommendForumGridAdapter extends BaseAdapter {

	private List<ForumBean> mData;
	private LayoutInflater mInflater;
	private int itemSize;

	public RecommendForumGridAdapter(Context context, List<ForumBean> data) {
		mInflater = LayoutInflater.from(context);
		this.mData = data;
		// For example, a 1080-pixel-wide screen gives 1080 / 7 = 154.28, which is truncated to 154
		// pixels.
		itemSize = (int) (1.0f * ScreenUtil.getScreenWidth(context) / 7);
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
		ForumGridViewHolder holder = null;
		if (convertView == null) {
			holder = new ForumGridViewHolder(this);
			convertView = mInflater.inflate(R.layout.item_grid_recommand_forum, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon_forum);
			// The cast requires the icon's parent in the layout to be a LinearLayout. Sizing
			// happens only when a cell is inflated, because recycled cells keep their params.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.icon.getLayoutParams();
			params.width = itemSize;
			params.height = itemSize;
			holder.icon.setLayoutParams(params);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.txt_grid_forum);
			convertView.setTag(holder);
		} else {
			holder = (ForumGridViewHolder) convertView.getTag();
		}

		ForumBean bean = mData.get(position);
		holder.icon.setImageResource(bean.getResId());
		// Colours repeat every four cells, so position 5 uses index 1, and ITEM_COLORS needs at
		// least four entries.
		convertView.setBackgroundColor(AppConstants.ITEM_COLORS[position%4]);
		holder.nameTxt.setText(bean.getName());
		return convertView;
	}
}
