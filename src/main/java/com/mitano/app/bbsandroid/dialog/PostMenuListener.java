/*
 * Callbacks a post menu fires for night mode, font size, favorite, report and refresh.
 */
package com.mitano.app.bbsandroid.dialog;

public interface PostMenuListener {
    public void onMoon(boolean isNight);

    public void onFontSize(int fontId);

    public void onFavorite();

    public void onReport();

    public void refresh();
}
