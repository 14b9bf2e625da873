/*
 * Closes the reader settings dialog, then calls onFavorite on its listener if one is set; with no
 * listener, the tap only closes the dialog.
 */
package com.mitano.app.bbsandroid.dialog;

import android.view.View;

//收藏点击按钮 收藏帖子;
class FavoriteClickListener implements View.OnClickListener {

  final ReaderSettingsDialog settingsDialog;

  FavoriteClickListener(ReaderSettingsDialog settingsDialog) {
    this.settingsDialog = settingsDialog;
  }

  @Override
  public void onClick(View v) {
    settingsDialog.dismiss();
    if(settingsDialog.settingsListener != null) {
      settingsDialog.settingsListener.onFavorite();
    }
  }
}
