/*
 * Emoji picker built in code as a vertical LinearLayout: a weighted ViewPager of emoji pages, a
 * centered row of dot indicators and a row of group tabs, stacked in that order. Construction
 * fills two groups from AppConstants arrays, copies the first group's emojis into emoijs, then
 * builds the pager, the indicators and the tabs. The package-private fields emoijs, groups,
 * selectedTab, preIndex, tabViews and indicatorViews are shared with the page-change, tab-click
 * and pick listeners, which change them and call updateAdapter and refreshIndicators. Picked
 * emojis reach the listener set through setOnEmoijClickListener.
 */
package com.mitano.app.bbsandroid.view.common;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.adapter.EmojiPagerAdapter;
import com.mitano.app.bbsandroid.bean.EmoijBean;
import com.mitano.app.bbsandroid.bean.EmoijGroupBean;
import com.mitano.app.bbsandroid.picker.AppConstants;
import com.mitano.app.bbsandroid.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义表情控件
 */
public class EmoijView extends LinearLayout {

	private int columns;// 列数
	private int rows;// 行数
	/**
	 * Emojis per page; with the 7 columns and 3 rows set in initViews this is 21, and it sets the
	 * indicator count.
	 */
	private int size;// 每页数量
	private LinearLayout indicatorLayout;// 指示器容器
	private ViewPager vp;// 表情显示容器
	private EmojiPagerAdapter adapter;

	public EmoijView(Context context) {
		super(context);
		// Assigned before initViews, since every child view built there is created with mContext.
		mContext = context;
		initViews();
	}

	public EmoijView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	/**
	 * 构造指示器选项
	 */
	private View createTabView(String text) {
		int pading = ScreenUtil.dp2px(mContext, 8);
		TextView tab = new TextView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tab.setLayoutParams(params);
		tab.setText(text);
		tab.setBackgroundResource(R.drawable.emotion_tab_normal_bg);
		tab.setTextColor(Color.parseColor("#999999"));
		tab.setPadding(pading, pading, pading, pading);
		// The tab's index is the list size before it is added, so tabs are numbered 0, 1, ... in
		// the same order as groups.
		tab.setOnClickListener(new EmoijTabClickListener(this,tabViews.size()));
		tabViews.add(tab);
		return tab;
	}

	/**
	 * emoijs is the list the pager currently shows; groups holds each group's full list.
	 */
	List<EmoijBean> emoijs;
	List<EmoijGroupBean> groups;

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		// Builds two groups, "表情" and "料包"; entry i pairs resource id i with code i, looping over
		// the RES_IDS length, so each CODES array must be at least that long.
		groups = new ArrayList<EmoijGroupBean>();
		EmoijGroupBean group = new EmoijGroupBean();
		group.setTypeName("表情");
		List<EmoijBean> emoijs = new ArrayList<EmoijBean>();
		//初始化表情
		for (int i = 0; i < AppConstants.EMOIJ_RES_IDS.length; i++) {
			EmoijBean bean = new EmoijBean();
			bean.setResId(AppConstants.EMOIJ_RES_IDS[i]);
			bean.setCode(AppConstants.EMOIJ_CODES[i]);
			emoijs.add(bean);
		}
		group.setEmoijs(emoijs);
		groups.add(group);
		//初始化表情包
		group = new EmoijGroupBean();
		group.setTypeName("料包");
		emoijs = new ArrayList<EmoijBean>();
		for (int i = 0; i < AppConstants.PACK_RES_IDS.length; i++) {
			EmoijBean bean = new EmoijBean();
			bean.setResId(AppConstants.PACK_RES_IDS[i]);
			bean.setCode(AppConstants.PACK_CODES[i]);
			emoijs.add(bean);
		}
		group.setEmoijs(emoijs);
		groups.add(group);
	}

	/**
	 * Both start at 0 by Java default, which matches the first tab and the first dot highlighted
	 * during construction.
	 */
	int selectedTab;// 选中的Tab下标
	int preIndex;// 上一次选择的指示器下标
	/**
	 * 初始化控件
	 */
	private void initViewPager() {
		int padding = ScreenUtil.dp2px(mContext, 5);
		vp = new ViewPager(mContext);
		// Height 0 with weight 1 gives the pager whatever height is left after the indicator row
		// and the tab row.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		params.weight = 1;
		vp.setLayoutParams(params);
		vp.setPadding(padding, padding, padding, padding);
		vp.setOnPageChangeListener(new EmoijPageChangeListener(this));
		addView(vp);
		updateAdapter();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		columns = 7;
		rows = 3;
		size = columns * rows;
		setOrientation(VERTICAL);//线性方向
		setBackgroundColor(Color.parseColor("#EAEAEA"));
		// 初始化数据
		initDatas();
		emoijs = new ArrayList<EmoijBean>();
		// The elements go into a new list, so emoijs starts as a separate list and not as group
		// 0's own list.
		emoijs.addAll(groups.get(0).getEmoijs());// 添加第一个
		// 初始化指示器控件
		indicatorViews = new ArrayList<ImageView>();
		tabViews = new ArrayList<TextView>();
		// 初始化ViewPager
		initViewPager();
		// 初始化指示器
		createIndicatorLayout();
		refreshIndicators();
		// 初始化Tab
		createTabs();
		//默认选中第一个
		tabViews.get(selectedTab).setBackgroundResource(R.drawable.emotion_tab_selected_bg);
	}

	/**
	 * A new adapter is built on each call, using the current emoijs and the same columns and rows,
	 * so the page layout matches the dot count.
	 */
	final void updateAdapter(){
		adapter = new EmojiPagerAdapter(mContext, emoijs, columns,
				rows);
		adapter.setEmojiSelectListener(new EmoijPickListener(this));
		vp.setAdapter(adapter);
	}
	
	OnEmoijClickListener clickListener;

	/**
	 * 创建指示器容器
	 */
	private void createIndicatorLayout() {
		int padding = ScreenUtil.dp2px(mContext, 10);
		indicatorLayout = new LinearLayout(mContext);
		indicatorLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		indicatorLayout.setOrientation(HORIZONTAL);
		indicatorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		indicatorLayout.setPadding(padding, padding, padding, padding);
		addView(indicatorLayout);
	}

	/**
	 * 刷新指示器
	 */
	final void refreshIndicators() {
		indicatorViews.clear();
		preIndex = 0;
		indicatorLayout.removeAllViews();
		// Page count is a ceiling division: 45 emojis with size 21 gives 45 / 21 = 2 plus 1 for
		// the remainder, so 3 dots; 42 emojis gives exactly 2.
		int count = emoijs.size() % size == 0 ? 0 : 1;
		count += emoijs.size() / size;
		for (int i = 0; i < count; i++) {
			View view = createIndicatorDot();
			indicatorLayout.addView(view);
		}
		// preIndex was reset to 0 above, so the first dot is the one marked selected.
		indicatorViews.get(preIndex)
				.setImageResource(R.drawable.indicator_dot_selected);
	}

	List<ImageView> indicatorViews;

	/**
	 * 构造小圆点
	 */
	private View createIndicatorDot() {
		int margin = ScreenUtil.dp2px(mContext, 5);
		int dotSize = ScreenUtil.dp2px(mContext, 10);
		ImageView indicatorDot = new ImageView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				dotSize, dotSize);
		// Only a left margin is set, so every dot, the first included, has 5dp of space on its
		// left.
		params.leftMargin = margin;
		indicatorDot.setLayoutParams(params);
		indicatorDot.setImageResource(R.drawable.indicator_dot_normal);
		// 保存引用
		indicatorViews.add(indicatorDot);
		return indicatorDot;
	}

	List<TextView> tabViews;
	private Context mContext;

	/**
	 * 创建Tab按钮
	 */
	private void createTabs() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setBackgroundColor(Color.WHITE);
		// One tab per group, in groups order.
		for (EmoijGroupBean group : groups) {
			layout.addView(createTabView(group.getTypeName()));
		}
		addView(layout);
	}

	/**
	 * Replaces any earlier listener; with null, EmoijPickListener drops selections.
	 */
	public void setOnEmoijClickListener(OnEmoijClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
