/*
 * Fills each view_pub_thread_item row with one PubThreadBean title, recycling inflated rows
 * through a ThreadTitleHolder stored in the view tag.
 */
package com.mitano.app.bbsandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.PubThreadBean;

import java.util.List;

/**
 * The titles of the user's own threads or replied threads. Keeps the caller's list by reference.
 */
public class ThreadAdapter extends BaseAdapter {

	private List<PubThreadBean> mData;
	private LayoutInflater mInflater;

	/**
	 * The list is held by reference, so the caller must call notifyDataSetChanged after changing
	 * it to keep getCount and the rows in step.
	 */
	public ThreadAdapter(Context context, List<PubThreadBean> data) {
		mInflater = LayoutInflater.from(context);
		this.mData = data;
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
		// The activities use the id as the index into their list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThreadTitleHolder holder;
		// Only a fresh row is inflated and searched for its title view. A reused row takes the
		// holder from its tag, and the title is rewritten either way.
		if (convertView == null) {
			holder = new ThreadTitleHolder(this);
			convertView = mInflater.inflate(R.layout.view_pub_thread_item, null);
			holder.titleTxt = (TextView) convertView.findViewById(R.id.txt_title);
			convertView.setTag(holder);
		} else {
			holder = (ThreadTitleHolder) convertView.getTag();
		}
		holder.titleTxt.setText(mData.get(position).getTitle());
		return convertView;
	}
}
