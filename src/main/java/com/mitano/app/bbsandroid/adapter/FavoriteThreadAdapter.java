/*
 * Binds a list of favorite threads to rows that show the title, forum name, relative favorite time
 * and a joins/replies count. Rows are recycled through a FavoriteViewHolder stored as the view's
 * tag. Each row's delete button reports its position through the OnDelListener given to
 * setListener, and the isDel flag switches every row's delete button between visible and gone.
 */
package com.mitano.app.bbsandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.FavoriteThreadBean;
import com.mitano.app.bbsandroid.util.DateUtils;

import java.util.List;

public class FavoriteThreadAdapter extends BaseAdapter {

	private List<FavoriteThreadBean> mData;
	private LayoutInflater mInflater;
	/**
	 * Package-visible so that FavoriteDelClickListener reads it at click time, which means a
	 * listener set after binding is still used.
	 */
	OnDelListener listener;
	private boolean isDel;

	public FavoriteThreadAdapter(Context context, List<FavoriteThreadBean> data) {
		mInflater = LayoutInflater.from(context);
		this.mData = data;
	}

	public void setListener(OnDelListener listener) {
		this.listener = listener;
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
		// Ids are just positions, so they shift when items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoriteViewHolder holder = null;
		if (convertView == null) {
			holder = new FavoriteViewHolder(this);
			convertView = mInflater.inflate(R.layout.item_favorite_thread, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon_head);
			holder.titleTxt = (TextView) convertView.findViewById(R.id.txt_title);
			holder.forumName = (TextView) convertView.findViewById(R.id.txt_forum);
			holder.favTime = (TextView) convertView.findViewById(R.id.txt_favtime);
			holder.counts = (TextView) convertView.findViewById(R.id.txt_counts);
			holder.hiddenIcon = (ImageView) convertView.findViewById(R.id.icon_hidden);

			holder.delBtn = (TextView) convertView.findViewById(R.id.fav_thread_del);

			convertView.setTag(holder);
		} else {
			holder = (FavoriteViewHolder) convertView.getTag();
		}
		// A fresh listener is attached on every bind because a recycled row may now show a
		// different position.
		holder.delBtn.setOnClickListener(new FavoriteDelClickListener(this, position));

		if (isDel) {
			holder.delBtn.setVisibility(View.VISIBLE);
		} else {
			holder.delBtn.setVisibility(View.GONE);
		}

		FavoriteThreadBean bean = mData.get(position);

		holder.titleTxt.setText(bean.getTitle());
		holder.forumName.setText(bean.getForumname());
		String relTime = DateUtils.formatRelativeTime(bean.getFavtime());
		holder.favTime.setText(relTime);
		// Joins and reply counts are combined into one label, each with its own fixed text prefix.
		holder.counts.setText("人气" + bean.getJoins() + "/回复" + bean.getReplys());
		
		//隐藏头像和隐藏图标
		holder.hiddenIcon.setVisibility(View.GONE);
		holder.icon.setVisibility(View.GONE);
		return convertView;
	}

	public boolean isDel() {
		return isDel;
	}

	public void setDel(boolean del) {
		// Only stores the flag; rows change the next time getView runs, for example after
		// notifyDataSetChanged.
		isDel = del;
	}

}
