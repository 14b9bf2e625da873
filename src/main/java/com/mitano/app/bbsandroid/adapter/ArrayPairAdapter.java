/*
 * Lists the rows of the shared AppConstants.OPTIONS table, one list item per row, showing each
 * row's second element as its label. getItem returns the whole row array, and getItemId is simply
 * the position.
 */
package com.mitano.app.bbsandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.picker.AppConstants;

public class ArrayPairAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	/**
	 * Points at the shared constant array itself, so every instance lists the same rows.
	 */
	private Object[][] options = AppConstants.OPTIONS;

	public ArrayPairAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return options.length;
	}

	public Object getItem(int position) {
		return options[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ArrayPairHolder holder;
		if (view == null) {
			holder = new ArrayPairHolder(this);
			// Inflated with no parent; the label view is cached in an ArrayPairHolder set as the
			// tag, so recycled rows skip findViewById.
			view = mInflater.inflate(R.layout.array_pair_item, null);

			holder.valueTxt = (TextView) view
					.findViewById(R.id.wv_label);
			view.setTag(holder);
		} else
			holder = (ArrayPairHolder) view.getTag();

		// Each row needs at least two entries; String.valueOf prints a null entry as "null"
		// instead of failing.
		String label =String.valueOf(this.options[position][1]);
		holder.valueTxt.setText(label);
		return view;
	}
	
	
}
