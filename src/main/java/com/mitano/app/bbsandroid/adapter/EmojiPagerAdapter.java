/*
 * Splits a flat emoji list into pages of numColumns × rows items, with one GridView per ViewPager
 * page. getCount rounds up so a partial last page is kept. instantiateItem gives the grid that
 * page's slice, plus a click listener bound to the same slice. destroyItem removes the view again,
 * and taps reach whatever EmojiSelectListener is set at the time.
 */
package com.mitano.app.bbsandroid.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.EmoijBean;
import com.mitano.app.bbsandroid.util.ScreenUtil;

import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter {

	/** 一页显示表情的列数 */
	private int numColumns = 6;
	/** 一页表情的最大行数 */
	private int rows = 4;
	/** 一页最多显示的表情数量 */
	private int size;
	private List<EmoijBean> emoijs;
	private Context context;
	private int padding;
	EmojiSelectListener listener;

	public EmojiPagerAdapter(Context context, List<EmoijBean> emoijs,
			int numColumns, int rows) {
		this.emoijs = emoijs;
		this.context = context;
		this.numColumns = numColumns;
		this.rows = rows;
		this.size = numColumns * rows;
		padding = ScreenUtil.dipToPx(context, 5);
	}

	/**
	 * Returns a subList view of the backing list; e.g. 30 emoji at 6×4 give page 1 the range 24 to
	 * 48, cut to 24 to 30 by the list size.
	 */
	private List<EmoijBean> getPageItems(int page) {
		List<EmoijBean> items;
		int size = numColumns * rows;
		int start = page * size;
		int end = (page + 1) * size;
		if (end > emoijs.size()) {
			end = emoijs.size();
		}
		items = emoijs.subList(start, end);
		return items;
	}

	public void setEmojiSelectListener(EmojiSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void destroyItem(final ViewGroup container, int position,
			Object object) {
		final View view = (View) object;
		((ViewPager) container).removeView(view);
	}

	@Override
	public int getCount() {
		// Ceiling division: with size 24, 30 emoji give 2 pages, 24 give 1, and an empty list
		// gives 0.
		return emoijs.size() % size == 0 ? emoijs.size() / size
				: emoijs.size() / size + 1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView gridView = (GridView) LayoutInflater.from(context).inflate(
				R.layout.item_emoji_grid_view, null);
		gridView.setHorizontalSpacing(padding);
		gridView.setVerticalSpacing(padding);
		gridView.setNumColumns(numColumns);
		List<EmoijBean> items = getPageItems(position);
		gridView.setAdapter(new EmojiGridAdapter(context, items));

		container.addView(gridView);
		gridView.setOnItemClickListener(new EmojiItemClickListener(this, items));
		return gridView;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
