/*
 * Shows one page of emoji as a grid of ImageViews built in code, each filling its cell with the
 * drawable centred at its own size. A new ImageView is made only when no view is recycled, and an
 * EmojiViewHolder on its tag keeps the reference. Every bind then sets the resource id from the
 * EmoijBean at that position.
 */
package com.mitano.app.bbsandroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mitano.app.bbsandroid.bean.EmoijBean;

import java.util.List;

public class EmojiGridAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * When built by EmojiPagerAdapter this is a subList view of the full emoji list covering one
	 * page.
	 */
	private List<EmoijBean> emoijs;

	public EmojiGridAdapter(Context context, List<EmoijBean> emoijs) {
		mContext = context;
		this.emoijs = emoijs;
	}

	@Override
	public int getCount() {
		return emoijs.size();
	}

	@Override
	public Object getItem(int position) {
		return emoijs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		EmojiViewHolder holder;
		if (convertView == null) {
			imageView = new ImageView(mContext);
			convertView = imageView;
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			holder = new EmojiViewHolder(this);
			holder.emojiImg = imageView;
			convertView.setTag(holder);
		} else {
			holder = (EmojiViewHolder) convertView.getTag();
		}
		EmoijBean bean = emoijs.get(position);
		holder.emojiImg.setImageResource(bean.getResId());
		return convertView;
	}
}
