package com.mitano.app.bbsandroid.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.a.e;
import com.a.a.b.c.b_2;
import com.a.a.b.d_2;
import com.a.a.b.f_2;
import com.a.a.b.g_2;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.AppBean;

import java.util.List;

/**
 * Rows of apps, each with icon, name and description. Rows are recycled, and their views are
 * cached in an AppViewHolder tag.
 */
public class AppListAdapter extends BaseAdapter {
	private List<AppBean> mData;
	private Context mContext;
	private d_2 displayOptions;

	public AppListAdapter(Context context, List<AppBean> data) {
		mData = data;
		mContext = context;
		displayOptions = new f_2()
				.dZ(R.drawable.bg_def_loading)
				.ea(R.drawable.app_icon_default)
				.eb(R.drawable.app_icon_default)
				.a(e.EXACTLY)
				.a(Bitmap.Config.RGB_565)
				.a(new b_2(500, true, false, false))
				.aL(true).aM(false).pm();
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
		AppViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the layout params on the XML root are not applied.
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
		// Runs on every bind, recycled rows included, so each row asks for its own icon URL.
		g_2.pn().a(b.getIconUrl(), holder.iconImg,
				displayOptions);
		return convertView;
	}
}
