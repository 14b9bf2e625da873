/*
 * setTitleBar and setTopButtons first set the right button from text or an image resource. Both
 * then call bind, which sets the left button, finds and fills the title, and attaches the
 * listener. Buttons are located by trying id lists in order and taking the first match. The title
 * is the first plain TextView found depth-first. The search starts in a button's parent and widens
 * one ancestor at a time up to the bar, skipping any view whose id is a known button or the forum
 * search view.
 */
package com.mitano.app.bbsandroid.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.app.bbsandroid.R;

/**
 * Fills a screen's title bar: the left button's image, the right button's words or image, the
 * title, and the screen as the buttons' click listener. The button ids differ by screen, so the
 * bar is searched for each screen's left and right ids; the title is the nearest other text.
 */
public class ViewHelper {

	/**
	 * Order matters: find returns the first id present, so an earlier id wins when a layout
	 * contains several.
	 */
	private static final int[] LEFT_IDS = { R.id.titlebar_back, R.id.tv_close_page,
			R.id.btn_titlebar_left, R.id.title_back_btn, R.id.left_btn, R.id.title_backBtn,
			R.id.backLy, R.id.back, R.id.tv_back, R.id.reg_back_btn, R.id.btn_title_left,
			R.id.ib_main_left };

	private static final int[] RIGHT_IDS = { R.id.titlebar_right, R.id.tv_title_right,
			R.id.btn_titlebar_right, R.id.title_menu_btn, R.id.right_btn, R.id.title_rightBtn,
			R.id.report_btn, R.id.title_bar_right_btn, R.id.tv_del, R.id.btn_title_right,
			R.id.ib_main_right };

	/** rightText 为 null 时不显示右按钮，"" 时显示空按钮 */
	public static void setTitleBar(View bar, int leftRes, String rightText, String title,
			View.OnClickListener listener) {
		View right = find(bar, RIGHT_IDS);
		if (right != null) {
			// A null text hides the button. Text is set only on TextView buttons, so an image
			// button simply becomes visible.
			right.setVisibility(rightText == null ? View.GONE : View.VISIBLE);
			if (rightText != null && right instanceof TextView) {
				((TextView) right).setText(rightText);
			}
		}
		bind(bar, leftRes, right, title, listener);
	}

	/** rightRes 为 0 时不显示右按钮 */
	public static void setTopButtons(View root, int leftRes, int rightRes, String title,
			View.OnClickListener listener) {
		View right = find(root, RIGHT_IDS);
		if (right != null) {
			// 0 hides the button. setImage also ignores 0, so the layout's own image stays.
			right.setVisibility(rightRes == 0 ? View.GONE : View.VISIBLE);
			setImage(right, rightRes);
		}
		bind(root, leftRes, right, title, listener);
	}

	public static void setTopButtonsRes(View root, int leftRes, int rightRes, int titleRes,
			View.OnClickListener listener) {
		// titleRes must name an existing string resource, or getString throws.
		setTopButtons(root, leftRes, rightRes, root.getContext().getString(titleRes), listener);
	}

	private static void bind(View bar, int leftRes, View right, String title,
			View.OnClickListener listener) {
		View left = find(bar, LEFT_IDS);
		if (left != null) {
			left.setVisibility(leftRes == 0 ? View.GONE : View.VISIBLE);
			setImage(left, leftRes);
		}

		// 标题：从按钮所在的布局开始，逐层向外找第一个不是按钮的文字
		View anchor = left != null ? left : right;
		// The search starts in the left button's parent, or the right button's parent when there
		// is no left. With neither button, or when the button is the bar itself, the bar is
		// searched directly.
		View scope = anchor == null || anchor == bar ? bar : (View) anchor.getParent();
		TextView titleView = findTitle(scope);
		// The search widens one level at a time and stops at the bar, so text outside the bar is
		// never used. Example: with bar > header > [back, title], the header is searched first;
		// back is skipped as a button and title is returned.
		while (titleView == null && scope != bar && scope.getParent() instanceof View) {
			scope = (View) scope.getParent();
			titleView = findTitle(scope);
		}
		if (titleView != null) {
			titleView.setText(title);
		}

		if (listener != null) {
			// The forum search view, when present, gets the same listener as the two buttons, so
			// the listener must tell them apart by id.
			View search = bar.findViewById(R.id.view_forum_search);
			for (View v : new View[] { left, right, search }) {
				if (v != null) {
					v.setOnClickListener(listener);
				}
			}
		}
	}

	private static void setImage(View v, int res) {
		if (res == 0) {
			return;
		}
		// An ImageView gets the drawable as its image; any other view, such as a TextView button,
		// gets it as background.
		if (v instanceof ImageView) {
			((ImageView) v).setImageResource(res);
		} else {
			v.setBackgroundResource(res);
		}
	}

	private static View find(View bar, int[] ids) {
		for (int id : ids) {
			View v = bar.findViewById(id);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	private static boolean isButton(View v) {
		int id = v.getId();
		if (id == R.id.view_forum_search) {
			return true;
		}
		for (int[] ids : new int[][] { LEFT_IDS, RIGHT_IDS }) {
			for (int i : ids) {
				if (i == id) {
					return true;
				}
			}
		}
		return false;
	}

	private static TextView findTitle(View v) {
		// A view with a button id is skipped together with its whole subtree, so text inside a
		// button layout is never taken as the title.
		if (isButton(v)) {
			return null;
		}
		// EditText and CompoundButton extend TextView but are excluded, so a search box or a
		// checkbox is never filled with the title.
		if (v instanceof TextView && !(v instanceof EditText) && !(v instanceof CompoundButton)) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView t = findTitle(group.getChildAt(i));
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
