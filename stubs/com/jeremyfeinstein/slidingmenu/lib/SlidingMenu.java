/*
 * Stand-in for jfeinstein's SlidingMenu (com.jeremyfeinstein.slidingmenu.lib): a left and a right
 * menu pane behind the content pane ("above"). showMenu/showSecondaryMenu slide the content aside,
 * showContent (or a tap on the content) slides it back. Drag gestures, shadow and fade are not drawn.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private final FrameLayout menu;
    private final FrameLayout secondaryMenu;
    private final FrameLayout above;
    private int behindOffset;
    private int secondaryWidth;

    public SlidingMenu(Context context) {
        super(context);
        menu = new FrameLayout(context);
        secondaryMenu = new FrameLayout(context);
        above = new FrameLayout(context);
        menu.setVisibility(INVISIBLE);
        secondaryMenu.setVisibility(INVISIBLE);
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        addView(secondaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Both panes are always there. */
    public void setMode(int mode) {
    }

    public void setContent(int layoutRes) {
        inflate(layoutRes, above);
    }

    public void setMenu(int layoutRes) {
        inflate(layoutRes, menu);
    }

    public void setSecondaryMenu(int layoutRes) {
        inflate(layoutRes, secondaryMenu);
    }

    /** The width of content left in sight while the left menu is open. */
    public void setBehindOffset(int px) {
        behindOffset = px;
        ((LayoutParams) menu.getLayoutParams()).rightMargin = px;
        menu.requestLayout();
    }

    /** The right menu's own width. */
    public void setSecondaryBehindWidth(int px) {
        secondaryWidth = px;
        secondaryMenu.getLayoutParams().width = px;
        secondaryMenu.requestLayout();
    }

    public void setShadowDrawable(int resId) {
    }

    public void setSecondaryShadowDrawable(int resId) {
    }

    public void setShadowWidth(int px) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setFadeEnabled(boolean enabled) {
    }

    public void setTouchModeAbove(int mode) {
    }

    public void showMenu() {
        secondaryMenu.setVisibility(INVISIBLE);
        menu.setVisibility(VISIBLE);
        above.setTranslationX(width() - behindOffset);
    }

    public void showSecondaryMenu() {
        menu.setVisibility(INVISIBLE);
        secondaryMenu.setVisibility(VISIBLE);
        above.setTranslationX(-(secondaryWidth > 0 ? secondaryWidth : width()));
    }

    public void showContent() {
        above.setTranslationX(0);
        menu.setVisibility(INVISIBLE);
        secondaryMenu.setVisibility(INVISIBLE);
    }

    /** Whether either menu is open. */
    public boolean isMenuShowing() {
        return menu.getVisibility() == VISIBLE || secondaryMenu.getVisibility() == VISIBLE;
    }

    /** While a menu is open, a touch on the content in sight closes it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX() - above.getTranslationX();
        return isMenuShowing() && x >= 0 && x < width();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && isMenuShowing()) {
            showContent();
        }
        return true;
    }

    private int width() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    private void inflate(int layoutRes, FrameLayout pane) {
        pane.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, pane, true);
    }
}
